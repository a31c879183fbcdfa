package app.fragments;

import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.dalvaria.meplayerib4k.SettingActivity;

/**
 * Error of the request that SettingActivity sends at start; it is only logged.
 */
public class ErrorListener implements Response.ErrorListener {
    public final SettingActivity activity;

    public ErrorListener(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // Nothing is retried or shown to the user.
        Log.i("SettingActivity", "Volley error : " + error);
    }
}
