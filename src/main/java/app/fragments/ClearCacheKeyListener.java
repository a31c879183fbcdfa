package app.fragments;

import android.view.KeyEvent;
import android.view.View;

import com.dalvaria.meplayerib4k.SettingActivity;

/**
 * Moves focus back to the settings list when left is pressed on the clear button.
 */
public class ClearCacheKeyListener implements View.OnKeyListener {

    public final ClearCacheFragment fragment;

    public ClearCacheKeyListener(ClearCacheFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public boolean onKey(View view, int keyCode, KeyEvent event) {

        if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT && event.getAction() == KeyEvent.ACTION_DOWN) {
            ((SettingActivity) fragment.getActivity()).focusSettingsList();
        }

        // Returning false keeps default key handling.
        return false;
    }
}
