package app.fragments.options;

import app.fragments.ChoiceFragment;

import com.rgvip.ibo4k.R;

/**
 * Settings page: whether the app starts when the device boots.
 */
public class AutoBootFragment extends ChoiceFragment {
    public AutoBootFragment() {
        // BootReceiver reads this same file and key, so renaming either one stops auto start.
        super("StbHwPreferences", "autoboot",
                new String[]{"autobootoff", "autobooton"},
                new int[]{R.string.off, R.string.on});
    }
}
