package app.fragments.models;

import java.util.Vector;

/**
 * One season of a series and its episodes.
 */
public class Season {

    /** An episode: its stream id, its container extension and its title, which lists show. */
    public static class Episode {
        public String id;
        public String extension;
        public String title;

        @Override
        public String toString() {
            // ArrayAdapter rows show toString, so an episode list shows titles instead of object
            // names.
            return title;
        }
    }

    public Vector<Episode> episodes = new Vector<>();
}
