/*
 * When the Volley request fails, calls InstructionsActivity.startServerUrlFetch for the same
 * activity, then prints the error.
 */
package app.fragments;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.dalvaria.meplayerib4k.InstructionsActivity;

public class InstructionsErrorListener implements Response.ErrorListener {
    public final InstructionsActivity activity;
    public InstructionsErrorListener(InstructionsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        InstructionsActivity.startServerUrlFetch(activity);
        error.printStackTrace();
    }
}
