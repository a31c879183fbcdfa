package app.fragments.options;

import app.fragments.ChoiceFragment;

import com.rgvip.ibo4k.R;

/**
 * Settings page: the order that content lists are shown in.
 */
public class ContentStrategyFragment extends ChoiceFragment {
    public ContentStrategyFragment() {
        // HomeActivity.fillCatalogue reads these values. Any value other than sortdefault or
        // sortname sorts by date added.
        super("sortContentPreferences", "sortcontent",
                new String[]{"sortdefault", "sortname", "sortadded"},
                new int[]{R.string.server_order, R.string.content_name, R.string.sort_latest});
    }
}
