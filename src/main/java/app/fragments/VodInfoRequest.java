package app.fragments;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.dalvaria.meplayerib4k.MoviesOneActivity;

import java.util.HashMap;
import java.util.Map;

/**
 * Same as HideCatRequest for the movie info: a form content type, with params copied from the
 * activity's requestParams when the request is sent, or none when they are null.
 */
public class VodInfoRequest extends StringRequest {
    public final MoviesOneActivity activity;

    public VodInfoRequest(MoviesOneActivity activity, int method, String url, Response.Listener<String> listener,
                          Response.ErrorListener errorListener) {
        super(method, url, listener, errorListener);
        this.activity = activity;
    }

    @Override
    public Map<String, String> getHeaders() {
        Map<String, String> headers = new HashMap<String, String>();
        // The only header sent, since the defaults are replaced.
        headers.put("Content-Type", "application/x-www-form-urlencoded");
        return headers;
    }

    @Override
    public Map<String, String> getParams() {
        // Read when the request is sent, so params set after construction are still sent.
        if (activity.requestParams == null) {
            return null;
        }
        // Copied, so later changes to requestParams do not change this request's body.
        return new HashMap<String, String>(activity.requestParams);
    }
}
