package com.dalvaria.meplayerib4k;

import android.content.Context;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import app.fragments.LanguageContextWrapper;

import com.bumptech.glide.Glide;
import com.rgvip.ibo4k.R;

/**
 * A movie's detail screen: shows the extras that the movies screen starts it with.
 */
public class MoviesOneSingleActivity extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_movies_one_single);
        int[] views = {R.id.single_name, R.id.single_genre, R.id.single_release, R.id.single_duration,
                R.id.single_rating, R.id.single_director, R.id.single_cast, R.id.single_plot};
        String[] extras = {"name", "movieGenre", "releaseDate", "duration", "movieRating", "movieDirector", "movieCast", "moviePlot"};
        for (int i = 0; i < views.length; i++) {
            ((TextView) findViewById(views[i])).setText(getIntent().getStringExtra(extras[i]));
        }
        Glide.with(this).load(getIntent().getStringExtra("movieImage")).placeholder(R.drawable.placeholderblue1)
                .into((ImageView) findViewById(R.id.single_poster));
    }

    @Override
    public void attachBaseContext(Context newBase) {
        super.attachBaseContext(LanguageContextWrapper.wrap(newBase));
    }
}
