/*
 * Plain holder for an index, an ExoPlayer TrackGroupArray, a position and a title, with a progress
 * value that starts at 0.
 */
package app.fragments;

import com.google.android.exoplayer2.source.TrackGroupArray;

public class SeriesEntry {

    public int index;
    public TrackGroupArray seasonInfo;
    public int position;
    public String title;
    public int progress;

    public SeriesEntry(int index, TrackGroupArray seasonInfo, int position, String title) {
        this.index = index;
        this.seasonInfo=seasonInfo;
        this.position = position;
        this.title = title;
        progress = 0;
    }
}
