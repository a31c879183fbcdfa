package app.fragments.options;

import app.fragments.ChoiceFragment;

import com.rgvip.ibo4k.R;

/**
 * Settings page: the kind of live TV screen.
 */
public class LiveTvTypeFragment extends ChoiceFragment {
    public LiveTvTypeFragment() {
        // Preference values pair with labels by position, so keep both arrays the same length.
        super("livetvPreferences", "livetvtype",
                new String[]{"livetvnormal", "livetvbox"},
                new int[]{R.string.live_normal, R.string.tv_box});
    }
}
