/*
 * Shows the device's MAC address, asks the server for the matching device key, and displays the
 * key when the reply arrives. onCreate picks a TV, tablet or mobile layout, loads the background
 * and reads the MAC into macAddress. It then posts an encrypted {mac_address, app_type} payload to
 * getlins.getlin() + deviceKeyPath through DeviceKeyRequest. If building that request throws,
 * fetchServerUrl looks up a server address and hands it to requestDeviceKey through
 * startDeviceKeyRequest; that path sends the same payload and decrypts the reply's data field to
 * read device_key. macAddress must be set before either request is built, since both read it.
 */
package com.dalvaria.meplayerib4k;

import android.app.UiModeManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import app.fragments.DeviceUtils;
import app.fragments.AppConstants;
import app.fragments.CryptoUtils;
import app.fragments.LanguageContextWrapper;
import app.fragments.MediaUtils;
import app.fragments.WeatherTask;
import app.fragments.DeviceKeyResponseListener;
import app.fragments.InstructionsErrorListener;
import app.fragments.DeviceKeyRequest;

import com.a.a.a.a.a.a.a.a.a.a.a.a.a.a.a.a.a.a.getlins;
import com.rgvip.ibo4k.R;

import androidx.core.content.ContextCompat;
import androidx.appcompat.app.AppCompatActivity;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class InstructionsActivity extends AppCompatActivity {
    public TextView deviceIdText, deviceKeyText;
    public Button okButton;
    /**
     * Holds the raw MAC shown in deviceIdText and sent in both requests. It stays an empty string
     * if no address could be read.
     */
    public String macAddress = "";
    public RelativeLayout topRelativeLayout;
    public boolean isTablet;
    public DisplayMetrics displayMetrics;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        isTablet = InstructionsActivity.this.getResources().getBoolean(R.bool.isTablet);
        displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        Log.d("InstructionsActivity", "onCreate: " + isTablet + " " + displayMetrics.densityDpi + " "
                + displayMetrics.density + " " + displayMetrics.widthPixels + " " + displayMetrics.heightPixels);
        UiModeManager uiModeManager = (UiModeManager) getSystemService(UI_MODE_SERVICE);
        // TV detection is checked before the tablet flag, so a TV device gets the TV layout even
        // when isTablet is true.
        if (HomeActivity.isTvDevice(uiModeManager, displayMetrics.densityDpi)){
            setContentView(R.layout.activity_instructions_tv);
        }
        else if (isTablet){
            setContentView(R.layout.activity_instructions);
        }else {
            setContentView(R.layout.activity_instructions_mobile);
        }

        try {
            topRelativeLayout = (RelativeLayout) findViewById(R.id.top_relative_layout);
            // Glide skips the memory cache for this background but may keep it on disk.
            // colorSettingBackground covers the load start and a failed load.
            Glide.with(InstructionsActivity.this).load(Integer.valueOf(R.drawable.settings_back11)).skipMemoryCache(true)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(new CustomTarget<Drawable>() {
                        @Override
                        public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                            topRelativeLayout.setBackground(resource);
                        }

                        @Override
                        public void onLoadCleared(Drawable drawable) {

                        }

                        @Override
                        public void onLoadStarted(Drawable drawable) {
                            topRelativeLayout.setBackgroundColor(ContextCompat.getColor(InstructionsActivity.this, R.color.colorSettingBackground));
                        }

                        @Override
                        public void onLoadFailed(Drawable drawable) {
                            topRelativeLayout.setBackgroundColor(ContextCompat.getColor(InstructionsActivity.this, R.color.colorSettingBackground));
                        }
                    });
        }
        catch (Exception e){
            topRelativeLayout.setBackgroundColor(ContextCompat.getColor(InstructionsActivity.this, R.color.colorSettingBackground));
            e.printStackTrace();
        }

        // Here the window setup runs after setContentView. Tablets additionally hide the action
        // bar and system UI.
        if (isTablet){
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getWindow().getDecorView().setSystemUiVisibility(8);
            if (getActionBar() != null) {
                getActionBar().hide();
            }
            HomeActivity.hideSystemUi(InstructionsActivity.this);
        }else {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }

        TextView textView = (TextView) findViewById(R.id.settings_text);
        Typeface typeface = Typeface.createFromAsset(getAssets(), "santor.otf");
        textView.setTypeface(typeface);

        try {
            // The first address is used whichever branch runs. The copy given to MediaUtils has
            // its colons percent-encoded, so 00:1A:2B becomes 00%3A1A%3A2B. An empty array throws
            // on macs[0]; the exception is caught and macAddress stays an empty string.
            String[] macs = DeviceUtils.getMacAddresses(this);
            if (macs.length > 1) {
                MediaUtils.setMacAddress(macs[0].replace(":", "%3A"));
                macAddress = macs[0];
            }
            else {
                macAddress = macs[0];
                MediaUtils.setMacAddress(macs[0].replace(":", "%3A"));
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        deviceIdText = (TextView) findViewById(R.id.device_id);
        deviceKeyText = (TextView) findViewById(R.id.device_key);
        okButton = (Button) findViewById(R.id.ok_button);
        deviceIdText.setText(macAddress);

        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    Intent mainIntent = new Intent(InstructionsActivity.this, HomeActivity.class);
                    mainIntent.putExtra("playlist", "yes");
                    // NEW_TASK together with CLEAR_TASK removes this activity and any beneath it,
                    // so Back cannot return here after HomeActivity starts.
                    mainIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                            Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(mainIntent);
                }
                catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // The base address comes from getlins.getlin(). If that call or the encryption below
        // throws, the catch falls back to fetchServerUrl.
        String url = getlins.getlin()+ AppConstants.deviceKeyPath;
        try {
            // create json request
            JSONObject j = new JSONObject();
            j.put("mac_address", macAddress);
            j.put("app_type", AppConstants.appType);
            String jsonText = j.toString();
            // Only the encrypted JSON text is sent, wrapped as {"data": <ciphertext>}.
            String encodedString = CryptoUtils.encrypt(AppConstants.encryptionKey, jsonText);
            JSONObject mainObject = new JSONObject();
            mainObject.put("data", encodedString);

            // create volley request
            RequestQueue requestQueue = Volley.newRequestQueue(this);
            Request<?> volleyRequest = new DeviceKeyRequest(
                    InstructionsActivity.this,
                    Request.Method.POST,
                    url,
                    mainObject,
                    new DeviceKeyResponseListener(InstructionsActivity.this),
                    new InstructionsErrorListener(InstructionsActivity.this));
            // The timeout is 9 s with one retry, which Volley raises to 18 s under the 1.0
            // multiplier.
            volleyRequest.setRetryPolicy(new DefaultRetryPolicy(9000,1,1.0f));
            volleyRequest.setShouldCache(false);
            requestQueue.add(volleyRequest);
        }
        catch (Exception e) {
            // The fallback runs only for exceptions raised while building or queuing the request.
            // A failed network response goes to InstructionsErrorListener instead.
            fetchServerUrl();
            e.printStackTrace();
        }
    }

    /**
     * GETs urlLookupEndpoint and expects a JSON object whose url field is a base address. It
     * appends deviceKeyPath and passes the result to startDeviceKeyRequest. This request keeps
     * Volley's default retry policy, and a failure or a reply without url is only printed, which
     * leaves the device key blank.
     */
    public final void fetchServerUrl() {
        try {
            // create volley get request
            RequestQueue requestQueue = Volley.newRequestQueue(InstructionsActivity.this);
            Request<?> stringRequest = new StringRequest(Request.Method.GET,
                    AppConstants.urlLookupEndpoint,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            try {
                                JSONObject jsonObject = new JSONObject(response);
                                String url = jsonObject.getString("url") + AppConstants.deviceKeyPath;
                                InstructionsActivity.startDeviceKeyRequest(InstructionsActivity.this, url);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    error.printStackTrace();
                }
            });
            stringRequest.setShouldCache(false);
            requestQueue.add(stringRequest);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Static entry point that forwards to fetchServerUrl on the given activity; a null activity
     * throws NullPointerException.
     */
    public static void startServerUrlFetch(InstructionsActivity in) { in.fetchServerUrl(); }

    /**
     * Sends the same encrypted mac_address and app_type payload as onCreate, but through a plain
     * JsonObjectRequest to the given url. The reply must be a JSON object whose data field
     * WeatherTask.decryptAes decrypts, using the encryption key's bytes, into a JSON object
     * holding device_key. That value replaces deviceKeyText. Any decryption or parse error is
     * printed and the key text is left unchanged.
     */
    public final void requestDeviceKey(String url) {
        try {
            // create json request
            JSONObject j = new JSONObject();
            j.put("mac_address", macAddress);
            j.put("app_type", AppConstants.appType);
            String jsonText = j.toString();
            String encodedString = CryptoUtils.encrypt(AppConstants.encryptionKey, jsonText);
            JSONObject mainObject = new JSONObject();
            mainObject.put("data", encodedString);

            // create volley post request
            RequestQueue requestQueue = Volley.newRequestQueue(this);
            Request<?> jsonRequest = new JsonObjectRequest(Request.Method.POST,
                    url,
                    mainObject,
                    new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject response) {
                            try {
                                String decryptedString = WeatherTask.decryptAes(response.getString("data"), AppConstants.encryptionKey.getBytes());
                                JSONObject j = new JSONObject(decryptedString);
                                deviceKeyText.setText(j.getString("device_key"));
                            }
                            catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            error.printStackTrace();
                        }
                    })
            {
                @Override
                public Map<String, String> getHeaders() {
                    HashMap<String, String> headers = new HashMap<>();
                    // Declares the JSON body type explicitly alongside the JSONObject payload.
                    headers.put("Content-Type", "application/json; charset=utf-8");
                    return headers;
                }
            };
            jsonRequest.setRetryPolicy(new DefaultRetryPolicy(9000, 1, 1.0f));
            jsonRequest.setShouldCache(false);
            requestQueue.add(jsonRequest);
        }
        catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Static entry point used by fetchServerUrl's response handler; it forwards the looked-up url
     * to requestDeviceKey on the given activity.
     */
    public static void startDeviceKeyRequest(InstructionsActivity in, String url) {
        in.requestDeviceKey(url);
    }

    /**
     * Wraps the base context with LanguageContextWrapper before attaching, so this screen's
     * resources come from the wrapped context.
     */
    @Override
    public void attachBaseContext(Context newBase) {
        super.attachBaseContext(LanguageContextWrapper.wrap(newBase));
    }
}
