package app.fragments.options;

import app.fragments.ChoiceFragment;

/**
 * Settings page: the order that content lists are shown in.
 */
public class ContentStrategyFragment extends ChoiceFragment {
    public ContentStrategyFragment() {
        super("sortContentPreferences", "sortcontent",
                new String[]{"sortdefault", "sortname", "sortadded"},
                new String[]{"Server order", "Name", "Date added"});
    }
}
