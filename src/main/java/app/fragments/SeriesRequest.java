/*
 * String request for the series screen whose form fields are copied from
 * TvSeriesOneActivity.params whenever Volley asks for them. Its headers declare a URL-encoded form
 * body.
 */
package app.fragments;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.dalvaria.meplayerib4k.TvSeriesOneActivity;

import java.util.HashMap;
import java.util.Map;

public class SeriesRequest extends StringRequest {
    public final TvSeriesOneActivity activity;
    public SeriesRequest(TvSeriesOneActivity activity, int method, String url, Response.Listener<String> listener,
                         Response.ErrorListener errorListener) {
        super(method, url, listener, errorListener);
        this.activity = activity;
    }

    @Override
    public Map<String, String> getHeaders() {
        Map<String, String> headers = new HashMap<String, String>();
        headers.put("Content-Type", "application/x-www-form-urlencoded");
        return headers;

    }

    @Override
    public Map<String, String> getParams() {
        // Null params give null, meaning no form fields. Otherwise a fresh map is returned, so
        // edits to it do not change activity.params.
        if (activity.params == null) {
            return null;
        }
        Map<String, String> m = new HashMap<String, String>();
        for (String k : activity.params.keySet()) {
            m.put(k, activity.params.get(k));
        }
        return m;
    }
}
