package com.dalvaria.meplayerib4k;

import android.os.Bundle;
import android.widget.Button;
import android.widget.ImageView;

import app.fragments.FocusVisibilityListener;

import com.rgvip.ibo4k.R;

/**
 * The TV series player's controls: the focus indicator shows only while its button has focus.
 */
public class ExoTvSeriesPlayerActivity extends SeriesPlayerActivity {
    public Button focusButton;
    public ImageView focusIndicator;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        focusButton = findViewById(R.id.focus_button);
        focusIndicator = findViewById(R.id.focus_indicator);
        // The activity is passed to the listener, which shows or hides focusIndicator as
        // focusButton gains or loses focus.
        focusButton.setOnFocusChangeListener(new FocusVisibilityListener(this));
    }
}
