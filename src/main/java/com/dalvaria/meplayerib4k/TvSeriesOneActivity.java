/*
 * Fills a series page from a get_series_info POST, sent as a SeriesRequest to the server's player
 * API. The response and error listeners are given this activity. Its view and text fields are
 * public so those listeners can fill them. The episode store, the progress store and the
 * calculator are created before the request is queued, so they exist before any response is
 * handled. onCreate only queues the request and returns; the page stays empty until a reply
 * arrives.
 */
package com.dalvaria.meplayerib4k;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.Request;
import com.android.volley.toolbox.Volley;
import app.db.RecentDb;
import app.db.SeriesEpisodeDb;
import app.fragments.AppConstants;
import app.fragments.LanguageContextWrapper;
import app.fragments.ProgressCalculator;
import app.fragments.SeriesErrorListener;
import app.fragments.SeriesInfoResponseListener;
import app.fragments.SeriesRequest;

import com.rgvip.ibo4k.R;

import java.util.HashMap;

/**
 * A series' page: get_series_info for the series_id that it is started with fills it, with a
 * continue row for the last episode watched.
 */
public class TvSeriesOneActivity extends AppCompatActivity {
    /**
     * Kept on the activity; the request is given the activity, not this map.
     */
    public HashMap<String, String> params;
    public SeriesEpisodeDb lastWatched;
    public RecentDb progressStore;
    /**
     * Each activity gets its own calculator.
     */
    public ProgressCalculator progressHelper = new ProgressCalculator();

    /**
     * Nothing in this class sets these; they stay null until the listeners do.
     */
    public String seriesName, coverUrl, genre, plot, cast, rating, director, releaseDate;
    public ImageView coverImage;
    public TextView nameText, detailText, genreText, releaseDateText, extraText, directorText, castText, plotText;
    public RatingBar ratingBar;
    public View continueLayout;
    public ProgressBar continueProgress;
    public TextView continueEpisodeText;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tv_series_one);
        coverImage = findViewById(R.id.series_cover);
        nameText = findViewById(R.id.series_name);
        detailText = findViewById(R.id.series_detail);
        genreText = findViewById(R.id.series_genre);
        releaseDateText = findViewById(R.id.series_release_date);
        extraText = findViewById(R.id.series_extra);
        directorText = findViewById(R.id.series_director);
        castText = findViewById(R.id.series_cast);
        plotText = findViewById(R.id.series_plot);
        ratingBar = findViewById(R.id.series_rating);
        continueLayout = findViewById(R.id.continue_layout);
        continueProgress = findViewById(R.id.continue_progress);
        continueEpisodeText = findViewById(R.id.continue_episode);
        // Both stores are opened before the request is queued.
        lastWatched = new SeriesEpisodeDb(this);
        progressStore = new RecentDb(this);

        params = new HashMap<>();
        params.put("username", AppConstants.username);
        params.put("password", AppConstants.password);
        params.put("action", "get_series_info");
        // A missing series_id extra is sent as the text "null".
        params.put("series_id", String.valueOf(getIntent().getStringExtra("series_id")));
        SeriesRequest request = new SeriesRequest(this, Request.Method.POST, AppConstants.serverUrl + AppConstants.playerApiPath,
                new SeriesInfoResponseListener(this), new SeriesErrorListener(this));
        // Caching is off, so every open fetches the series again.
        request.setShouldCache(false);
        Volley.newRequestQueue(this).add(request);
    }

    @Override
    public void attachBaseContext(Context newBase) {
        super.attachBaseContext(LanguageContextWrapper.wrap(newBase));
    }
}
