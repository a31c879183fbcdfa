/*
 * Settings page that wipes the app's local data when its button is clicked. The click handler
 * deletes the databases of two LiveTvChannelDb helpers, clears a fixed list of preference files,
 * removes the cache directory, deletes .apk files from the external download folder and every
 * entry in the files directory, then shows a progress dialog for three seconds followed by a
 * toast. The cache, download and files-directory steps each have their own try block, so a failure
 * in one does not stop the next; a failure while clearing preferences skips all file deletion. The
 * layout is chosen for TV, tablet or phone, and focusClearButton lets the host put focus back on
 * the button.
 */
package app.fragments;

import android.app.ProgressDialog;
import android.app.UiModeManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import app.db.LiveTvChannelDb;

import com.dalvaria.meplayerib4k.HomeActivity;
import com.rgvip.ibo4k.R;

import java.io.File;

public class ClearCacheFragment extends Fragment {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    public Button clearButton;
    public DisplayMetrics metrics;
    public boolean tablet;



    public ClearCacheFragment() {
        // Required empty public constructor
    }



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // isTablet is a boolean resource, so its value comes from whichever resource qualifiers
        // match the device.
        tablet = getResources().getBoolean(R.bool.isTablet);

        metrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);

        UiModeManager uiModeManager = (UiModeManager) getActivity().getSystemService(Context.UI_MODE_SERVICE);

        // TV is checked before the tablet flag, so a TV device always gets the TV layout.
        boolean isTV = HomeActivity.isTvDevice(uiModeManager, metrics.densityDpi);

        View layout = null;

        if(isTV)
        {
            layout = inflater.inflate(R.layout.fragment_clear_cache_tv, container, false);
        }else if(tablet) {
            layout = inflater.inflate(R.layout.fragment_clear_cache, container, false);
        } else {
            layout = inflater.inflate(R.layout.fragment_clear_cache_mobile, container, false);
        }

        // Two helpers of the same class are created here, and the click handler calls deleteDb on
        // each.
        playerCache = new LiveTvChannelDb(getActivity());
        imageCache = new LiveTvChannelDb(getActivity());

        final InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(
                Context.INPUT_METHOD_SERVICE);

        // Kept in a field so focusClearButton can move focus back here later.
        clearButton = (Button)layout.findViewById(R.id.clear_cache_btn);

        try {

            // D-pad left on the button returns focus to the settings list through
            // ClearCacheKeyListener, which needs the host to be a SettingActivity.
            clearButton.setOnKeyListener(new ClearCacheKeyListener(this));

        } catch (Exception e) {
            e.printStackTrace();
        }

        clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                try {

                    if (playerCache != null)
                        playerCache.deleteDb();

                    if (imageCache != null)
                        imageCache.deleteDb();

                    SharedPreferences sortSets = getActivity().getSharedPreferences(
                            "sortContentPreferences", 0);

                    SharedPreferences galleryPrefs = getActivity().getSharedPreferences(
                            "LiveScreenPreferences", 0);

                    // "Preferences" is opened again as instPrefs below; both names point to the
                    // same file, so clearing it twice has the same result as once.
                    SharedPreferences prefs = getActivity().getSharedPreferences("Preferences", Context.MODE_PRIVATE);

                    SharedPreferences hwPrefs = getActivity().getSharedPreferences("StbHwPreferences", Context.MODE_PRIVATE);
                    SharedPreferences prefsLiveTv = getActivity().getSharedPreferences("livetvPreferences", Context.MODE_PRIVATE);
                    SharedPreferences prefsVod = getActivity().getSharedPreferences("vodPreferences", Context.MODE_PRIVATE);
                    SharedPreferences prefsLive = getActivity().getSharedPreferences("liveplayerPreferences1", Context.MODE_PRIVATE);
                    SharedPreferences prefsVideo = getActivity().getSharedPreferences("playerPreferences", Context.MODE_PRIVATE);
                    SharedPreferences instPrefs = getActivity().getSharedPreferences("Preferences", Context.MODE_PRIVATE);
                    SharedPreferences instPrefs2 = getActivity().getSharedPreferences("MainScreenPreferences", Context.MODE_PRIVATE);
                    SharedPreferences instPrefs3 = getActivity().getSharedPreferences("SortManagementPref", Context.MODE_PRIVATE);
                    SharedPreferences instPrefs4 = getActivity().getSharedPreferences("stblanguagepref", Context.MODE_PRIVATE);
                    SharedPreferences instPrefs5 = getActivity().getSharedPreferences("loginauthprefs", Context.MODE_PRIVATE);
                    SharedPreferences instPrefs6 = getActivity().getSharedPreferences("backgroundPref", Context.MODE_PRIVATE);

                    // apply() writes to disk in the background, so the files may still hold old
                    // data when the handler returns, though the in-memory values are empty at
                    // once.
                    sortSets.edit().clear().apply();
                    galleryPrefs.edit().clear().apply();
                    prefs.edit().clear().apply();
                    hwPrefs.edit().clear().apply();
                    prefsLiveTv.edit().clear().apply();
                    prefsVod.edit().clear().apply();
                    prefsLive.edit().clear().apply();
                    prefsVideo.edit().clear().apply();
                    instPrefs.edit().clear().apply();
                    instPrefs2.edit().clear().apply();
                    instPrefs3.edit().clear().apply();
                    instPrefs4.edit().clear().apply();
                    instPrefs5.edit().clear().apply();
                    instPrefs6.edit().clear().apply();

                    try {

                        // The cache directory itself is removed with its contents; a failure is
                        // ignored so the download and files-directory steps still run.
                        deleteRecursive(getActivity().getCacheDir());

                    } catch (Exception e) {

                    }

                    try {

                        // Only .apk files directly inside this folder are removed; subfolders and
                        // other files stay. If the folder does not exist it is created and nothing
                        // is deleted.
                        String filepath = Environment.getExternalStorageDirectory() + "/download/";

                        File appTempDir = new File(filepath);

                        if (!(appTempDir.exists())) {
                            appTempDir.mkdirs();
                        } else {

                            File[] files = appTempDir.listFiles();

                            if(files != null) {

                                for (int i = 0; i < files.length; i++) {
                                    if (files[i].getName().endsWith(".apk")) {
                                        files[i].delete();
                                    }
                                }

                            }

                        }

                    } catch (Exception e) {

                    }

                    try {

                        // Each entry of the app's files directory is removed, but the directory
                        // itself is kept.
                        File filesDir = new File(getActivity().getFilesDir().getAbsolutePath());

                        if (filesDir.exists()) {

                            File[] files = filesDir.listFiles();

                            if(files != null) {

                                for (int i = 0; i < files.length; i++) {
                                    // Subfolders are deleted with their contents, and the recent
                                    // database file is removed too.
                                    deleteRecursive(files[i]);
                                }

                            }

                        }

                        // The dialog is cancelable, so the user can close it early; the timer then
                        // finds it not showing and skips dismiss.
                        final ProgressDialog progressDialog = new ProgressDialog(getActivity());

                        progressDialog.setMessage(getResources().getString(R.string.refreshing_please_wait));
                        progressDialog.setIndeterminate(false);
                        progressDialog.setCancelable(true);
                        progressDialog.show();

                        // Created on the UI thread inside the click handler, so the Runnable also
                        // runs on the main thread.
                        Handler handler = new Handler();
                        // The dialog closes after a fixed 3000 ms whether or not the deletion work
                        // has finished; if the page was left by then, no toast is shown.
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {

                                try {
                                    if ((progressDialog != null) && progressDialog.isShowing()) {
                                        progressDialog.dismiss();
                                    }

                                    // getResources() throws once the fragment is detached, and the
                                    // catch below turns that into a log entry.
                                    Toast.makeText(getActivity(), getResources().getString(R.string.all_data_refreshed), Toast.LENGTH_LONG).show();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                            }
                        }, 3000);


                    } catch (Exception e) {

                        e.printStackTrace();

                    }

                } catch (Exception e) {

                    // An exception while clearing the preference files lands here and skips every
                    // file deletion and the dialog.
                    e.printStackTrace();

                }

            }
        });

        return layout;

    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    /**
     * Assigned in onCreateView; both stay null until the view is first created.
     */
    public LiveTvChannelDb		playerCache;

    public LiveTvChannelDb	imageCache;

    /**
     * Deletes a file, or a directory after all of its contents depth first, and returns true only
     * if every deletion succeeded. It stops at the first failure and leaves the rest in place. For
     * a folder holding a.txt and sub/b.txt it deletes a.txt, b.txt, sub and then the folder, in
     * the order list() returns, and yields true. Null, or a path that is neither a file nor a
     * directory such as one that does not exist, returns false.
     */
    public static boolean deleteRecursive(File fileOrDirectory) {
        // deletes the files and subdirectories
        if (fileOrDirectory != null && fileOrDirectory.isDirectory()) {

            String[] list = fileOrDirectory.list();

            for (int i = 0; i < list.length; i++) {

                boolean success = deleteRecursive(new File(fileOrDirectory, list[i]));

                if (!success) {
                    return false;
                }
            }

            boolean deleteAble = fileOrDirectory.delete();

            if (deleteAble) {
                return true;
            } else {
                return false;
            }

        } else if (fileOrDirectory != null && fileOrDirectory.isFile()) {

            boolean deleteAble = fileOrDirectory.delete();

            if (deleteAble) {
                return true;
            } else {
                return false;
            }

        } else {
            return false;
        }

    }

    /**
     * Called by the host to put focus back on the button; before onCreateView the field is null
     * and the resulting exception is only logged.
     */
    public void focusClearButton()
    {
        try{
            clearButton.requestFocus();
        }catch(Exception e){e.printStackTrace();}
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
