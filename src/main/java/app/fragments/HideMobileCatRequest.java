package app.fragments;

import b.b.b.x.m;

import com.dalvaria.meplayerib4k.HideMobileCatActivity;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Volley request for the hide-categories screen that posts the activity's requestParams as form
 * fields.
 */
public class HideMobileCatRequest extends m {

    public final HideMobileCatActivity activity;

    public HideMobileCatRequest(HideMobileCatActivity activity, int method, String url, b.b.b.q.b_2 listener, b.b.b.q.a errorListener) {
        super(method, url, listener, errorListener);
        this.activity = activity;
    }


    @Override
    public Map<String, String> d() {

        Map <String,String> my_params = new HashMap<>();

        my_params.put("Content-Type","application/x-www-form-urlencoded");

        return my_params;
    }

    @Override
    public Map<String,String> j(){

        // With null params, the request carries no body fields.
        if(activity.requestParams == null) return null;

        HashMap <String,String> my_params = new HashMap<>();

        // Copies the params so later changes to the activity's map do not affect this request.
        for (Iterator<String> iterator = activity.requestParams.keySet().iterator(); iterator.hasNext();) {
            String key = iterator.next();
            String value = activity.requestParams.get(key);
            my_params.put(key, value);
        }

        return my_params;

    }
}
