package com.dalvaria.meplayerib4k;

import android.app.Dialog;
import android.net.Uri;
import android.os.Bundle;

import com.google.android.exoplayer2.SimpleExoPlayer;

import app.db.RecentDb;
import app.fragments.DialogDismissAndFinishClickListener;
import app.fragments.DismissDialogClickListener;

import com.rgvip.ibo4k.R;

/**
 * Plays the url that it is started with on ExoPlayer; Back asks whether to leave the player.
 * Leaving it keeps the position and the length in RecentDb.
 */
public class ExoMoviesMobilePlayerActivity extends SeriesPlayerActivity {
    public SimpleExoPlayer player;
    public Dialog exitDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        player = new SimpleExoPlayer();
        player.setMediaUri(Uri.parse(getIntent().getStringExtra("url")));
        player.setPlayWhenReady(true);
        player.prepare();
    }

    @Override
    public void onBackPressed() {
        exitDialog = new Dialog(this);
        exitDialog.setContentView(R.layout.exit_player_dialog);
        exitDialog.findViewById(R.id.exit_yes).setOnClickListener(new DialogDismissAndFinishClickListener(this, exitDialog));
        exitDialog.findViewById(R.id.exit_no).setOnClickListener(new DismissDialogClickListener(this, exitDialog));
        exitDialog.show();
    }

    /**
     * Static and guarded by the null check, so a second call does nothing, such as onDestroy after
     * an earlier release.
     */
    public static void releasePlayer(ExoMoviesMobilePlayerActivity activity) {
        if (activity.player != null) {
            // The position is saved first, while the player can still report it.
            activity.savePosition();
            activity.player.release();
            activity.player = null;
        }
    }

    /** Inserts the position and the length the first time, and updates the position after. */
    public void savePosition() {
        // Nothing is saved while the length is unknown or zero, so no stored row has a length of 0
        // or less.
        if (player.getDuration() > 0) {
            RecentDb recent = new RecentDb(this);
            String position = String.valueOf(player.getCurrentPosition());
            // There is one row per progressKey. The first save inserts it with the length, and
            // later saves change only the time.
            if (recent.getRecentNames().contains(progressKey)) {
                recent.updateTime(progressKey, position);
            } else {
                recent.insertRecent(progressKey, position, String.valueOf(player.getDuration()));
            }
        }
    }

    @Override
    public void onDestroy() {
        // Every way out of the screen saves the position and frees the player.
        releasePlayer(this);
        super.onDestroy();
    }
}
