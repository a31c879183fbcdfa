package app.fragments.options;

import app.fragments.ChoiceFragment;

/**
 * Settings page: how the live screen shows its channels.
 */
public class LiveScreenOptionsFragment extends ChoiceFragment {
    public LiveScreenOptionsFragment() {
        super("LiveScreenPreferences", "livescreen",
                new String[]{"livescreenlist", "livescreengallery"},
                new String[]{"List", "Gallery"});
    }
}
