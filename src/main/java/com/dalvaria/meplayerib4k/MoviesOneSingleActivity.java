package com.dalvaria.meplayerib4k;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import app.db.FavouriteDb;
import app.db.HistoryDatabase;
import app.fragments.AppConstants;
import app.fragments.LanguageContextWrapper;

import com.bumptech.glide.Glide;
import com.dalvaria.meplayerib4k.VlcPlayer.VlcMobileTvSeriesPlayerActivity;
import com.rgvip.ibo4k.R;

/**
 * A movie's detail screen: shows the extras that the movies screen starts it with, plays the
 * movie in the player chosen in the settings and adds or removes it as a favourite.
 */
public class MoviesOneSingleActivity extends AppCompatActivity {
    public Button playButton, favouriteButton;
    public FavouriteDb favouritesStore;
    /** The movie under the key that the VOD favourites and history keep: server + stream id. */
    public String movieKey;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_movies_one_single);
        // views and extras are paired by index, so both arrays must keep the same length and the
        // same order.
        int[] views = {R.id.single_name, R.id.single_genre, R.id.single_release, R.id.single_duration,
                R.id.single_rating, R.id.single_director, R.id.single_cast, R.id.single_plot};
        String[] extras = {"name", "movieGenre", "releaseDate", "duration", "movieRating", "movieDirector", "movieCast", "moviePlot"};
        for (int i = 0; i < views.length; i++) {
            ((TextView) findViewById(views[i])).setText(getIntent().getStringExtra(extras[i]));
        }
        // The placeholder shows while the poster loads.
        Glide.with(this).load(getIntent().getStringExtra("movieImage")).placeholder(R.drawable.placeholderblue1)
                .into((ImageView) findViewById(R.id.single_poster));

        // Joined with no separator: server "S" and stream id "123" give "S123". The same movie on
        // another server gets another key, and a missing streamId extra ends the key in "null".
        movieKey = AppConstants.serverUrl + getIntent().getStringExtra("streamId");
        favouritesStore = new FavouriteDb(this);
        playButton = findViewById(R.id.single_play);
        favouriteButton = findViewById(R.id.single_favourite);
        showFavourite();
        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                play();
            }
        });
        favouriteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the store on every click instead of caching a flag, so the toggle follows
                // whatever is stored now.
                if (favouritesStore.getVodFavourites().contains(movieKey)) {
                    favouritesStore.removeVodFavourite(movieKey);
                } else {
                    favouritesStore.addVodFavourite(movieKey);
                }
                // Relabels after every change, so the label always matches the stored state.
                showFavourite();
            }
        });
    }

    /** The favourite control's label says what a click on it will do. */
    public void showFavourite() {
        favouriteButton.setText(getResources().getString(favouritesStore.getVodFavourites().contains(movieKey)
                ? R.string.remove_from_favourites : R.string.add_to_favourite));
    }

    /**
     * Puts the movie at the top of the VOD history and opens it in the player chosen in the
     * settings, as EpisodeClickListener does for an episode.
     */
    public void play() {
        HistoryDatabase history = new HistoryDatabase(this);
        // Removing before adding keeps one entry for the movie, at the newest end of the history.
        history.removeVodChannel(movieKey);
        history.addVodHistory(movieKey);
        // With nothing saved, the Exo player is used; any value other than the two named ones
        // opens the VLC player.
        String player = getSharedPreferences("playerPreferences", Context.MODE_PRIVATE).getString("appplayer", "vodexoplayer");
        Class<?> type = player.equals("vodijkplayer") ? IjkSeriesMobilePlayerActivity.class
                : player.equals("vodexoplayer") ? ExoMoviesMobilePlayerActivity.class : VlcMobileTvSeriesPlayerActivity.class;
        Intent intent = new Intent(this, type);
        // For stream id 123 with extension mkv, the path after the server reads
        // /movie/<username>/<password>/123.mkv.
        intent.putExtra("url", AppConstants.serverUrl + "/movie/" + AppConstants.username + "/" + AppConstants.password + "/"
                + getIntent().getStringExtra("streamId") + "." + getIntent().getStringExtra("streamExt"));
        intent.putExtra("name", getIntent().getStringExtra("name"));
        // "vod" keeps SeriesPlayerActivity from recording an episode, so its progress key stays
        // the movie's name.
        intent.putExtra("vodOrSeries", "vod");
        startActivity(intent);
    }

    @Override
    public void attachBaseContext(Context newBase) {
        super.attachBaseContext(LanguageContextWrapper.wrap(newBase));
    }
}
