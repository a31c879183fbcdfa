/*
 * Stand-in for ExoPlayer (not served): only what the app calls, so that its code runs.
 */
package com.google.android.exoplayer2;

/**
 * The media's structure; the stand-in has none to describe.
 */
public class Timeline {
}
