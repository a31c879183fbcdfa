package com.dalvaria.meplayerib4k.LiveTv;

import android.os.Bundle;

import app.ui.listeners.ExoTvClickListener;
import app.ui.listeners.ExoTvControlsShowTask;
import app.ui.listeners.ExoTvFavouriteClickListener;

/**
 * The Exo TV-box live TV player: a click on the player shows the favourite controls, and the
 * favourite button adds or removes the channel in the favourites list.
 */
public class TvBoxExoTvPlayerActivity extends LiveTvPlayerActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // super.onCreate runs first, so this task and the two listeners below replace whatever it
        // put on controlsShowTask, playerView and favouriteButton.
        super.onCreate(savedInstanceState);
        controlsShowTask = new ExoTvControlsShowTask(this);
        playerView.setOnClickListener(new ExoTvClickListener(this));
        favouriteButton.setOnClickListener(new ExoTvFavouriteClickListener(this, favouritesList));
    }
}
