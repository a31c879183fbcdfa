package app.fragments;

/**
 * Settings page: the player that movies and series episodes open in.
 */
public class VodPlayerFragment extends ChoiceFragment {
    public VodPlayerFragment() {
        super("playerPreferences", "appplayer",
                new String[]{"vodexoplayer", "vodijkplayer", "vodvlcplayer"},
                new String[]{"ExoPlayer", "IJK Player", "VLC Player"});
    }
}
