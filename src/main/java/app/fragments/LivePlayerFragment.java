package app.fragments;

/**
 * Settings page: the player that live channels open in.
 */
public class LivePlayerFragment extends ChoiceFragment {
    public LivePlayerFragment() {
        super("liveplayerPreferences1", "liveplayer",
                new String[]{"liveexoplayer", "liveijkplayer", "livevlcplayer"},
                new String[]{"ExoPlayer", "IJK Player", "VLC Player"});
    }
}
