/*
 * Volley string request for HideMobileCatActivity that sends a form-encoded body built from the
 * activity's requestParams map when Volley asks for it.
 */
package app.fragments;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import com.dalvaria.meplayerib4k.HideMobileCatActivity;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class HideMobileCatRequest extends StringRequest {

    public final HideMobileCatActivity activity;

    public HideMobileCatRequest(HideMobileCatActivity activity, int method, String url, Response.Listener<String> listener, Response.ErrorListener errorListener) {
        super(method, url, listener, errorListener);
        this.activity = activity;
    }


    @Override
    public Map<String, String> getHeaders() {

        Map <String,String> my_params = new HashMap<>();

        my_params.put("Content-Type","application/x-www-form-urlencoded");

        return my_params;
    }

    @Override
    public Map<String, String> getParams(){

        // Returning null gives Volley no form parameters, so the request goes out without a body.
        if(activity.requestParams == null) return null;

        // The map is copied when Volley builds the body, so later changes to requestParams do not
        // reach a request already sent.
        HashMap <String,String> my_params = new HashMap<>();

        for (Iterator<String> iterator = activity.requestParams.keySet().iterator(); iterator.hasNext();) {
            String key = iterator.next();
            String value = activity.requestParams.get(key);
            my_params.put(key, value);
        }

        return my_params;

    }
}
