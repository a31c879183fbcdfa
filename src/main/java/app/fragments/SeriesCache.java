package app.fragments;

import app.fragments.models.Season;

import java.util.TreeMap;

/**
 * The seasons of the series on the detail screen, by season number.
 */
public class SeriesCache {
    /**
     * A TreeMap, so the seasons iterate in ascending season number.
     */
    public static TreeMap<Integer, Season> seasons = new TreeMap<>();
}
