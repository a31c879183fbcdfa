/*
 * Volley error handler for the category-hiding screen: it prints the error and hides the loading
 * view so the view does not stay up after a failed request.
 */
package app.fragments;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.dalvaria.meplayerib4k.HideCatActivity;

public class HideCatErrorListener implements Response.ErrorListener {
    public final HideCatActivity activity;
    public HideCatErrorListener(HideCatActivity activity) {
        this.activity = activity;
    }


    @Override
    public void onErrorResponse(VolleyError error) {
        error.printStackTrace();
        activity.hideLoading();
    }
}
