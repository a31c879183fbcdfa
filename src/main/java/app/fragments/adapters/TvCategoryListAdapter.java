package app.fragments.adapters;

import android.content.Context;

import app.fragments.CategoryListAdapter;

import java.util.Vector;

/**
 * The category list rows on a TV, the same as on a phone.
 */
public class TvCategoryListAdapter extends CategoryListAdapter {
    /**
     * Adds nothing, so rows come from CategoryListAdapter as they are.
     */
    public TvCategoryListAdapter(Context context, Vector<String> names) {
        super(context, names);
    }
}
