/*
 * A Volley JSON request whose headers declare a UTF-8 JSON body. Callers hand it an untyped
 * listener, which the constructor adapts to the JSONObject listener that Volley expects.
 */
package app.fragments;

import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;
import com.dalvaria.meplayerib4k.InstructionsActivity;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * The JSON POST of the device-key request, sent as UTF-8 JSON.
 */
public class DeviceKeyRequest extends JsonObjectRequest {
    public final InstructionsActivity activity;

    public DeviceKeyRequest(InstructionsActivity activity, int method, String url, JSONObject body,
                            Response.Listener<Object> listener, Response.ErrorListener errorListener) {
        // The method reference wraps the Listener<Object>, so the parsed JSONObject reply reaches
        // it as an Object.
        super(method, url, body, listener::onResponse, errorListener);
        this.activity = activity;
    }

    @Override
    public Map<String, String> getHeaders() {
        Map<String, String> headers = new HashMap<>();
        headers.put("Content-Type", "application/json; charset=utf-8");
        return headers;
    }
}
