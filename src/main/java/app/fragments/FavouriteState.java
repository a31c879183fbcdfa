package app.fragments;

import android.content.Context;

import app.fragments.models.Category;
import app.fragments.models.Movie;

import com.rgvip.ibo4k.R;

import java.util.Vector;

/**
 * The loaded VOD catalogue and the favourites that the screens mark.
 */
public class FavouriteState {
    /**
     * Static fields, shared by all screens for the life of the process.
     */
    public static Vector<Category> categories = new Vector<>();
    public static Vector<Movie> allMovies = new Vector<>();
    public static Vector<String> favouriteIds = new Vector<>();
    public static Vector<String> favouriteChannelNames = new Vector<>();

    /**
     * All, Favourites and History, then the names of the categories.
     */
    public static Vector<String> categoryNames(Context context) {
        // The three fixed entries come first, so categories.get(i) is at index i + 3; for example,
        // the first category is at 3.
        Vector<String> names = new Vector<>();
        names.add(context.getResources().getString(R.string.all));
        names.add(context.getResources().getString(R.string.favourites));
        names.add(context.getResources().getString(R.string.history));
        for (Category category : categories) {
            names.add(category.name);
        }
        return names;
    }
}
