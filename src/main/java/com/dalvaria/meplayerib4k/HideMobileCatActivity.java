/*
 * Fetches the player's live, VOD and series category names from the server and lets the user lock
 * or unlock each one, keeping locked names in a local category database. onCreate fills
 * requestParams for the live call and starts a chain. loadLiveCategories posts the form request,
 * and its success handler fills liveCategories and then calls loadVodCategories. loadVodCategories
 * replaces requestParams before sending its own request. Because loadLiveCategories' getParams
 * reads the shared requestParams field, the map must not be replaced before that request's body
 * has been built. setupCategoryAdapters binds the three category vectors to their lists and
 * installs tap handlers that toggle each category's lock state.
 */
package com.dalvaria.meplayerib4k;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import app.fragments.LanguageContextWrapper;
import app.fragments.adapters.CategoryAdapter;
import app.fragments.CategoryCallback;
import app.fragments.VolleyErrorListener;
import app.fragments.HideMobileCatRequest;
import app.fragments.CategoriesResponseListener;
import app.fragments.AppConstants;
import app.db.CategoryDb;

import com.rgvip.ibo4k.R;

import androidx.core.content.ContextCompat;
import androidx.appcompat.app.AppCompatActivity;

import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Screen for locking and unlocking live, VOD and series categories; liveCategories, vodCategories
 * and seriesCategories hold the category names for the three lists.
 */
public class HideMobileCatActivity extends AppCompatActivity {
    /**
     * These Vector objects themselves are passed to CategoryAdapter in setupCategoryAdapters, and
     * the code refills them in place with clear() and add() rather than assigning new vectors.
     */
    public Vector<String> liveCategories = new Vector<>();
    public Vector<String> vodCategories = new Vector<>();
    public Vector<String> seriesCategories = new Vector<>();

    public ListView liveList;
    public ListView vodList;
    public ListView seriesList;

    public CategoryAdapter liveAdapter;
    public CategoryAdapter vodAdapter;
    public CategoryAdapter seriesAdapter;

    /**
     * Form fields for the next player API call. Each load method replaces the whole map with
     * username, password and the action for its category type, for example action
     * get_live_categories for the live call.
     */
    public HashMap<String, String> requestParams;

    public RelativeLayout topRelativeLayout;
    /**
     * Read from the isTablet boolean resource. It decides which set of window flags onCreate
     * applies.
     */
    public boolean isTablet;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        isTablet = HideMobileCatActivity.this.getResources().getBoolean(R.bool.isTablet);
        setContentView(R.layout.activity_hide_mobile_cat);
        // Tablets get keep-screen-on and fullscreen, plus a hidden action bar and
        // HomeActivity.hideSystemUi. Other devices only get fullscreen and keep-screen-on.
        if (isTablet){
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getWindow().getDecorView().setSystemUiVisibility(8);
            if (getActionBar() != null) {
                getActionBar().hide();
            }
            HomeActivity.hideSystemUi(HideMobileCatActivity.this);
        }else {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }

        try {
            topRelativeLayout = (RelativeLayout) findViewById(R.id.top_relative_layout);
            // Glide loads the background drawable asynchronously. The layout shows
            // colorSettingBackground while the load runs or after it fails, and shows the drawable
            // once it is ready.
            Glide.with(HideMobileCatActivity.this)
                    .load(Integer.valueOf(R.drawable.time_format_background))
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
                            topRelativeLayout.setBackgroundColor(ContextCompat.getColor(HideMobileCatActivity.this, R.color.colorSettingBackground));
                        }

