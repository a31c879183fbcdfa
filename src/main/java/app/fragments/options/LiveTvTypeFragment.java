package app.fragments.options;

import app.fragments.ChoiceFragment;

/**
 * Settings page: the kind of live TV screen.
 */
public class LiveTvTypeFragment extends ChoiceFragment {
    public LiveTvTypeFragment() {
        super("livetvPreferences", "livetvtype",
                new String[]{"livetvnormal", "livetvbox"},
                new String[]{"Normal", "TV box"});
    }
}
