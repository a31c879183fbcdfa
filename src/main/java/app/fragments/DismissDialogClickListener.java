/*
 * Click handler that dismisses its dialog when it is showing and otherwise does nothing; the
 * activity passed to the constructor is not stored.
 */
package app.fragments;

import android.app.Dialog;
import android.view.View;

import com.dalvaria.meplayerib4k.ExoMoviesMobilePlayerActivity;

public class DismissDialogClickListener implements View.OnClickListener {
    public final Dialog dialog;

    public DismissDialogClickListener(ExoMoviesMobilePlayerActivity activity, Dialog dialog) {
        this.dialog=dialog;
    }
    @Override
    public void onClick(View v) {
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
