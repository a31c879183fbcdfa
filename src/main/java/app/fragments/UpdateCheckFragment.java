/*
 * Runs the update check in two stages. First, a Volley GET to the stored update address returns
 * JSON whose version is compared with the installed versionCode. If the reply is newer, a
 * background thread streams the APK to a file and posts the result back to the main thread. The
 * status text reports downloading, up to date or failed. The last stage opens the system's
 * unknown-sources screen through the activity, so the host must be a SettingActivity.
 */
package app.fragments;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.dalvaria.meplayerib4k.SettingActivity;
import com.rgvip.ibo4k.R;

import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Settings page that asks the update address ("update_url" in AppConstants.addressPreferences) for
 * the newest version. A newer one is downloaded to SettingActivity.downloadPath as app.apk, and the
 * install permission is asked with request code 79, which SettingActivity.onActivityResult answers
 * by installing it.
 */
public class UpdateCheckFragment extends Fragment {

    /**
     * Set to downloading, up to date or failed as the check moves on.
     */
    public TextView statusText;
    public Button checkButton;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_update_check, container, false);
        statusText = view.findViewById(R.id.update_status);
        checkButton = view.findViewById(R.id.check_update_btn);
        checkButton.setOnKeyListener(new ClearCacheKeyListener(this));
        checkButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkForUpdate();
            }
        });
        return view;
    }

    /**
     * The reply is {"version_code": n, "apk_url": address}.
     */
    public void checkForUpdate() {
        // The address is read fresh on each check, so a changed address takes effect without
        // reopening the page.
        String url = getActivity().getSharedPreferences(AppConstants.addressPreferences, Context.MODE_PRIVATE)
                .getString("update_url", "");
        // A new request queue is created for each check.
        Volley.newRequestQueue(getActivity()).add(new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject reply = new JSONObject(response);
                    // versionCode is an integer, so the test is numeric: a reply of 12 against an
                    // installed 11 starts the download, while 11 against 11 reports up to date.
                    int installed = getActivity().getPackageManager().getPackageInfo(getActivity().getPackageName(), 0).versionCode;
                    if (reply.getInt("version_code") > installed) {
                        statusText.setText(getResources().getString(R.string.downloading_update));
                        download(reply.getString("apk_url"));
                    } else {
                        statusText.setText(getResources().getString(R.string.app_up_to_date));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    statusText.setText(getResources().getString(R.string.update_failed));
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                statusText.setText(getResources().getString(R.string.update_failed));
            }
        }));
    }

    /**
     * The file name is fixed as app.apk under the download folder, so each download replaces the
     * previous file. The path is stored on the activity before the thread starts.
     */
    public void download(final String apkUrl) {
        final SettingActivity activity = (SettingActivity) getActivity();
        activity.downloadPath = Environment.getExternalStorageDirectory() + "/download/";
        final File apk = new File(activity.downloadPath + "app.apk");
        // The handler is bound to the main looper because the status text and starting an activity
        // must run on the UI thread, not on the download thread.
        final Handler handler = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                boolean done = false;
                try {
                    apk.getParentFile().mkdirs();
                    HttpURLConnection connection = (HttpURLConnection) new URL(apkUrl).openConnection();
                    // Allows five seconds to connect and fifteen between reads. A timeout throws
                    // and ends as a failed download.
                    connection.setConnectTimeout(5000);
                    connection.setReadTimeout(15000);
                    try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(apk)) {
                        byte[] buffer = new byte[8192];
                        // The loop stops when read returns -1 at the end of the stream, or 0. Each
                        // chunk of up to 8192 bytes is written as soon as it is read.
                        for (int n; (n = in.read(buffer)) > 0; ) {
                            out.write(buffer, 0, n);
                        }
                    }
                    connection.disconnect();
                    // Set only after both streams close without error, so an interrupted transfer
                    // counts as failed.
                    done = true;
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Copied into a final local so the posted Runnable can read it.
                final boolean downloaded = done;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (!downloaded) {
                            statusText.setText(activity.getResources().getString(R.string.update_failed));
                            return;
                        }
                        // Uses the activity captured before the thread started, not getActivity(),
                        // and opens this package's install-sources permission screen.
                        activity.startActivityForResult(new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES,
                                Uri.parse("package:" + activity.getPackageName())), 79);
                    }
                });
            }
        }).start();
    }
}
