/*
 * Parses the movie-info reply and writes each field straight into the public views of
 * MoviesOneActivity. "info" and "movie_data" are required: if either is missing, the outer catch
 * prints the error before any view is changed. Single fields fall back through optString.
 */
package app.fragments;

import com.android.volley.Response;
import com.bumptech.glide.Glide;
import com.dalvaria.meplayerib4k.MoviesOneActivity;
import com.rgvip.ibo4k.R;

import org.json.JSONObject;

/**
 * Fills the movies screen's info panel from the get_vod_info reply: "info" and "movie_data".
 * A missing field shows as "n/a"; the rating is out of 10 and shown as stars out of 5.
 */
public class VodInfoListener implements Response.Listener<String> {
    public final MoviesOneActivity activity;

    public VodInfoListener(MoviesOneActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(String response) {
        try {
            JSONObject reply = new JSONObject(response);
            JSONObject info = reply.getJSONObject("info");
            activity.movieNameText.setText(reply.getJSONObject("movie_data").optString("name", "n/a"));
            activity.genreText.setText(info.optString("genre", "n/a"));
            activity.ageText.setText(info.optString("age", "n/a"));
            activity.yearText.setText(info.optString("releasedate", "n/a"));
            activity.lengthText.setText(info.optString("duration", "n/a"));
            activity.directorText.setText(info.optString("director", "n/a"));
            activity.actorsText.setText(info.optString("cast", "n/a"));
            activity.descriptionText.setText(info.optString("plot", "n/a"));
            try {
                // The rating text is halved, so "7.6" becomes 3.8 stars. A non-number such as
                // "n/a" gives zero stars, and this local catch lets the poster below still load.
                activity.ratingBar.setRating(Float.parseFloat(info.optString("rating", "0")) / 2);
            } catch (NumberFormatException e) {
                activity.ratingBar.setRating(0);
            }
            // Loads the poster asynchronously, showing the placeholder while it loads.
            Glide.with(activity).load(info.optString("movie_image")).placeholder(R.drawable.placeholderblue1).into(activity.posterImage);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
