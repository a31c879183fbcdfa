/*
 * Loads the panel's live categories, then its VOD categories, through two POST requests that run
 * one after the other, and lets each row lock or unlock its category. onCreate sends only the live
 * request; showPrimaryCategories draws the live list and then sends the VOD request, and
 * showSecondaryCategories draws the second list. Both requests go through loadCategories, which
 * replaces the shared params map each time. A tap on a row writes or deletes the prefixed category
 * name in CategoryDb and flips the row's icon at once.
 */
package com.dalvaria.meplayerib4k;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.toolbox.Volley;
import app.db.CategoryDb;
import app.fragments.AppConstants;
import app.fragments.HideCatErrorListener;
import app.fragments.HideCatListResponseListener;
import app.fragments.HideCatRequest;
import app.fragments.HideCatResponseListener;
import app.fragments.LanguageContextWrapper;
import app.fragments.adapters.CategoryAdapter;

import com.rgvip.ibo4k.R;

import java.util.HashMap;
import java.util.Vector;

/**
 * TV screen for locking and unlocking categories: live categories first, then VOD categories, each
 * in its own list. A tap on a row locks or unlocks that category in CategoryDb.
 */
public class HideCatActivity extends AppCompatActivity {
    /**
     * Replaced by a new map on every loadCategories call, so it holds the username, password and
     * action of the latest request only.
     */
    public HashMap<String, String> params;
    /**
     * Handed as is to CategoryAdapter, so the list shows whatever this Vector holds when the
     * adapter is set.
     */
    public Vector<String> primaryCategories = new Vector<>();
    public Vector<String> secondaryCategories = new Vector<>();

    public ListView primaryList;
    public ListView secondaryList;
    public ProgressBar loading;
    public RequestQueue requestQueue;
    public CategoryDb categoryDb;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hide_cat);
        HomeActivity.hideSystemUi(this);
        primaryList = findViewById(R.id.live_cat_list);
        secondaryList = findViewById(R.id.vod_cat_list);
        loading = findViewById(R.id.loading_progress);
        categoryDb = new CategoryDb(this);
        requestQueue = Volley.newRequestQueue(this);
        // Only the live request starts here. The VOD request follows from showPrimaryCategories,
        // so the two lists load in turn.
        loadCategories("get_live_categories", new HideCatResponseListener(this));
    }

    /**
     * Posts the panel action; params is read by HideCatRequest when the request is sent.
     */
    public final void loadCategories(String action, Response.Listener<String> listener) {
        // Shown again for every request; hideLoading is the only method here that hides it.
        loading.setVisibility(View.VISIBLE);
        params = new HashMap<>();
        params.put("username", AppConstants.username);
        params.put("password", AppConstants.password);
        params.put("action", action);
        HideCatRequest request = new HideCatRequest(this, Request.Method.POST,
                AppConstants.serverUrl + AppConstants.playerApiPath, listener, new HideCatErrorListener(this));
        // With caching off, every visit asks the panel for its current categories.
        request.setShouldCache(false);
        requestQueue.add(request);
    }

    public void hideLoading() {
        loading.setVisibility(View.GONE);
    }

    /**
     * Shows the live categories, then asks for the VOD categories.
     */
    public static void showPrimaryCategories(HideCatActivity activity) {
        // The live list is drawn before the VOD request goes out, so that request replaces params
        // only once the live response is in.
        activity.showCategories(activity.primaryList, activity.primaryCategories, "live", "catptable");
        activity.loadCategories("get_vod_categories", new HideCatListResponseListener(activity));
    }

    public void showSecondaryCategories() {
        showCategories(secondaryList, secondaryCategories, "vod", "movieptable");
    }

    /**
     * table picks the CategoryDb table: "catptable" for live and "movieptable" for VOD.
     * HomeActivity.fillCatalogue reads "movieptable" to leave locked movie categories out.
     */
    public final void showCategories(ListView list, Vector<String> categories, String type, final String table) {
        list.setAdapter(new CategoryAdapter(this, R.layout.text_item24_mobile, categories, type));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ImageView icon = view.findViewById(R.id.cat_img);
                String name = ((TextView) view.findViewById(R.id.cat_name)).getText().toString();
                // The icon's content description records the row's state: "allowit" means
                // unlocked, so a tap locks it, and any other value is taken as locked, so a tap
                // unlocks it.
                if ("allowit".contentEquals(icon.getContentDescription())) {
                    Toast.makeText(HideCatActivity.this, name + " category is blocked.", Toast.LENGTH_SHORT).show();
                    // The name is stored with AppConstants.categoryPrefix in front, the same form
                    // that HomeActivity.fillCatalogue looks up, so both places must use the same
                    // prefix.
                    categoryDb.insertCategory(AppConstants.categoryPrefix + name, table);
                    // The icon and its description are switched here rather than by reloading the
                    // list, so the row shows its new state at once and the next tap takes the
                    // other branch.
                    icon.setBackgroundResource(R.drawable.lock_pic);
                    icon.setContentDescription("lockit");
                } else {
                    Toast.makeText(HideCatActivity.this, name + " category is unblocked.", Toast.LENGTH_SHORT).show();
                    categoryDb.deleteCategory(AppConstants.categoryPrefix + name, table);
                    icon.setBackgroundResource(R.drawable.allow_pic);
                    icon.setContentDescription("allowit");
                }
            }
        });
    }

    @Override
    public void attachBaseContext(Context newBase) {
        // Applies the app language from the settings to this screen before any view is built.
        super.attachBaseContext(LanguageContextWrapper.wrap(newBase));
    }
}
