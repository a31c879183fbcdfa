/*
 * Sends every click on its view to the activity's onControlClicked and prints and swallows any
 * exception it throws, so that the exception does not escape the click callback.
 */
package app.ui.listeners;

import android.view.View;

import com.dalvaria.meplayerib4k.LiveTv.M3uTvBoxExoNormalTvPlayerActivity;

public class M3uExoNormalClickListener implements View.OnClickListener {

    public final M3uTvBoxExoNormalTvPlayerActivity activity;

    public M3uExoNormalClickListener(M3uTvBoxExoNormalTvPlayerActivity activity) {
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
