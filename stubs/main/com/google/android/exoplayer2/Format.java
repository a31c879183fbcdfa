/*
 * Stand-in for ExoPlayer (not served): only what the app calls, so that its code runs.
 */
package com.google.android.exoplayer2;

/**
 * The video format: its width and height in pixels, 0 when unknown.
 */
public class Format {
    /**
     * Here 0 marks an unknown size, unlike ExoPlayer, which uses Format.NO_VALUE (-1).
     */
    public final int width;
    public final int height;

    public Format(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
