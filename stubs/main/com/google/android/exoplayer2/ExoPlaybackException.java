/*
 * Stand-in for ExoPlayer (not served): only what the app calls, so that its code runs.
 */
package com.google.android.exoplayer2;

/**
 * A playback failure, here always the source's: the stream's address did not answer.
 */
public class ExoPlaybackException extends Exception {
    /**
     * ExoPlayer builds these through typed factories instead; this stub takes any cause.
     */
    public ExoPlaybackException(Throwable cause) {
        super(cause);
    }
}
