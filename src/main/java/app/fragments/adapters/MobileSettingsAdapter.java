package app.fragments.adapters;

import android.content.Context;

import java.util.Vector;

/**
 * The settings menu rows on a mobile, the same as on a TV.
 */
public class MobileSettingsAdapter extends TvSettingsAdapter {
    /**
     * Overrides nothing, so every row behaves as in TvSettingsAdapter.
     */
    public MobileSettingsAdapter(Context context, Vector<String> items) {
        super(context, items);
    }
}
