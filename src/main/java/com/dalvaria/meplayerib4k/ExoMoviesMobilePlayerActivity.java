package com.dalvaria.meplayerib4k;

import android.app.Dialog;
import android.net.Uri;
import android.os.Bundle;

import com.google.android.exoplayer2.SimpleExoPlayer;

import app.fragments.DialogDismissAndFinishClickListener;
import app.fragments.DismissDialogClickListener;

import com.rgvip.ibo4k.R;

/**
 * Plays the url that it is started with on ExoPlayer; Back asks whether to leave the player.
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

    public static void releasePlayer(ExoMoviesMobilePlayerActivity activity) {
        if (activity.player != null) {
            activity.player.release();
            activity.player = null;
        }
    }

    @Override
    public void onDestroy() {
        releasePlayer(this);
        super.onDestroy();
    }
}
