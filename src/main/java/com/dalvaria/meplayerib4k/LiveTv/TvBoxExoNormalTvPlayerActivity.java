package com.dalvaria.meplayerib4k.LiveTv;

import android.os.Bundle;

import app.ui.listeners.ExoNormalClickListener;
import app.ui.listeners.ExoNormalControlsShowTask;
import app.ui.listeners.ExoNormalFavouriteClickListener;

/**
 * The Exo normal live TV player: a click on the player shows the favourite controls, and the
 * favourite button adds or removes the channel in the favourites list.
 */
public class TvBoxExoNormalTvPlayerActivity extends LiveTvPlayerActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // super.onCreate runs first, so this task and the two listeners below replace whatever it
        // put on controlsShowTask, playerView and favouriteButton.
        super.onCreate(savedInstanceState);
        controlsShowTask = new ExoNormalControlsShowTask(this);
        playerView.setOnClickListener(new ExoNormalClickListener(this));
        favouriteButton.setOnClickListener(new ExoNormalFavouriteClickListener(this, favouritesList));
    }
}
