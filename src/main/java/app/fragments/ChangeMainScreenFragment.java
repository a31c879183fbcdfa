/*
 * Shows the setting that picks one of two main-screen styles, grid or italic, and stores the
 * choice. It inflates a TV, tablet or phone layout, wires two check boxes to act as one exclusive
 * choice, and marks the stored choice when the view opens. Both boxes write the key
 * "stbmainscreen" in the "MainScreenPreferences" file and show a toast asking for a restart. D-pad
 * left or up hands focus back to the host's settings list, so the host must be a SettingActivity
 * for the key handlers to work.
 */
package app.fragments;

import android.app.UiModeManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.dalvaria.meplayerib4k.HomeActivity;
import com.dalvaria.meplayerib4k.SettingActivity;
import com.rgvip.ibo4k.R;

public class ChangeMainScreenFragment extends Fragment {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    public boolean tablet;
    public DisplayMetrics metrics;



    public ChangeMainScreenFragment() {
        // Required empty public constructor
    }



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View layout = null;

        boolean isTV = false;

        try {

            tablet = getResources().getBoolean(R.bool.isTablet);

            metrics = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);

            UiModeManager uiModeManager = (UiModeManager) getActivity().getSystemService(Context.UI_MODE_SERVICE);

            // The TV check runs before the tablet flag, so a TV that also reports isTablet still
            // gets the TV layout.
            isTV = HomeActivity.isTvDevice(uiModeManager, metrics.densityDpi);

            if(isTV)
            {
                layout = inflater.inflate(R.layout.fragment_change_main_screen_tv, container, false);
            }
            else if (tablet) {
                layout = inflater.inflate(R.layout.fragment_change_main_screen, container, false);
            } else {
                layout = inflater.inflate(R.layout.fragment_change_main_screen_mobile, container, false);
            }

            final CheckBox gridCheckBox = (CheckBox) layout.findViewById(R.id.grid_checkbox);
            final CheckBox italicCheckBox = (CheckBox) layout.findViewById(R.id.italic_checkbox);

            gridCheckBox.setOnKeyListener(new View.OnKeyListener() {
                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event) {

                    // Left and up both hand focus back to the settings list; down and right keep
                    // the default focus movement.
                    if(keyCode == KeyEvent.KEYCODE_DPAD_LEFT && event.getAction() == KeyEvent.ACTION_DOWN)
                    {
                        ((SettingActivity)getActivity()).focusSettingsList();
                    }

                    if(keyCode == KeyEvent.KEYCODE_DPAD_UP && event.getAction() == KeyEvent.ACTION_DOWN)
                    {
                        ((SettingActivity)getActivity()).focusSettingsList();
                    }

                    // Returning false lets the system still run its own focus movement and click
                    // handling after this callback.
                    return false;
                }
            });

            // The italic box hands focus back only on up, so left from it follows the layout's
            // normal focus order.
            italicCheckBox.setOnKeyListener(new View.OnKeyListener() {
                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event) {

                    if(keyCode == KeyEvent.KEYCODE_DPAD_UP && event.getAction() == KeyEvent.ACTION_DOWN)
                    {
                        ((SettingActivity)getActivity()).focusSettingsList();
                    }

                    return false;
                }
            });

            SharedPreferences prefs = getActivity().getSharedPreferences("MainScreenPreferences", Context.MODE_PRIVATE);
            // With nothing saved yet, the grid style counts as chosen; any stored value other than
            // the two known ones leaves both boxes unchecked.
            String defaultManagementLang = prefs.getString("stbmainscreen", "stbmainscreengrid");

            if(defaultManagementLang.equals("stbmainscreengrid")) gridCheckBox.setChecked(true);
            if(defaultManagementLang.equals("stbmainscreenitalic")) italicCheckBox.setChecked(true);


            gridCheckBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View clickedView) {

                    SharedPreferences prefs = getActivity().getSharedPreferences(
                            "MainScreenPreferences", 0);
                    SharedPreferences.Editor editor = prefs.edit();
                    editor.putString("stbmainscreen", "stbmainscreengrid");
                    // commit() writes synchronously, so the value is on disk before the toast
                    // appears.
                    editor.commit();

                    Toast.makeText(getActivity(), getResources().getString(R.string.please_restart_your_app_to_apply_changes), Toast.LENGTH_LONG).show();

                    // The two boxes act as a radio pair; checking one clears the other, and a
                    // click on the checked box keeps it checked.
                    if(italicCheckBox.isChecked()) italicCheckBox.setChecked(false);
                    // The click has already toggled the box by the time this listener runs, so a
                    // click on a checked box arrives here unchecked and is set back.
                    gridCheckBox.setChecked(true);

                }
            });

            italicCheckBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View clickedView) {

                    SharedPreferences prefs = getActivity().getSharedPreferences(
                            "MainScreenPreferences", 0);
                    SharedPreferences.Editor editor = prefs.edit();
                    // Mirrors the grid handler with the italic value, so the key always holds the
                    // box clicked last.
                    editor.putString("stbmainscreen", "stbmainscreenitalic");
                    editor.commit();

                    Toast.makeText(getActivity(), getResources().getString(R.string.please_restart_your_app_to_apply_changes), Toast.LENGTH_LONG).show();

                    if(gridCheckBox.isChecked()) gridCheckBox.setChecked(false);
                    italicCheckBox.setChecked(true);

                }
            });


        } catch (Exception e) {

            // A failure anywhere above is only logged; the method then returns null if it happened
            // before inflation, or the layout with only some listeners attached.
            e.printStackTrace();

        }

        return layout;

    }



    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {

            getArguments().getString(ARG_PARAM1);
            getArguments().getString(ARG_PARAM2);
        }
    }


}
