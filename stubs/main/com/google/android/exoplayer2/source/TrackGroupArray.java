/*
 * Stand-in for ExoPlayer (not served): only what the app calls, so that its code runs.
 */
package com.google.android.exoplayer2.source;

/**
 * The tracks of the media; empty in the stand-in.
 */
public class TrackGroupArray {
}
