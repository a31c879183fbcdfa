package app.fragments.options;

import app.fragments.ChoiceFragment;

import com.rgvip.ibo4k.R;

/**
 * Settings page: how the live screen shows its channels.
 */
public class LiveScreenOptionsFragment extends ChoiceFragment {
    public LiveScreenOptionsFragment() {
        // Values and labels pair by position, so a new choice must be added to both arrays.
        super("LiveScreenPreferences", "livescreen",
                new String[]{"livescreenlist", "livescreengallery"},
                new int[]{R.string.list, R.string.gallery});
    }
}
