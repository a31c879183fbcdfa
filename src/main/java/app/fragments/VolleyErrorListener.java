/*
 * Logs each Volley request error under the tag "mylog"; the constructor takes the activity but
 * keeps no reference to it.
 */
package app.fragments;

import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.dalvaria.meplayerib4k.HideMobileCatActivity;

public class VolleyErrorListener implements Response.ErrorListener {

    public VolleyErrorListener(HideMobileCatActivity activity)
    {

    }
    @Override
    public void onErrorResponse(VolleyError error) {
        Log.i("mylog", "Volley error : " + error);
    }

}
