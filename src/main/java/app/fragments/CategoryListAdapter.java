package app.fragments;

import android.content.Context;
import android.widget.ArrayAdapter;

import com.rgvip.ibo4k.R;

import java.util.Vector;

/**
 * Rows of the movies screen's category list, one label each.
 */
public class CategoryListAdapter extends ArrayAdapter<String> {
    public CategoryListAdapter(Context context, Vector<String> names) {
        // Each row inflates category_list_item and puts the name into its R.id.label TextView.
        super(context, R.layout.category_list_item, R.id.label, names);
    }
}