                        @Override
                        public void onLoadFailed(Drawable drawable) {
                            topRelativeLayout.setBackgroundColor(ContextCompat.getColor(HideMobileCatActivity.this, R.color.colorSettingBackground));
                        }
                    });
        }
        catch (Exception e){
            // The same fallback colour is applied if starting the Glide load itself throws.
            topRelativeLayout.setBackgroundColor(ContextCompat.getColor(HideMobileCatActivity.this, R.color.colorSettingBackground));
            e.printStackTrace();
        }

        this.liveList = (ListView) this.findViewById(R.id.tv_list_is);
        this.vodList = (ListView) this.findViewById(R.id.movies_list_is);
        this.seriesList = (ListView) this.findViewById(R.id.tvseries_list_is);

        // D-pad focus moves right from the live list to VOD to series, and left from series to VOD
        // to live.
        this.liveList.setNextFocusRightId(R.id.movies_list_is);
        this.vodList.setNextFocusRightId(R.id.tvseries_list_is);
        this.seriesList.setNextFocusLeftId(R.id.movies_list_is);
        this.vodList.setNextFocusLeftId(R.id.tv_list_is);

        // The lists start empty here, and liveCategories is cleared again when its response
        // arrives.
        this.liveCategories.clear();
        this.vodCategories.clear();
        this.seriesCategories.clear();

        Log.d("HideMobileCatActivity", "onCreate: load player categories");

        // load live categories
        try {
            // The map must be filled before loadLiveCategories runs, because its getParams reads
            // this field when Volley builds the request body, not when the request object is
            // created.
            this.requestParams = new HashMap<>();
            this.requestParams.clear();
            this.requestParams.put("username", AppConstants.username);
            this.requestParams.put("password", AppConstants.password);
            this.requestParams.put("action", "get_live_categories");
            loadLiveCategories();
        }
        catch (Exception e) {
            e.printStackTrace();
        }

        getWindow().getDecorView().setOnSystemUiVisibilityChangeListener(
                new View.OnSystemUiVisibilityChangeListener()
                {
                    @Override
                    public void onSystemUiVisibilityChange(int visibility)
                    {
                        // react when the navigation bar or the status bar becomes visible
                        if ((visibility & View.SYSTEM_UI_FLAG_HIDE_NAVIGATION) == 0 || (visibility & View.SYSTEM_UI_FLAG_FULLSCREEN) == 0)
                        {
                            new Handler().postDelayed(new Runnable()
                            {
                                @Override
                                public void run()
                                {

                                }
                            }, 2000);
                        }
                    }
                });
    }

    /**
     * Posts a form-encoded request for live categories to serverUrl + playerApiPath, using the
     * current requestParams. On success it expects a JSON array of objects and keeps only each
     * category_name: [{"category_name":"News"},{"category_name":"Sports"}] yields [News, Sports].
     * It then chains to loadVodCategories. A network error is only logged, and loadVodCategories
     * is then not called.
     */
    public final void loadLiveCategories(){
        RequestQueue requestQueue = Volley.newRequestQueue(this);
        Request<?> stringRequest = new StringRequest(
                Request.Method.POST,
                AppConstants.serverUrl + AppConstants.playerApiPath,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            // load categories from json
                            liveCategories.clear();
                            // A body that is not a JSON array throws here. The exception is
                            // printed, and liveCategories stays empty because it was cleared just
                            // above.
                            JSONArray jsonArray = new JSONArray(response);
                            for (int i = 0; i < jsonArray.length(); ++i) {
                                JSONObject jsonObject = jsonArray.getJSONObject(i);
                                // getString throws if an object lacks category_name. Names added
                                // before that entry remain, but later entries and the VOD load are
                                // skipped.
                                liveCategories.add(jsonObject.getString("category_name"));
                            }
                            // Called only from the live response, by which time the live request
                            // has already been sent, so overwriting requestParams no longer
                            // affects its body.
                            loadVodCategories();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.i("mylog", "Volley error : " + error);
                    }
                }) {
            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> params = new HashMap<String, String>();
                // This Content-Type matches the URL-encoded form fields that getParams supplies.
                params.put("Content-Type", "application/x-www-form-urlencoded");
                return params;
            }

            @Override
            public Map<String, String> getParams() {
                // A null map gives Volley no parameters, so the request goes out without form
                // fields.
                if (requestParams == null) {
                    return null;
                }

                // Returns a copy of the shared map rather than the map itself.
                Map<String, String> params = new HashMap<String, String>();
                for (String key : requestParams.keySet()) {
                    params.put(key, requestParams.get(key));
                }
                return params;
            }

        };
        // The timeout is 10 s with one retry. Under the 1.0 backoff multiplier Volley adds the
        // current timeout to itself, so the retry waits 20 s. Caching is off, so every load
        // reaches the server.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(10000,1,1.0f));
        stringRequest.setShouldCache(false);
        requestQueue.add(stringRequest);
    }

    /**
     * Sends the same player API request as the VOD load, but with action get_series_categories and
     * CategoryCallback as the success listener. requestParams is rebuilt first so it is in place
     * before HideMobileCatRequest, which receives this activity, is queued.
     */
    public final void loadSeriesCategories() {
        // create player request
        this.requestParams = new HashMap<>();
        this.requestParams.clear();
        this.requestParams.put("username", AppConstants.username);
        this.requestParams.put("password", AppConstants.password);
        this.requestParams.put("action", "get_series_categories");

        RequestQueue requestQueue = Volley.newRequestQueue(this);
        Request<?> stringRequest = new HideMobileCatRequest(this,
                Request.Method.POST,
                AppConstants.serverUrl + AppConstants.playerApiPath,
                new CategoryCallback(HideMobileCatActivity.this),
                new VolleyErrorListener(HideMobileCatActivity.this));
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(10000,1,1.0f));
        stringRequest.setShouldCache(false);
        requestQueue.add(stringRequest);
    }

    /**
     * Rebuilds requestParams with action get_vod_categories, then posts through
     * HideMobileCatRequest. CategoriesResponseListener handles the reply and VolleyErrorListener
     * handles failures, with the same 10 s, one-retry policy as the live load.
     */
    public final void loadVodCategories() {
        // create player request
        this.requestParams = new HashMap<>();
        this.requestParams.clear();
        this.requestParams.put("username", AppConstants.username);
        this.requestParams.put("password", AppConstants.password);
        this.requestParams.put("action", "get_vod_categories");

        RequestQueue requestQueue = Volley.newRequestQueue(this);
        Request<?> stringRequest = new HideMobileCatRequest(this,
                Request.Method.POST,
                AppConstants.serverUrl + AppConstants.playerApiPath,
                new CategoriesResponseListener(HideMobileCatActivity.this),
                new VolleyErrorListener(HideMobileCatActivity.this));
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(10000,1,1.0f));
        stringRequest.setShouldCache(false);
        requestQueue.add(stringRequest);
    }

    /**
     * Passes the base context through LanguageContextWrapper.wrap before the activity attaches, so
     * resources and strings come from the wrapped context.
     */
    @Override
    public void attachBaseContext(Context newBase) {
        super.attachBaseContext(LanguageContextWrapper.wrap(newBase));
    }

    /**
     * Creates one CategoryAdapter per list over the category vectors, tagged live, vod and series.
     * Each list gets a tap handler that flips a category between locked and allowed. The three
     * handlers differ only in the table they write: catptable, movieptable or seriesptable. All
     * three share one CategoryDb instance. An exception while wiring is printed and leaves the
     * remaining lists without adapters.
     */
    public final void setupCategoryAdapters() {
        try {
            final CategoryDb categoryDb = new CategoryDb(this);

            // live tv list view
            liveAdapter = new CategoryAdapter(this, R.layout.text_item24_mobile, liveCategories, "live");
            this.liveList.setAdapter(liveAdapter);
            this.liveList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    try {
                        ImageView im = (ImageView) view.findViewById(R.id.cat_img);
                        TextView tv = (TextView) view.findViewById(R.id.cat_name);
                        String setText = null;
                        // The row image's content description holds the lock state. Only "allowit"
                        // counts as allowed, so a tap locks it, and any other value such as
                        // "lockit" unlocks it. For example, tapping an allowed "Sports" row
                        // inserts categoryPrefix + "Sports" into catptable, shows lock_pic and
                        // sets "lockit"; tapping again deletes that key and restores allow_pic.
                        if (im.getContentDescription().equals("allowit")) {
                            Toast.makeText(HideMobileCatActivity.this, tv.getText().toString() + " category is blocked.", Toast.LENGTH_SHORT).show();
                            // The stored key is categoryPrefix plus the visible name, so unlocking
                            // deletes the row only when the prefix and text match exactly.
                            categoryDb.insertCategory(AppConstants.categoryPrefix + tv.getText().toString(), "catptable");
                            im.setBackgroundResource(R.drawable.lock_pic);
                            setText = "lockit";
                        } else {
                            Toast.makeText(HideMobileCatActivity.this, tv.getText().toString() + " category is unblocked.", Toast.LENGTH_SHORT).show();
                            categoryDb.deleteCategory(AppConstants.categoryPrefix + tv.getText().toString(), "catptable");
                            im.setBackgroundResource(R.drawable.allow_pic);
                            setText = "allowit";
                        }
                        // The description is set last. If the database call throws, control jumps
                        // to the catch before the icon or description change, so the row keeps its
                        // previous state.
                        im.setContentDescription(setText);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

            // vod list view
            vodAdapter = new CategoryAdapter(this, R.layout.text_item24_mobile, vodCategories, "vod");
            this.vodList.setAdapter(vodAdapter);
            this.vodList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    try {
                        ImageView im = (ImageView) view.findViewById(R.id.cat_img);
                        TextView tv = (TextView) view.findViewById(R.id.cat_name);
                        String setText = null;
                        // Same toggle as the live list, using table movieptable.
                        if (im.getContentDescription().equals("allowit")) {
                            Toast.makeText(HideMobileCatActivity.this, tv.getText().toString() + " category is blocked.", Toast.LENGTH_SHORT).show();
                            categoryDb.insertCategory(AppConstants.categoryPrefix + tv.getText().toString(), "movieptable");
                            im.setBackgroundResource(R.drawable.lock_pic);
                            setText = "lockit";
                        } else {
                            Toast.makeText(HideMobileCatActivity.this, tv.getText().toString() + " category is unblocked.", Toast.LENGTH_SHORT).show();
                            categoryDb.deleteCategory(AppConstants.categoryPrefix + tv.getText().toString(), "movieptable");
                            im.setBackgroundResource(R.drawable.allow_pic);
                            setText = "allowit";
                        }
                        im.setContentDescription(setText);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

            // series list view
            seriesAdapter = new CategoryAdapter(this, R.layout.text_item24_mobile, seriesCategories, "series");
            this.seriesList.setAdapter(seriesAdapter);
            this.seriesList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    try {
                        ImageView im = (ImageView) view.findViewById(R.id.cat_img);
                        TextView tv = (TextView) view.findViewById(R.id.cat_name);
                        String setText = null;
                        // Same toggle as the live list, using table seriesptable.
                        if (im.getContentDescription().equals("allowit")) {
                            Toast.makeText(HideMobileCatActivity.this, tv.getText().toString() + " category is blocked.", Toast.LENGTH_SHORT).show();
                            categoryDb.insertCategory(AppConstants.categoryPrefix + tv.getText().toString(), "seriesptable");
                            im.setBackgroundResource(R.drawable.lock_pic);
                            setText = "lockit";
                        } else {
                            Toast.makeText(HideMobileCatActivity.this, tv.getText().toString() + " category is unblocked.", Toast.LENGTH_SHORT).show();
                            categoryDb.deleteCategory(AppConstants.categoryPrefix + tv.getText().toString(), "seriesptable");
                            im.setBackgroundResource(R.drawable.allow_pic);
                            setText = "allowit";
                        }
                        im.setContentDescription(setText);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
