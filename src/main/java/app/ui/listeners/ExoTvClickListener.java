/*
 * Forwards every click on its view to the activity's onControlClicked, catching and printing any
 * exception so that none leaves the click callback.
 */
package app.ui.listeners;

import android.view.View;

import com.dalvaria.meplayerib4k.LiveTv.TvBoxExoTvPlayerActivity;

public class ExoTvClickListener implements View.OnClickListener {

    public final TvBoxExoTvPlayerActivity activity;

    public ExoTvClickListener(TvBoxExoTvPlayerActivity activity) {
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
