/*
 * Stand-in for ExoPlayer (not served): only what the app calls, so that its code runs.
 */
package com.google.android.exoplayer2.trackselection;

/**
 * The selected tracks; empty in the stand-in.
 */
public class TrackSelectionArray {
}
