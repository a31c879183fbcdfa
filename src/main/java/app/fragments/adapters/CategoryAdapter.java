/*
 * Renders category rows and checks the lock state for each row. The list type picks a CategoryDb
 * table, and each row's name, prefixed with AppConstants.categoryPrefix, is looked up in that
 * table. The lock or allow icon is set as the background, with a matching content description.
 */
package app.fragments.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import app.db.CategoryDb;
import app.fragments.AppConstants;

import com.rgvip.ibo4k.R;

import java.util.Vector;

/**
 * Category rows with a name and a lock icon: lock_pic ("lockit") when CategoryDb holds the
 * category in the table of the list's type, else allow_pic ("allowit").
 */
public class CategoryAdapter extends ArrayAdapter<String> {

    public final int layout;
    public final String table;
    public final CategoryDb categoryDb;

    public CategoryAdapter(Context context, int layout, Vector<String> categories, String type) {
        super(context, layout, categories);
        this.layout = layout;
        // "live" maps to catptable and "vod" to movieptable. Any other type, including a misspelt
        // one, maps to seriesptable.
        this.table = type.equals("live") ? "catptable" : type.equals("vod") ? "movieptable" : "seriesptable";
        this.categoryDb = new CategoryDb(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Recycled rows are reused. Both branches below set the icon, so a reused row never keeps
        // the previous row's state.
        View view = convertView;
        if (view == null) {
            view = LayoutInflater.from(getContext()).inflate(layout, parent, false);
        }
        String name = getItem(position);
        ImageView icon = view.findViewById(R.id.cat_img);
        ((TextView) view.findViewById(R.id.cat_name)).setText(name);
        // The table is queried on every getView call. For example, a category named "Sports"
        // matches the stored entry "cat_Sports".
        if (categoryDb.getCategories(table).contains(AppConstants.categoryPrefix + name)) {
            icon.setBackgroundResource(R.drawable.lock_pic);
            icon.setContentDescription("lockit");
        } else {
            icon.setBackgroundResource(R.drawable.allow_pic);
            icon.setContentDescription("allowit");
        }
        return view;
    }
}
