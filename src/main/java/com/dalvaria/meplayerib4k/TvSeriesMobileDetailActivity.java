/*
 * Shows the seasons and episodes of one series, loaded through DetailLoader by a Volley POST of
 * get_series_info. The reply is parsed into Season objects and stored in the static
 * SeriesCache.seasons map, keyed by season number. The season list is filled from those keys, and
 * the episode list from the lowest season. Both lists get their adapters and click listeners only
 * after a parse succeeds, so a failed request or a bad reply leaves them empty. The fields are
 * public so that the listeners, which are given the loader, can read and change them.
 */
package com.dalvaria.meplayerib4k;

import android.content.Context;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import app.db.HistoryDatabase;
import app.fragments.AppConstants;
import app.fragments.EpisodeClickListener;
import app.fragments.LanguageContextWrapper;
import app.fragments.SeasonClickListener;
import app.fragments.SeriesCache;
import app.fragments.models.Season;

import com.rgvip.ibo4k.R;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Vector;

/**
 * The seasons and episodes of the series that it is started with (extra series_id): a season
 * switches the episode list, and an episode opens the player chosen in the settings.
 */
public class TvSeriesMobileDetailActivity extends AppCompatActivity {
    /**
     * The credentials are copied when the activity is built, so later changes to AppConstants do
     * not reach it.
     */
    public String userName = AppConstants.username;
    public String password = AppConstants.password;
    /**
     * May be null; the request then sends the text "null" as the id.
     */
    public String seriesStreamId;
    /**
     * These stay empty until a reply arrives, so an episode chosen earlier records an empty series
     * name in the history.
     */
    public String seriesName = "";
    public String logo = "";
    public String year = "";
    public String episodeTitle = "";
    /**
     * Stays 0 when the reply has no seasons.
     */
    public int seasonNumber;
    /**
     * These vectors back the adapters and are cleared and refilled in place.
     */
    public Vector<String> seasonNumbers = new Vector<>();
    public Vector<Season.Episode> episodes = new Vector<>();
    public ListView seasonList;
    public ListView episodeList;
    public ArrayAdapter<Season.Episode> episodeListAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tv_series_mobile_detail);
        seasonList = findViewById(R.id.season_list);
        episodeList = findViewById(R.id.episode_list);
        seriesStreamId = getIntent().getStringExtra("series_id");
        // The load is asynchronous, so onCreate returns before the lists have any content.
        new DetailLoader(this).load();
    }

    /**
     * Called when an episode is chosen, before its player opens: the series moves to the top of
     * the series history.
     */
    public static void onEpisodeClicked(TvSeriesMobileDetailActivity activity) {
        // The series is removed before it is added, so it appears once, as the newest entry.
        HistoryDatabase history = new HistoryDatabase(activity);
        history.removeSeriesChannel(activity.seriesName);
        history.addSeriesHistory(activity.seriesName);
    }

    @Override
    public void attachBaseContext(Context newBase) {
        super.attachBaseContext(LanguageContextWrapper.wrap(newBase));
    }

    /**
     * Loads the series info and fills the seasons (SeriesCache) and the first season's episodes.
     */
    public static class DetailLoader implements Response.Listener<String> {
        /**
         * The loader keeps the activity for as long as the request is pending.
         */
        public final TvSeriesMobileDetailActivity activity;

        public DetailLoader(TvSeriesMobileDetailActivity activity) {
            this.activity = activity;
        }

        public void load() {
            StringRequest request = new StringRequest(Request.Method.POST, AppConstants.serverUrl + AppConstants.playerApiPath,
                    this, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // An error is only logged: there is no retry, and the screen stays empty.
                    error.printStackTrace();
                }
            }) {
                @Override
                public Map<String, String> getParams() {
                    // Volley sends this map as the form body of the POST.
                    Map<String, String> params = new HashMap<>();
                    params.put("username", activity.userName);
                    params.put("password", activity.password);
                    params.put("action", "get_series_info");
                    params.put("series_id", String.valueOf(activity.seriesStreamId));
                    return params;
                }
            };
            // Caching is off, so every open fetches fresh data.
            request.setShouldCache(false);
            // Each load creates a new request queue.
            Volley.newRequestQueue(activity).add(request);
        }

        @Override
        public void onResponse(String response) {
            try {
                JSONObject reply = new JSONObject(response);
                // A reply without info throws here; the catch below logs it and the lists are
                // never set.
                JSONObject info = reply.getJSONObject("info");
                // optString gives the empty string for a missing field.
                activity.seriesName = info.optString("name");
                activity.logo = info.optString("cover");
                activity.year = info.optString("releaseDate");
                // The map is static and shared, so it has to be cleared, or the seasons of an
                // earlier series would remain.
                SeriesCache.seasons.clear();
                JSONObject seasons = reply.getJSONObject("episodes");
                for (Iterator<String> keys = seasons.keys(); keys.hasNext(); ) {
                    String key = keys.next();
                    Season season = new Season();
                    JSONArray list = seasons.getJSONArray(key);
                    for (int i = 0; i < list.length(); i++) {
                        JSONObject json = list.getJSONObject(i);
                        Season.Episode episode = new Season.Episode();
                        // Each of these fields is required; a missing one throws and stops the
                        // parse, leaving SeriesCache with only the seasons stored so far.
                        episode.id = json.getString("id");
                        episode.extension = json.getString("container_extension");
                        episode.title = json.getString("title");
                        season.episodes.add(episode);
                    }
                    // A key that is not a number throws. Integer keys sort numerically, so keys
                    // "10", "2" and "1" end up in the order 1, 2, 10.
                    SeriesCache.seasons.put(Integer.parseInt(key), season);
                }
                activity.seasonNumbers.clear();
                // Iteration follows the sorted keys, so the season labels are ascending.
                for (Integer number : SeriesCache.seasons.keySet()) {
                    activity.seasonNumbers.add(String.valueOf(number));
                }
                activity.episodes.clear();
                // firstKey throws on an empty sorted map, so a series with no seasons keeps season
                // 0 and an empty episode list.
                if (!SeriesCache.seasons.isEmpty()) {
                    activity.seasonNumber = SeriesCache.seasons.firstKey();
                    activity.episodes.addAll(SeriesCache.seasons.firstEntry().getValue().episodes);
                }
                // The adapters are built after the data is in place, and new ones are built on
                // every reply.
                activity.seasonList.setAdapter(new ArrayAdapter<>(activity, R.layout.season_item, R.id.season_number, activity.seasonNumbers));
                activity.episodeListAdapter = new ArrayAdapter<>(activity, R.layout.settings_list_item, R.id.settings_item_text, activity.episodes);
                activity.episodeList.setAdapter(activity.episodeListAdapter);
                // The listeners get the loader, not the activity, and reach the activity through
                // its field.
                activity.seasonList.setOnItemClickListener(new SeasonClickListener(this));
                activity.episodeList.setOnItemClickListener(new EpisodeClickListener(this));
            } catch (Exception e) {
                // Any parse failure is only logged.
                e.printStackTrace();
            }
        }
    }
}
