/*
 * Parses a JSON array reply into the activity's primaryCategories, one "category_name" per
 * element, then shows them through HideCatActivity.showPrimaryCategories.
 */
package app.fragments;

import com.android.volley.Response;
import com.dalvaria.meplayerib4k.HideCatActivity;

import org.json.JSONArray;
import org.json.JSONObject;

public class HideCatResponseListener implements Response.Listener<String> {
    public final HideCatActivity activity;
    public HideCatResponseListener(HideCatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(String response) {
        try {
            activity.hideLoading();
            // The list is cleared before parsing, so a reply that is not a JSON array leaves it
            // empty. A bad element leaves a partial list, and nothing is shown.
            activity.primaryCategories.clear();
            JSONArray array = new JSONArray(response);
            String catName;
            for (int i = 0; i < array.length(); i++) {
                JSONObject obj = array.getJSONObject(i);
                catName = obj.getString("category_name");
                activity.primaryCategories.add(catName);
            }
            HideCatActivity.showPrimaryCategories(activity);
        } catch (Exception e) {
            activity.hideLoading();
            e.printStackTrace();
        }
    }
}
