package app.fragments;

import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.dalvaria.meplayerib4k.MoviesOneActivity;

/**
 * Errors of the movie info request are only logged; the info panel keeps what it shows.
 */
public class VodInfoErrorListener implements Response.ErrorListener {
    /**
     * The activity is not kept.
     */
    public VodInfoErrorListener(MoviesOneActivity activity) {
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // getMessage may be null, and then "null" is logged.
        Log.e("MoviesOneActivity", "Volley error : " + error.getMessage());
    }
}
