package app.fragments.models;

import java.util.HashMap;
import java.util.Map;

/**
 * One movie of the VOD catalogue, found by its stream id in byId.
 */
public class Movie {
    /**
     * Static and shared by all screens. HomeActivity.fillCatalogue clears it and fills it again.
     */
    public static Map<String, Movie> byId = new HashMap<>();

    public String name;
    public String streamId;
    public String added;
    public String rating;
}
