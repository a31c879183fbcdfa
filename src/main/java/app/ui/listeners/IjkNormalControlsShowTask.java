/*
 * Makes the activity's favourite icon and button visible when run; it changes views directly, so
 * it needs to be run on the UI thread.
 */
package app.ui.listeners;

import android.view.View;

import com.dalvaria.meplayerib4k.LiveTv.TvBoxIjkNormalTvPlayerActivity;

public class IjkNormalControlsShowTask implements Runnable{

    public final TvBoxIjkNormalTvPlayerActivity activity;

    public IjkNormalControlsShowTask(TvBoxIjkNormalTvPlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.favouriteIcon.setVisibility(View.VISIBLE);
        activity.favouriteButton.setVisibility(View.VISIBLE);
    }
}
