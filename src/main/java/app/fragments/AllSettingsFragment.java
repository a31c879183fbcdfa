/*
 * Inflates a page with one button that opens the system settings screen through
 * Settings.ACTION_SETTINGS. The button has both a key listener, built from this fragment, and a
 * click listener. If the settings activity cannot be started, the error is printed and the page
 * stays as it is.
 */
package app.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.fragment.app.Fragment;

import com.rgvip.ibo4k.R;

/**
 * Settings page whose button opens the system settings.
 */
public class AllSettingsFragment extends Fragment {

    public Button openButton;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_all_settings, container, false);
        openButton = view.findViewById(R.id.open_settings_btn);
        // Key presses on the button go to ClearCacheKeyListener, which is given this fragment.
        openButton.setOnKeyListener(new ClearCacheKeyListener(this));
        openButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    startActivity(new Intent(Settings.ACTION_SETTINGS));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        return view;
    }
}
