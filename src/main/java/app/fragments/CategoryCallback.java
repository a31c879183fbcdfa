package app.fragments;

import android.util.Log;

import com.dalvaria.meplayerib4k.HideMobileCatActivity;

import org.json.JSONArray;
import org.json.JSONObject;

import com.android.volley.Response;

/**
 * Handles the series-category response for HideMobileCatActivity.
 */
public class CategoryCallback implements Response.Listener<String> {
    public final HideMobileCatActivity activity;

    public CategoryCallback(HideMobileCatActivity activity) {
        this.activity = activity;
    }

    /**
     * Expects a JSON array string; the list is cleared first, so a malformed reply leaves it empty,
     * and the adapters are set up either way.
     */
    @Override
    public void onResponse(String response) {
        try {
            activity.seriesCategories.clear();
            JSONArray seriesCatsArray = new JSONArray(response);
            for (int j = 0; j < seriesCatsArray.length(); j++) {
                JSONObject category = seriesCatsArray.getJSONObject(j);
                String category_name = category.getString("category_name");
                activity.seriesCategories.add(category_name);
            }
            Log.d("HideMobileCatActivity", "onCreate: " + activity.liveCategories.size());
            Log.d("HideMobileCatActivity", "onCreate: " + activity.vodCategories.size());
            Log.d("HideMobileCatActivity", "onCreate: " + activity.seriesCategories.size());
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Called after all series names are added, or after a malformed reply.
        activity.setupCategoryAdapters();
    }
}
