/*
 * Lists the channels named in the Intent and lets the user toggle the current channel as a
 * favourite. Channel names are resolved through the static ChannelItem.channelsByName map, so each
 * name maps to one shared ChannelItem. The items go into favouriteChannels or categoryChannels,
 * depending on whether the category extra is the favourites list. The adapter wraps that same
 * vector. onFavouritesChanged stores the flag and sets it as the activity result for the screen
 * that opened the player.
 */
package com.dalvaria.meplayerib4k.LiveTv;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import app.db.FavouriteDb;
import app.fragments.AppConstants;
import app.fragments.LanguageContextWrapper;
import app.fragments.model.ChannelItem;
import app.ui.listeners.VlcFavouriteClickListener;

import com.rgvip.ibo4k.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Vector;

/**
 * The M3U live player for VLC: lists the channels that the Intent hands it (extras name, the
 * channel, category, and channels, the names of its list) and keeps favourites in FavouriteDb
 * under AppConstants.favouritesPrefix.
 */
public class M3uTvBoxVlcTvPlayerActivity extends AppCompatActivity {
    /**
     * Static, and replaced on every onCreate, so it holds the instance made by the most recently
     * created player.
     */
    public static FavouriteDb favouritesDb;

    public ChannelItem currentChannel;
    /**
     * True only when the category extra equals LiveTvPlayerActivity.favouritesList; a missing
     * extra gives false.
     */
    public boolean isFavouritesCategory;
    public Button favouriteButton;
    public Vector<ChannelItem> favouriteChannels = new Vector<>();
    public Vector<ChannelItem> categoryChannels = new Vector<>();
    public ArrayAdapter<ChannelItem> channelsAdapter;
    public ListView channelsListView;
    public View channelsLayout;
    /**
     * Holds "no" until onFavouritesChanged stores another value.
     */
    public String favouritesChanged = "no";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_live_tv_player);
        favouritesDb = new FavouriteDb(this);
        favouriteButton = findViewById(R.id.favourite_button);
        channelsListView = findViewById(R.id.channels_list);
        channelsLayout = findViewById(R.id.channels_layout);
        // equals is called on the constant, so a null category extra does not throw.
        isFavouritesCategory = LiveTvPlayerActivity.favouritesList.equals(getIntent().getStringExtra("category"));
        String name = getIntent().getStringExtra("name");
        ArrayList<String> names = getIntent().getStringArrayListExtra("channels");
        // Only one of the two vectors is filled on each create; the other stays empty.
        Vector<ChannelItem> shown = isFavouritesCategory ? favouriteChannels : categoryChannels;
        // Without a channels extra, the list is the current name alone; for example, name "A" with
        // no list shows the single item "A".
        for (String channel : names != null ? names : Collections.singletonList(name)) {
            // An existing item is reused, so every screen shares one item per name; a name that
            // appears twice in the list adds that item twice.
            if (!ChannelItem.channelsByName.containsKey(channel)) {
                ChannelItem item = new ChannelItem();
                item.name = channel;
                ChannelItem.channelsByName.put(channel, item);
            }
            shown.add(ChannelItem.channelsByName.get(channel));
        }
        // This is null when the name was never put in the map, which can happen when a channels
        // list is given that lacks it.
        currentChannel = ChannelItem.channelsByName.get(name);
        // The adapter wraps the shown vector itself, so it reflects later changes to that vector
        // once it is notified.
        channelsAdapter = new ArrayAdapter<>(this, R.layout.settings_list_item, R.id.settings_item_text, shown);
        channelsListView.setAdapter(channelsAdapter);
        // Favourites are stored with AppConstants.favouritesPrefix in front, so the lookup adds
        // the same prefix to the name.
        boolean favourite = favouritesDb.getFavourites().contains(AppConstants.favouritesPrefix + name);
        // The label names the action that a click will take.
        favouriteButton.setText(getResources().getString(favourite ? R.string.remove_from_favourites : R.string.add_to_favourite));
        favouriteButton.setOnClickListener(new VlcFavouriteClickListener(this));
    }

    /** Tells the screen that opened the player whether the favourites changed. */
    public void onFavouritesChanged(String changed) {
        favouritesChanged = changed;
        // Each call replaces the earlier result, so the last value before finishing reaches the
        // caller.
        setResult(RESULT_OK, new Intent().putExtra("favouritesChanged", changed));
    }

    @Override
    public void attachBaseContext(Context newBase) {
        super.attachBaseContext(LanguageContextWrapper.wrap(newBase));
    }
}
