/*
 * Shows twelve wallpaper thumbnails in a TV, tablet or mobile layout and stores the tapped one's
 * drawable name in SharedPreferences. A single onClick serves all twelve tiles and maps each view
 * id to a name. Focus is shared with the hosting SettingActivity. A DPAD_LEFT press on tile 1, 5
 * or 9 turns focus and clicks off on all tiles, hands focus to the settings list, and posts a
 * FocusEnabler that turns them back on 500 ms later. The same delayed FocusEnabler is also posted
 * once when the view is created.
 */
package app.fragments;

import android.app.UiModeManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import com.dalvaria.meplayerib4k.HomeActivity;
import com.dalvaria.meplayerib4k.SettingActivity;
import com.rgvip.ibo4k.R;

public class BackgroundFragment extends Fragment implements View.OnClickListener {

    /**
     * Public so that FocusEnabler, in the same package, can toggle them directly; all twelve are
     * assigned in onCreateView and stay null before that.
     */
    public ImageView bgImage1,bgImage2,bgImage3, bgImage4,
            bgImage5, bgImage6, bgImage7, bgImage8, bgImage9, bgImage10,
            bgImage11, bgImage12;
    public boolean isTablet;
    public DisplayMetrics displayMetrics;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        isTablet = getResources().getBoolean(R.bool.isTablet);
        displayMetrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

        View view = null;

        if (HomeActivity.isTvDevice((UiModeManager) getActivity().getSystemService(Context.UI_MODE_SERVICE), displayMetrics.densityDpi))
            view = inflater.inflate(R.layout.fragment_change_background_tv, container, false);
        else if(isTablet)
            view = inflater.inflate(R.layout.fragment_change_background, container, false);
        else
            view = inflater.inflate(R.layout.fragment_change_background_mobile, container, false);

        // Every layout variant must contain the ids bg_main1 to bg_main12; a missing id leaves a
        // field null, and the setOnClickListener calls below then throw.
        bgImage1=view.findViewById(R.id.bg_main1);
        bgImage2=view.findViewById(R.id.bg_main2);
        bgImage3=view.findViewById(R.id.bg_main3);
        bgImage4=view.findViewById(R.id.bg_main4);
        bgImage5=view.findViewById(R.id.bg_main5);
        bgImage6=view.findViewById(R.id.bg_main6);
        bgImage7=view.findViewById(R.id.bg_main7);
        bgImage8=view.findViewById(R.id.bg_main8);
        bgImage9=view.findViewById(R.id.bg_main9);
        bgImage10=view.findViewById(R.id.bg_main10);
        bgImage11=view.findViewById(R.id.bg_main11);
        bgImage12=view.findViewById(R.id.bg_main12);




        bgImage1.setOnClickListener(this);
        bgImage2.setOnClickListener(this);
        bgImage3.setOnClickListener(this);
        bgImage4.setOnClickListener(this);
        bgImage5.setOnClickListener(this);
        bgImage6.setOnClickListener(this);
        bgImage7.setOnClickListener(this);
        bgImage8.setOnClickListener(this);
        bgImage9.setOnClickListener(this);
        bgImage10.setOnClickListener(this);
        bgImage11.setOnClickListener(this);
        bgImage12.setOnClickListener(this);


        try {
            // Handler() binds to the looper of the calling thread, here the main thread. After 500
            // ms the posted FocusEnabler makes all twelve tiles focusable and clickable, whatever
            // state the layout gave them.
            new Handler().postDelayed(new FocusEnabler(this), 500);
        }catch (Exception e){
            e.printStackTrace();
        }

