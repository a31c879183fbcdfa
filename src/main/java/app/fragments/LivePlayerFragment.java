package app.fragments;

import com.rgvip.ibo4k.R;

/**
 * Settings page: the player that live channels open in.
 */
public class LivePlayerFragment extends ChoiceFragment {
    public LivePlayerFragment() {
        // The first value, liveexoplayer, is used when nothing is stored.
        super("liveplayerPreferences1", "liveplayer",
                new String[]{"liveexoplayer", "liveijkplayer", "livevlcplayer"},
                new int[]{R.string.exo_player, R.string.ijk_player, R.string.vlc_player});
    }
}
