/*
 * Binds Movie objects to grid cells. Each cell shows the movie's name and a favourite icon that is
 * visible only while FavouriteState.favouriteIds holds that movie's stream id.
 */
package app.fragments.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import app.fragments.FavouriteState;
import app.fragments.models.Movie;

import com.rgvip.ibo4k.R;

import java.util.Vector;

/**
 * Movie cells with the name and a mark on favourites (FavouriteState.favouriteIds).
 */
public class MovieGridAdapter extends ArrayAdapter<Movie> {

    /**
     * The resource id used to inflate every cell. It is the same one handed to ArrayAdapter.
     */
    public final int layout;

    public MovieGridAdapter(Context context, int layout, Vector<Movie> movies) {
        super(context, layout, movies);
        this.layout = layout;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        // A cell that scrolled away comes back as convertView and is reused. Only a fresh cell is
        // inflated, with attachToRoot false so the parent list adds the view itself.
        if (view == null) {
            view = LayoutInflater.from(getContext()).inflate(layout, parent, false);
        }
        Movie movie = getItem(position);
        ((TextView) view.findViewById(R.id.movie_name)).setText(movie.name);
        // Visibility is set in both cases because a reused cell may still show the icon from the
        // favourite it held before.
        view.findViewById(R.id.fav_icon).setVisibility(FavouriteState.favouriteIds.contains(movie.streamId) ? View.VISIBLE : View.GONE);
        return view;
    }
}
