package com.dalvaria.meplayerib4k;

import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import app.db.SeriesEpisodeDb;
import app.fragments.LanguageContextWrapper;

import com.rgvip.ibo4k.R;

/**
 * What the series players share: the extras that EpisodeClickListener starts them with (url,
 * name, orgName, seasonNo, epPos and the like), of which the screen shows the name. Opening an
 * episode keeps it in SeriesEpisodeDb as its series' last one.
 */
public class SeriesPlayerActivity extends AppCompatActivity {
    public TextView titleText;
    /**
     * The RecentDb key of the playback position: the movie's name, or series, season and episode
     * number joined, as the series page reads it.
     */
    public String progressKey;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_series_player);
        titleText = findViewById(R.id.player_title);
        titleText.setText(getIntent().getStringExtra("name"));
        // The name is the key for a movie; for a series it is replaced below.
        progressKey = getIntent().getStringExtra("name");
        if ("series".equals(getIntent().getStringExtra("vodOrSeries"))) {
            String series = getIntent().getStringExtra("orgName");
            // A missing seasonNo gives "0". epPos counts from zero and the episode is stored from
            // one: epPos 2 becomes "3".
            String season = String.valueOf(getIntent().getIntExtra("seasonNo", 0));
            String episode = String.valueOf(getIntent().getIntExtra("epPos", 0) + 1);
            SeriesEpisodeDb lastWatched = new SeriesEpisodeDb(this);
            // One row per series: an existing one is updated and otherwise one is added.
            if (lastWatched.hasSeries(series)) {
                lastWatched.updateEpisode(series, season, episode);
            } else {
                lastWatched.addEpisode(series, season, episode);
            }
            // Joined with no separator: series "Dark", season 1, episode 3 give "Dark13".
            progressKey = series + season + episode;
        }
    }

    @Override
    public void attachBaseContext(Context newBase) {
        super.attachBaseContext(LanguageContextWrapper.wrap(newBase));
    }
}
