package app.fragments;

/**
 * One entry with an index, season info, a position, a title and a progress value that starts at 0.
 */
public class SeriesEntry {

    public int index;
    public b.d.a.a.e1.d0 seasonInfo;
    public int position;
    public String title;
    public int progress;

    public SeriesEntry(int index, b.d.a.a.e1.d0 seasonInfo, int position, String title) {
        this.index = index;
        this.seasonInfo=seasonInfo;
        this.position = position;
        this.title = title;
        progress = 0;
    }
}
