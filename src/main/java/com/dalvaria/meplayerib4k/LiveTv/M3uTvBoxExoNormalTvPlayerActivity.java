/*
 * Plays one live stream, taken from the Intent's url extra, in a SimpleExoPlayer and builds a new
 * player on every start. onCreate finds the views, reads the channel, puts its name into the
 * details text, wires the click listener and then starts playback. restartPlayback releases the
 * current player and calls startPlayback again. retryRunnable restarts only a missing or idle
 * player. onDestroy empties the handler before releasing the player.
 */
package com.dalvaria.meplayerib4k.LiveTv;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;

import app.fragments.LanguageContextWrapper;
import app.tv.player.model.Channel;
import app.ui.listeners.M3uExoNormalClickListener;
import app.ui.listeners.M3uExoNormalEventListener;
import app.ui.listeners.M3uExoNormalPlayerListener;

import com.rgvip.ibo4k.R;

/**
 * The M3U live player on ExoPlayer: plays the url of the Intent (with the channel extras of
 * LiveTvPlayerActivity), shows the details on the first frame and the resolution once ready, and
 * shows its error view and plays again after an error.
 */
public class M3uTvBoxExoNormalTvPlayerActivity extends AppCompatActivity {

    /** What the details line shows about the stream. */
    public static class VideoInfo {
        /**
         * Set to the channel name in onCreate; onControlClicked shows it.
         */
        public String details;
    }

    /**
     * These are null until onCreate looks them up, so nothing may touch them before then.
     */
    public View playerView, loadingLayout, errorView;
    public TextView resolutionText, detailsText;
    public String resolution = "";
    public Channel currentChannel;
    public VideoInfo videoInfo = new VideoInfo();
    /**
     * Each startPlayback replaces this player, so the previous one has to be released first;
     * restartPlayback and onDestroy do that.
     */
    public SimpleExoPlayer player;
    /**
     * The no-argument Handler is bound to the looper of the thread that builds the activity, so
     * the runnables it runs execute on that thread.
     */
    public Handler handler = new Handler();
    public Runnable retryRunnable = new Runnable() {
        @Override
        public void run() {
            // A player that is buffering, ready or ended is left alone, so a late retry cannot
            // tear down a stream that has recovered; a null player means none was built yet.
            if (player == null || player.getPlaybackState() == Player.STATE_IDLE) {
                restartPlayback();
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_live_tv_player);
        playerView = findViewById(R.id.player_view);
        loadingLayout = findViewById(R.id.loading_layout);
        errorView = findViewById(R.id.error_view);
        resolutionText = findViewById(R.id.resolution_text);
        detailsText = findViewById(R.id.details_text);
        // The channel has to be read first, because the next line takes its name.
        currentChannel = LiveTvPlayerActivity.channelFrom(getIntent());
        videoInfo.details = currentChannel.name;
        playerView.setOnClickListener(new M3uExoNormalClickListener(this));
        // Playback starts last, once the views and listeners that refer to this activity exist.
        startPlayback();
    }

    public final void startPlayback() {
        // The loading layout is shown before the new player is built; this class never hides it
        // again.
        loadingLayout.setVisibility(View.VISIBLE);
        // Callers must release any earlier player first; this line only drops the reference to it.
        player = new SimpleExoPlayer();
        player.addListener(new M3uExoNormalPlayerListener(this));
        player.addVideoListener(new M3uExoNormalEventListener(this));
        // The url is read from the Intent on every start, so a restart plays the same stream.
        player.setMediaUri(Uri.parse(getIntent().getStringExtra("url")));
        // Play-when-ready is set before prepare, so playback begins as soon as the player is
        // ready.
        player.setPlayWhenReady(true);
        player.prepare();
    }

    public void restartPlayback() {
        // The check lets a restart run even when no player was built yet.
        if (player != null) {
            player.release();
        }
        startPlayback();
    }

    public void showVideoDetails(String details) {
        detailsText.setText(details);
        detailsText.setVisibility(View.VISIBLE);
    }

    public void onControlClicked() {
        showVideoDetails(videoInfo.details);
    }

    @Override
    public void onDestroy() {
        // Pending callbacks are removed before the release, so a queued retry cannot build a new
        // player after the activity is destroyed.
        handler.removeCallbacksAndMessages(null);
        if (player != null) {
            player.release();
        }
        super.onDestroy();
    }

    @Override
    public void attachBaseContext(Context newBase) {
        // The base context is wrapped before any resources are resolved, so the layouts and
        // strings use the chosen language.
        super.attachBaseContext(LanguageContextWrapper.wrap(newBase));
    }
}
