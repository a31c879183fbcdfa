/*
 * Click handler that dismisses its dialog if it is showing, releases the player through the
 * activity's static releasePlayer, and then finishes the activity.
 */
package app.fragments;

import android.app.Dialog;
import android.view.View;

import com.dalvaria.meplayerib4k.ExoMoviesMobilePlayerActivity;

public class DialogDismissAndFinishClickListener implements View.OnClickListener {
    public final ExoMoviesMobilePlayerActivity activity;
    public final Dialog dialog;

    public DialogDismissAndFinishClickListener(ExoMoviesMobilePlayerActivity activity, Dialog dialog){
        this.activity=activity;
        this.dialog=dialog;
    }
    @Override
    public void onClick(View v) {
        // Any exception stops the remaining steps, so if releasePlayer throws, the activity is not
        // finished.
        try {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
            ExoMoviesMobilePlayerActivity.releasePlayer(activity);
            activity.finish();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
