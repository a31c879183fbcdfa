package com.dalvaria.meplayerib4k.LiveTv;

import android.os.Bundle;

import app.ui.listeners.IjkNormalClickListener;
import app.ui.listeners.IjkNormalControlsShowTask;
import app.ui.listeners.IjkNormalFavouriteClickListener;

/**
 * The IJK normal live TV player: a click on the player shows the favourite controls, and the
 * favourite button adds or removes the channel in the favourites list.
 */
public class TvBoxIjkNormalTvPlayerActivity extends LiveTvPlayerActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // super.onCreate runs first, so this task and the two listeners below replace whatever it
        // put on controlsShowTask, playerView and favouriteButton.
        super.onCreate(savedInstanceState);
        controlsShowTask = new IjkNormalControlsShowTask(this);
        playerView.setOnClickListener(new IjkNormalClickListener(this));
        favouriteButton.setOnClickListener(new IjkNormalFavouriteClickListener(this, favouritesList));
    }
}
