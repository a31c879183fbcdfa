/*
 * A settings page with one button that picks between two category-management screens at click
 * time. On each click it reads the display density and asks HomeActivity.isTvDevice, with the UI
 * mode service, whether the device is a TV. It then starts HideCatActivity for a TV or
 * HideMobileCatActivity otherwise. focusContent moves focus onto that button.
 */
package app.fragments;

import android.app.UiModeManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.fragment.app.Fragment;

import com.dalvaria.meplayerib4k.HideCatActivity;
import com.dalvaria.meplayerib4k.HideMobileCatActivity;
import com.dalvaria.meplayerib4k.HomeActivity;
import com.rgvip.ibo4k.R;

/**
 * Settings page "manage categories": its button opens the TV category screen on a TV and the
 * phone screen elsewhere.
 */
public class HideCategoriesFragment extends Fragment {

    public Button manageButton;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_hide_categories, container, false);
        manageButton = view.findViewById(R.id.manage_categories_btn);
        manageButton.setOnKeyListener(new ClearCacheKeyListener(this));
        manageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The density is read on every click rather than stored, so each choice uses the
                // current display.
                DisplayMetrics metrics = new DisplayMetrics();
                getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
                boolean isTV = HomeActivity.isTvDevice((UiModeManager) getActivity().getSystemService(Context.UI_MODE_SERVICE), metrics.densityDpi);
                startActivity(new Intent(getActivity(), isTV ? HideCatActivity.class : HideMobileCatActivity.class));
            }
        });
        return view;
    }

    /**
     * Needs onCreateView to have run first; until then manageButton is null.
     */
    public void focusContent() {
        manageButton.requestFocus();
    }
}
