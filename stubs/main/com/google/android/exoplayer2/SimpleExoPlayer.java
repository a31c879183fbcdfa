/*
 * Stand-in for ExoPlayer (not served): only what the app calls, so that its code runs.
 */
package com.google.android.exoplayer2;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * A player that decodes nothing: prepare() asks the stream's address, and the player is ready when
 * it answers, with the video size of the first RESOLUTION of an HLS playlist (0 x 0 without one)
 * and the length of its #EXTINF segments, or fails with an ExoPlaybackException when it does not.
 * Events come on the main looper; the position is the time since it became ready.
 */
public class SimpleExoPlayer implements Player {

    public interface VideoListener extends com.google.android.exoplayer2.video.VideoListener {
    }

    private static final Pattern RESOLUTION = Pattern.compile("RESOLUTION=(\\d+)x(\\d+)");
    private static final Pattern SEGMENT = Pattern.compile("#EXTINF:([\\d.]+)");

    private final List<Player.EventListener> listeners = new ArrayList<>();
    private final List<VideoListener> videoListeners = new ArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private Uri uri;
    private boolean playWhenReady;
    private boolean released;
    private int state = STATE_IDLE;
    private Format videoFormat;
    private long duration;
    private long readyAt;

    public void addListener(Player.EventListener listener) {
        listeners.add(listener);
    }

    public void addVideoListener(VideoListener listener) {
        videoListeners.add(listener);
    }

    public void setMediaUri(Uri uri) {
        this.uri = uri;
    }

    public void setPlayWhenReady(boolean playWhenReady) {
        // This is only stored, whereas ExoPlayer also tells listeners through
        // onPlayerStateChanged.
        this.playWhenReady = playWhenReady;
    }

    public int getPlaybackState() {
        return state;
    }

    public Format getVideoFormat() {
        return videoFormat;
    }

    /** The length in ms: the sum of the playlist's #EXTINF lengths, 0 until the player is ready. */
    public long getDuration() {
        // Before ready this stub gives 0, whereas ExoPlayer gives C.TIME_UNSET for an unknown
        // length.
        return state == STATE_READY ? duration : 0;
    }

    /** The time played in ms since the player became ready, at most the length. */
    public long getCurrentPosition() {
        // This counts wall time even while paused, unlike ExoPlayer, whose position stops while
        // paused.
        return state == STATE_READY ? Math.min(duration, SystemClock.elapsedRealtime() - readyAt) : 0;
    }

    public void prepare() {
        // No onPlayerStateChanged is sent for buffering here, unlike ExoPlayer, so listeners hear
        // only ready or an error.
        state = STATE_BUFFERING;
        final String address = String.valueOf(uri);
        new Thread(() -> {
            Format format = null;
            double seconds = 0;
            Exception failure = null;
            try {
                HttpURLConnection connection = (HttpURLConnection) new URL(address).openConnection();
                connection.setConnectTimeout(5000);
                connection.setReadTimeout(5000);
                int width = 0;
                int height = 0;
                try (BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream()))) {
                    for (String line; (line = reader.readLine()) != null; ) {
                        Matcher matcher = RESOLUTION.matcher(line);
                        Matcher segment = SEGMENT.matcher(line);
                        if (segment.find()) {
                            seconds += Double.parseDouble(segment.group(1));
                        }
                        if (matcher.find() && width == 0) {
                            width = Integer.parseInt(matcher.group(1));
                            height = Integer.parseInt(matcher.group(2));
                        }
                    }
                }
                format = new Format(width, height);
            } catch (Exception e) {
                failure = e;
            }
            final Format answered = format;
            final long length = (long) (seconds * 1000);
            final Exception failed = failure;
            handler.post(() -> {
                if (released) {
                    return;
                }
                if (failed != null) {
                    state = STATE_IDLE;
                    for (Player.EventListener listener : new ArrayList<>(listeners)) {
                        listener.onPlayerError(new ExoPlaybackException(failed));
                    }
                    return;
                }
                videoFormat = answered;
                duration = length;
                readyAt = SystemClock.elapsedRealtime();
                state = STATE_READY;
                for (Player.EventListener listener : new ArrayList<>(listeners)) {
                    listener.onPlayerStateChanged(playWhenReady, STATE_READY);
                }
                for (VideoListener listener : new ArrayList<>(videoListeners)) {
                    listener.onVideoSizeChanged(answered.width, answered.height, 0, 1f);
                    if (playWhenReady) {
                        listener.onRenderedFirstFrame();
                    }
                }
            });
        }).start();
    }

    public void release() {
        released = true;
        state = STATE_IDLE;
        listeners.clear();
        videoListeners.clear();
    }
}
