package app.fragments;

import android.view.KeyEvent;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.dalvaria.meplayerib4k.SettingActivity;

/**
 * Moves focus back to the settings list when left is pressed on a settings page's control, such as
 * the clear button.
 */
public class ClearCacheKeyListener implements View.OnKeyListener {

    public final Fragment fragment;

    public ClearCacheKeyListener(Fragment fragment)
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
