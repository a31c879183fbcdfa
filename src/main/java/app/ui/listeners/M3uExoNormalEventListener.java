/*
 * Handles video events from a SimpleExoPlayer for the activity: when the first frame is rendered
 * it hides the loading layout, if one is set, and shows the video details. Video size changes are
 * ignored, and surface size changes go to the interface default.
 */
package app.ui.listeners;

import android.util.Log;
import android.view.View;

import com.google.android.exoplayer2.SimpleExoPlayer;

import com.dalvaria.meplayerib4k.LiveTv.M3uTvBoxExoNormalTvPlayerActivity;

public class M3uExoNormalEventListener implements SimpleExoPlayer.VideoListener {

    public final M3uTvBoxExoNormalTvPlayerActivity activity;

    public M3uExoNormalEventListener(M3uTvBoxExoNormalTvPlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onVideoSizeChanged(int width, int height, int unappliedRotationDegrees, float pixelWidthHeightRatio) {
    }

    @Override
    public void onSurfaceSizeChanged(int width, int height) {
        // The size callback is passed to the default onSurfaceSizeChanged.
        SimpleExoPlayer.VideoListener.super.onSurfaceSizeChanged(width, height);
    }

    @Override
    public void onRenderedFirstFrame() {
        Log.e("NormalExoTvAPlayerct","play");
        if (activity.loadingLayout != null) {
            activity.loadingLayout.setVisibility(View.GONE);
        }
        // videoInfo is read without a null check, so it must be set before the first frame is
        // rendered.
        activity.showVideoDetails(activity.videoInfo.details);
    }
}
