package app.fragments.adapters;

import android.content.Context;

import java.util.Vector;

/**
 * The settings menu rows on a tablet, the same as on a TV.
 */
public class TabletSettingsAdapter extends TvSettingsAdapter {
    /**
     * Uses the TV row layout and text view unchanged.
     */
    public TabletSettingsAdapter(Context context, Vector<String> items) {
        super(context, items);
    }
}
