package app.fragments;

import android.util.Log;

import com.android.volley.Response;
import com.dalvaria.meplayerib4k.SettingActivity;

/**
 * Reply to the request that SettingActivity sends at start; it is only logged.
 */
public class ResponseListener implements Response.Listener<String> {
    public final SettingActivity activity;

    public ResponseListener(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(String response) {
        // The reply is only logged; nothing is parsed or shown.
        Log.d("SettingActivity", "onResponse: " + response);
    }
}
