package app.fragments;

import com.android.volley.Response;
import com.dalvaria.meplayerib4k.HideMobileCatActivity;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Parses the category name list and then starts loading series categories.
 */
public class CategoriesResponseListener implements Response.Listener<String> {

    public final HideMobileCatActivity activity;

    public CategoriesResponseListener(HideMobileCatActivity activity)
    {
        this.activity = activity;
    }
    @Override
    public void onResponse(String response) {

        try {

            // The list is emptied first, so a parse failure leaves it partly filled or empty;
            // series categories are loaded either way.
            activity.vodCategories.clear();

            JSONArray categoriesArray = new JSONArray(response);

            for (int i = 0; i < categoriesArray.length(); i++) {
                JSONObject categoryObj = categoriesArray.getJSONObject(i);
                activity.vodCategories.add(categoryObj.getString("category_name"));
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        activity.loadSeriesCategories();

    }
}
