package app.fragments.models;

import java.util.Vector;

/**
 * A VOD category and its movies.
 */
public class Category {
    public String name;
    /**
     * Starts empty, so movies can be added without a null check.
     */
    public Vector<Movie> movies = new Vector<>();
}
