/*
 * Passes each click on its view to the activity's onControlClicked; any exception is printed and
 * swallowed so that it does not propagate out of the click handler.
 */
package app.ui.listeners;

import android.view.View;

import com.dalvaria.meplayerib4k.LiveTv.TvBoxIjkNormalTvPlayerActivity;

public class IjkNormalClickListener implements View.OnClickListener {

    public final TvBoxIjkNormalTvPlayerActivity activity;

    public IjkNormalClickListener(TvBoxIjkNormalTvPlayerActivity activity) {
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
