/*
 * Shows the activity's focusIndicator while focusButton holds focus and hides it otherwise. It
 * checks focusButton itself rather than the view passed in, so the result is the same whichever
 * view it is attached to.
 */
package app.fragments;

import android.view.View;
import android.widget.ImageView;

import com.dalvaria.meplayerib4k.ExoTvSeriesPlayerActivity;

public class FocusVisibilityListener implements View.OnFocusChangeListener {
    public   FocusVisibilityListener(ExoTvSeriesPlayerActivity activity) {
        this.activity = activity;
    }
    public final ExoTvSeriesPlayerActivity activity;
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (activity.focusButton.isFocused()) {
            activity.focusIndicator.setVisibility(View.VISIBLE);
        } else {
            activity.focusIndicator.setVisibility(View.INVISIBLE);
        }
    }
}
