/*
 * Shows the activity's favourite icon and favourite button when run; since it sets view visibility
 * directly, it must run on the UI thread.
 */
package app.ui.listeners;

import android.view.View;

import com.dalvaria.meplayerib4k.LiveTv.TvBoxExoTvPlayerActivity;

public class ExoTvControlsShowTask implements Runnable{

    public final TvBoxExoTvPlayerActivity activity;

    public ExoTvControlsShowTask(TvBoxExoTvPlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.favouriteIcon.setVisibility(View.VISIBLE);
        activity.favouriteButton.setVisibility(View.VISIBLE);
    }
}
