/*
 * Makes the activity's favourite icon and button visible when run; it touches views directly, so
 * it has to run on the UI thread.
 */
package app.ui.listeners;

import android.view.View;

import com.dalvaria.meplayerib4k.LiveTv.TvBoxExoNormalTvPlayerActivity;

public class ExoNormalControlsShowTask implements Runnable{

    public final TvBoxExoNormalTvPlayerActivity activity;

    public ExoNormalControlsShowTask(TvBoxExoNormalTvPlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.favouriteIcon.setVisibility(View.VISIBLE);
        activity.favouriteButton.setVisibility(View.VISIBLE);
    }
}
