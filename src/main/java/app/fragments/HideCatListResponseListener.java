/*
 * Parses a JSON array reply, replaces the activity's secondaryCategories with each element's
 * "category_name", then asks the activity to show them.
 */
package app.fragments;

import com.android.volley.Response;
import com.dalvaria.meplayerib4k.HideCatActivity;

import org.json.JSONArray;
import org.json.JSONObject;

public class HideCatListResponseListener implements Response.Listener<String> {
    public final HideCatActivity activity;
    public  HideCatListResponseListener(HideCatActivity activity) {
        this.activity = activity;
    }


    @Override
    public void onResponse(String response) {
        try {
            // Loading is hidden before parsing, and the catch hides it again. If an element lacks
            // category_name, the list keeps only the names added before it, and
            // showSecondaryCategories is not called.
            activity.hideLoading();
            activity.secondaryCategories.clear();
            JSONArray array = new JSONArray(response);
            String catName;
            for (int i = 0; i < array.length(); i++) {
                JSONObject obj = array.getJSONObject(i);
                catName = obj.getString("category_name");
                activity.secondaryCategories.add(catName);
            }
            activity.showSecondaryCategories();
        } catch (Exception e) {
            activity.hideLoading();
            e.printStackTrace();
        }
    }
}
