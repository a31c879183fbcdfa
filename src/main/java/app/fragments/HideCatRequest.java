/*
 * String request whose form fields are copied from the activity's params map whenever Volley asks
 * for them. Its headers declare a URL-encoded form body.
 */
package app.fragments;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.dalvaria.meplayerib4k.HideCatActivity;

import java.util.HashMap;
import java.util.Map;

public class HideCatRequest extends StringRequest {
    public final HideCatActivity activity;
    public HideCatRequest(HideCatActivity activity, int method, String url, Response.Listener<String> listener,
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
        // A null map gives null, meaning no form fields. Otherwise a fresh map is built, so later
        // edits to activity.params do not change a map already returned.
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