        // Acts only on the ACTION_DOWN of DPAD_LEFT, so the matching key-up does not repeat the
        // handoff. Tiles are disabled before focusSettingsList runs, so none of them can keep or
        // regain focus while the list takes it. The listener returns false, so the key event still
        // goes on to default handling. The host activity must be a SettingActivity, or the cast
        // throws.
        bgImage1.setOnKeyListener(new View.OnKeyListener() {
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if ((keyCode == KeyEvent.KEYCODE_DPAD_LEFT)) {
                    if(event.getAction() == KeyEvent.ACTION_DOWN){
                        disableFocusOn(BackgroundFragment.this);
                        ((SettingActivity)getActivity()).focusSettingsList();
                        restoreFocusLater();
                    }
                }
                return false;
            }
        });

        // Same left-key handoff to the settings list as on tile 1.
        bgImage5.setOnKeyListener(new View.OnKeyListener() {
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if ((keyCode == KeyEvent.KEYCODE_DPAD_LEFT)) {
                    if(event.getAction() == KeyEvent.ACTION_DOWN){
                        disableFocusOn(BackgroundFragment.this);
                        ((SettingActivity)getActivity()).focusSettingsList();
                        restoreFocusLater();
                    }
                }
                return false;
            }
        });

        // Same left-key handoff to the settings list as on tile 1.
        bgImage9.setOnKeyListener(new View.OnKeyListener() {
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if ((keyCode == KeyEvent.KEYCODE_DPAD_LEFT)) {
                    if(event.getAction() == KeyEvent.ACTION_DOWN){
                        disableFocusOn(BackgroundFragment.this);
                        ((SettingActivity)getActivity()).focusSettingsList();
                        restoreFocusLater();
                    }
                }
                return false;
            }
        });

        try{

            // Each thumbnail is loaded from its drawable resource, skips Glide's memory cache, and
            // is cached on disk at 300 by 169 pixels. 300 × 9 / 16 = 168.75, rounded to 169, so
            // the thumbnails are close to 16:9. One catch covers all twelve calls, so an exception
            // on one tile stops the loads for the tiles after it.
            Glide.with(getActivity()).load(Integer.valueOf(R.drawable.back111)).skipMemoryCache(true)
                    .diskCacheStrategy(DiskCacheStrategy.ALL).override(300, 169).into(bgImage1);
            Glide.with(getActivity()).load(Integer.valueOf(R.drawable.back112)).skipMemoryCache(true)
                    .diskCacheStrategy(DiskCacheStrategy.ALL).override(300, 169).into(bgImage2);
            Glide.with(getActivity()).load(Integer.valueOf(R.drawable.back113)).skipMemoryCache(true)
                    .diskCacheStrategy(DiskCacheStrategy.ALL).override(300, 169).into(bgImage3);
            Glide.with(getActivity()).load(Integer.valueOf(R.drawable.back114)).skipMemoryCache(true)
                    .diskCacheStrategy(DiskCacheStrategy.ALL).override(300, 169).into(bgImage4);
            Glide.with(getActivity()).load(Integer.valueOf(R.drawable.back115)).skipMemoryCache(true)
                    .diskCacheStrategy(DiskCacheStrategy.ALL).override(300, 169).into(bgImage5);
            Glide.with(getActivity()).load(Integer.valueOf(R.drawable.back116)).skipMemoryCache(true)
                    .diskCacheStrategy(DiskCacheStrategy.ALL).override(300, 169).into(bgImage6);
            Glide.with(getActivity()).load(Integer.valueOf(R.drawable.back117)).skipMemoryCache(true)
                    .diskCacheStrategy(DiskCacheStrategy.ALL).override(300, 169).into(bgImage7);
            Glide.with(getActivity()).load(Integer.valueOf(R.drawable.back118)).skipMemoryCache(true)
                    .diskCacheStrategy(DiskCacheStrategy.ALL).override(300, 169).into(bgImage8);
            Glide.with(getActivity()).load(Integer.valueOf(R.drawable.back119)).skipMemoryCache(true)
                    .diskCacheStrategy(DiskCacheStrategy.ALL).override(300, 169).into(bgImage9);
            Glide.with(getActivity()).load(Integer.valueOf(R.drawable.back120)).skipMemoryCache(true)
                    .diskCacheStrategy(DiskCacheStrategy.ALL).override(300, 169).into(bgImage10);
            Glide.with(getActivity()).load(Integer.valueOf(R.drawable.back121)).skipMemoryCache(true)
                    .diskCacheStrategy(DiskCacheStrategy.ALL).override(300, 169).into(bgImage11);
            Glide.with(getActivity()).load(Integer.valueOf(R.drawable.back122)).skipMemoryCache(true)
                    .diskCacheStrategy(DiskCacheStrategy.ALL).override(300, 169).into(bgImage12);

        }catch (Exception e){
            e.printStackTrace();
        }


        return view;
    }

    /**
     * Switches focus and clicks off for all twelve tiles, and FocusEnabler undoes it. The views
     * are handled in order inside one try, so if a field is still null, the tiles after it are
     * left as they were.
     */
    public final void disableFocus() {
        try{

            bgImage1.setFocusable(false);
            bgImage1.setClickable(false);
            bgImage2.setFocusable(false);
            bgImage2.setClickable(false);
            bgImage3.setFocusable(false);
            bgImage3.setClickable(false);
            bgImage4.setFocusable(false);
            bgImage4.setClickable(false);
            bgImage5.setFocusable(false);
            bgImage5.setClickable(false);
            bgImage6.setFocusable(false);
            bgImage6.setClickable(false);
            bgImage7.setFocusable(false);
            bgImage7.setClickable(false);
            bgImage8.setFocusable(false);
            bgImage8.setClickable(false);
            bgImage9.setFocusable(false);
            bgImage9.setClickable(false);
            bgImage10.setFocusable(false);
            bgImage10.setClickable(false);
            bgImage11.setFocusable(false);
            bgImage11.setClickable(false);
            bgImage12.setFocusable(false);
            bgImage12.setClickable(false);

        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Static entry point used by the key listeners; it simply calls disableFocus on the given
     * fragment.
     */
    public static void disableFocusOn(BackgroundFragment postersFrag) {
        postersFrag.disableFocus();
    }

    /**
     * Each call posts a new FocusEnabler. Several quick left presses queue several of them, and
     * each one sets the same twelve tiles to true.
     */
    public final void restoreFocusLater(){
        try {
            new Handler().postDelayed(new FocusEnabler(this), 500);
        }catch (Exception e){
            e.printStackTrace();
        }

    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            getArguments().getString("param1");
            getArguments().getString("param2");
        }
    }

    /**
     * Writes the name under key "newbackgroundis" in the private "backgroundPref" file. commit()
     * writes synchronously, so the value is stored before the confirmation toast is shown.
     */
    public void saveBackground(String newbackground){
        try {

            SharedPreferences sharedPref = getActivity().getSharedPreferences("backgroundPref", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sharedPref.edit();
            editor.putString("newbackgroundis", newbackground);
            editor.commit();
            Toast.makeText(getActivity(), getResources().getString(R.string.you_have_changed_main_screen_wall), Toast.LENGTH_SHORT).show();


        }catch (Exception e){
            e.printStackTrace();
        }
    }



    /**
     * Maps tile N to the string "back" followed by 110 + N, the same drawable name that was loaded
     * into that tile. For example, bg_main1 gives "back111" and bg_main12 gives "back122". A view
     * with any other id saves nothing.
     */
    @Override
    public void onClick(View v) {
        try{
            switch (v.getId()){
                case R.id.bg_main1:
                    saveBackground("back111");
                    break;
                case R.id.bg_main2:
                    saveBackground("back112");
                    break;
                case R.id.bg_main3:
                    saveBackground("back113");
                    break;
                case R.id.bg_main4:
                    saveBackground("back114");;
                    break;
                case R.id.bg_main5:
                    saveBackground("back115");
                    break;
                case R.id.bg_main6:
                    saveBackground("back116");
                    break;
                case R.id.bg_main7:
                    saveBackground("back117");
                    break;
                case R.id.bg_main8:
                    saveBackground("back118");
                    break;
                case R.id.bg_main9:
                    saveBackground("back119");
                    break;
                case R.id.bg_main10:
                    saveBackground("back120");
                    break;
                case R.id.bg_main11:
                    saveBackground("back121");
                    break;
                case R.id.bg_main12:
                    saveBackground("back122");
                    break;

            }
        }catch (Exception e){
            e.printStackTrace();
        }

    }
}
