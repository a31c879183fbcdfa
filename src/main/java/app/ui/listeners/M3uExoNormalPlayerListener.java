/*
 * Responds to player state changes and errors for the activity by reading and writing its public
 * fields. When the state becomes READY it hides the loading layout and writes the video width and
 * height to resolution and resolutionText. On an error, while a player and current channel are
 * set, it shows errorView, schedules a one-time hide plus restartPlayback, and reschedules the
 * activity's retryRunnable on its handler.
 */
package app.ui.listeners;

import android.os.Handler;
import android.util.Log;
import android.view.View;

import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.ExoPlaybackException;

import app.fragments.MediaUtils;

import com.dalvaria.meplayerib4k.LiveTv.M3uTvBoxExoNormalTvPlayerActivity;

public class M3uExoNormalPlayerListener implements Player.EventListener {

    public final M3uTvBoxExoNormalTvPlayerActivity activity;

    public M3uExoNormalPlayerListener(M3uTvBoxExoNormalTvPlayerActivity activity) {
        this.activity = activity;
    }

    /**
     * The loading, timeline, track, parameter, shuffle, repeat, seek and discontinuity callbacks
     * do nothing.
     */
    @Override
    public void onLoadingChanged(boolean isLoading) {
    }

    @Override
    public void onTimelineChanged(Timeline timeline, Object o, int i) {

    }

    @Override
    public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {

    }

    @Override
    public void onPlayerStateChanged(boolean playWhenReady, int state) {
        // Only STATE_READY passes this test, so the views are updated each time playback becomes
        // ready.
        if (state != Player.STATE_BUFFERING && state == Player.STATE_READY) {
            if (activity.loadingLayout != null) {
                activity.loadingLayout.setVisibility(View.GONE);
            }

            if(activity.player!=null) {
                if (activity.resolutionText != null) {
                    try {
                        // For a 1920 by 1080 format this gives "1920 x 1080". getVideoFormat
                        // returns null when no video format is known, and the resulting
                        // NullPointerException is caught and printed below.
                        activity.resolution = activity.player.getVideoFormat().width + " x " + activity.player.getVideoFormat().height;
                        activity.resolutionText.setText(activity.resolution);
                        try {
                            if (activity.currentChannel != null) {
                                String resolution = MediaUtils.formatWidth(activity.player.getVideoFormat().width);
                                if (activity.currentChannel.name.contains("HEVC")) {
                                    resolution += "  HEVC";
                                }
                            }
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            }
        }

    }

    @Override
    public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {

    }

    @Override
    public void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) {

    }

    @Override
    public void onRepeatModeChanged(int repeatMode) {

    }

    @Override
    public void onPlayerError(ExoPlaybackException error) {
        Log.d("NormalExoTvAPlayerct", "onPlayerError: called ");
        // Nothing is shown or scheduled unless both a player and a current channel are set.
        if(activity.player!=null) {
            if(activity.currentChannel!=null) {
                // The GONE check means only one hide-and-restart timer is set while the error view
                // is up. Each error moves the one pending retry to 4000 ms later.
                if (activity.errorView.getVisibility() == View.GONE) {
                    activity.errorView.setVisibility(View.VISIBLE);
                    // For an error at time 0, restartPlayback runs at 2000 ms and retryRunnable at
                    // 4000 ms.
                    new Handler().postDelayed(new Runnable() {

                        @Override
                        public void run() {
                            // Setting GONE here lets the next error start a new hide-and-restart
                            // timer.
                            activity.errorView.setVisibility(View.GONE);
                            activity.restartPlayback();
                        }
                    }, 2000);
                }
                activity.handler.removeCallbacks(activity.retryRunnable);
                activity.handler.postDelayed(activity.retryRunnable, 4000);
            }
        }
    }

    @Override
    public void onSeekProcessed() {

    }

    @Override
    public void onPositionDiscontinuity(int reason) {

    }
}
