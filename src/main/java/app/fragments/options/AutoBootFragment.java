package app.fragments.options;

import app.fragments.ChoiceFragment;

/**
 * Settings page: whether the app starts when the device boots.
 */
public class AutoBootFragment extends ChoiceFragment {
    public AutoBootFragment() {
        super("StbHwPreferences", "autoboot",
                new String[]{"autobootoff", "autobooton"},
                new String[]{"Off", "On"});
    }
}
