/*
 * Volley error handler that only logs the error message under the TvSeriesOneActivity tag. The
 * activity passed in is not used, and no screen state changes.
 */
package app.fragments;

import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.dalvaria.meplayerib4k.TvSeriesOneActivity;

public class SeriesErrorListener implements Response.ErrorListener {
    public SeriesErrorListener(TvSeriesOneActivity activity) {
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        Log.e("TvSeriesOneActivity", "Volley error : " + error.getMessage());
    }
}
