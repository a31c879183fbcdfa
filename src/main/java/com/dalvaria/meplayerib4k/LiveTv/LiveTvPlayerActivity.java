package com.dalvaria.meplayerib4k.LiveTv;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import app.db.LiveTvChannelDb;
import app.fragments.LanguageContextWrapper;
import app.tv.player.model.Channel;

import com.rgvip.ibo4k.R;

import java.util.Vector;

/**
 * What the three live TV players share: the channel that the Intent hands them (extras number,
 * name, url, stream_id, stream_icon, category_id, and category, the LiveTvChannelDb list it was
 * opened from), that list, and the favourite controls, which a click on the player shows or hides.
 */
public class LiveTvPlayerActivity extends AppCompatActivity {
    /** The LiveTvChannelDb list of favourite channels. */
    public static final String favouritesList = "favourites";

    public View playerView;
    public ImageView favouriteIcon;
    public Button favouriteButton;
    public ListView channelsList;
    public Channel currentChannel;
    public boolean isFavouritesCategory;
    public LiveTvChannelDb favouritesDb;
    public Vector<String> channelNames = new Vector<>();
    public ArrayAdapter<String> channelsAdapter;
    public Runnable controlsShowTask;
    public Handler handler = new Handler();
    public String favouritesChanged = "no";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_live_tv_player);
        playerView = findViewById(R.id.player_view);
        favouriteIcon = findViewById(R.id.favourite_icon);
        favouriteButton = findViewById(R.id.favourite_button);
        channelsList = findViewById(R.id.channels_list);
        currentChannel = channelFrom(getIntent());
        // String.valueOf turns a missing extra into "null", so the list lookup always gets a
        // string.
        String category = String.valueOf(getIntent().getStringExtra("category"));
        isFavouritesCategory = favouritesList.equals(category);
        favouritesDb = new LiveTvChannelDb(this);
        channelNames.addAll(favouritesDb.getChannelNames(category));
        channelsAdapter = new ArrayAdapter<>(this, R.layout.settings_list_item, R.id.settings_item_text, channelNames);
        channelsList.setAdapter(channelsAdapter);
        // Checked by name against the favourites list, so channels that share a name share the
        // favourite state.
        boolean favourite = favouritesDb.getChannelNames(favouritesList).contains(currentChannel.name);
        favouriteButton.setText(getResources().getString(favourite ? R.string.remove_from_favourites : R.string.add_to_favourite));
    }

    public static Channel channelFrom(Intent intent) {
        return new Channel(intent.getStringExtra("number"), intent.getStringExtra("name"), intent.getStringExtra("stream_id"),
                intent.getStringExtra("stream_icon"), intent.getStringExtra("category_id"), "0", "0", "", "", "0");
    }

    /** Shows the favourites list again after it changed. */
    public void refreshFavouriteChannels() {
        channelNames.clear();
        // Always reloads the favourites list, whatever list the player was opened from.
        channelNames.addAll(favouritesDb.getChannelNames(favouritesList));
        channelsAdapter.notifyDataSetChanged();
    }

    /** Tells the screen that opened the player whether the favourites changed. */
    public void onFavouritesChanged(String changed) {
        favouritesChanged = changed;
        // The result is set again on each call, so the opener receives the last value set before
        // the player finishes.
        setResult(RESULT_OK, new Intent().putExtra("favouritesChanged", changed));
    }

    /** Shows the favourite controls when they are hidden, and hides them when they are shown. */
    public void onControlClicked() {
        if (favouriteButton.getVisibility() == View.VISIBLE) {
            favouriteIcon.setVisibility(View.INVISIBLE);
            favouriteButton.setVisibility(View.INVISIBLE);
        } else {
            // Showing goes through controlsShowTask on the handler's thread, while hiding happens
            // right away.
            handler.post(controlsShowTask);
        }
    }

    @Override
    public void attachBaseContext(Context newBase) {
        super.attachBaseContext(LanguageContextWrapper.wrap(newBase));
    }
}
