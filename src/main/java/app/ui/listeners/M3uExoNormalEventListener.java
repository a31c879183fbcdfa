package app.ui.listeners;

import android.util.Log;
import android.view.View;

import b.d.a.a.k1.p;
import b.d.a.a.t0;

import com.dalvaria.meplayerib4k.LiveTv.M3uTvBoxExoNormalTvPlayerActivity;

/**
 * Video listener for the M3U Exo activity. It hides the loading view and shows details when the
 * first frame renders.
 */
public class M3uExoNormalEventListener implements t0.c_2 {

    public final M3uTvBoxExoNormalTvPlayerActivity activity;

    public M3uExoNormalEventListener(M3uTvBoxExoNormalTvPlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a(int width, int height, int unappliedRotationDegrees, float pixelWidthHeightRatio) {
    }

    @Override
    public void a(int width, int height) {
        // The size callback is passed to p.a.
        p.a(this, width, height);
    }

    @Override
    public void b() {
        Log.e("NormalExoTvAPlayerct","play");
        if (activity.loadingLayout != null) {
            activity.loadingLayout.setVisibility(View.GONE);
        }
        // This throws if videoInfo is null.
        activity.showVideoDetails(activity.videoInfo.details);
    }
}
