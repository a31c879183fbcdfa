package com.dalvaria.meplayerib4k;

import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import app.fragments.LanguageContextWrapper;

import com.rgvip.ibo4k.R;

/**
 * What the series players share: the extras that EpisodeClickListener starts them with (url,
 * name, orgName, seasonNo, epPos and the like), of which the screen shows the name.
 */
public class SeriesPlayerActivity extends AppCompatActivity {
    public TextView titleText;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_series_player);
        titleText = findViewById(R.id.player_title);
        titleText.setText(getIntent().getStringExtra("name"));
    }

    @Override
    public void attachBaseContext(Context newBase) {
        super.attachBaseContext(LanguageContextWrapper.wrap(newBase));
    }
}
