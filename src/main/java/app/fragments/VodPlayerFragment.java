package app.fragments;

import com.rgvip.ibo4k.R;

/**
 * Settings page: the player that movies and series episodes open in.
 */
public class VodPlayerFragment extends ChoiceFragment {
    public VodPlayerFragment() {
        // This uses a different file and key from the live player, so the two choices are stored
        // apart.
        super("playerPreferences", "appplayer",
                new String[]{"vodexoplayer", "vodijkplayer", "vodvlcplayer"},
                new int[]{R.string.exo_player, R.string.ijk_player, R.string.vlc_player});
    }
}
