/*
 * Forwards every click on its view to the activity's onControlClicked, printing and swallowing any
 * exception so that it does not escape the click callback.
 */
package app.ui.listeners;

import android.view.View;

import com.dalvaria.meplayerib4k.LiveTv.TvBoxExoNormalTvPlayerActivity;

public class ExoNormalClickListener implements View.OnClickListener {

    public final TvBoxExoNormalTvPlayerActivity activity;

    public ExoNormalClickListener(TvBoxExoNormalTvPlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        try {
            activity.onControlClicked();
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
    }
}
