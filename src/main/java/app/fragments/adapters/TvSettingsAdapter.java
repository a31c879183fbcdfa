package app.fragments.adapters;

import android.content.Context;
import android.widget.ArrayAdapter;

import com.rgvip.ibo4k.R;

import java.util.Vector;

/**
 * Rows of the settings menu, one title each.
 */
public class TvSettingsAdapter extends ArrayAdapter<String> {
    public TvSettingsAdapter(Context context, Vector<String> items) {
        // Each title goes into settings_item_text inside the settings_list_item layout.
        super(context, R.layout.settings_list_item, R.id.settings_item_text, items);
    }
}
