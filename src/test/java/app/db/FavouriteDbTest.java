/*
 * Checks FavouriteDb in three ways. The channel, series and VOD favourites are kept as three
 * separate lists. Names containing quotes are stored and removed whole. Data written before the
 * database handle is closed can be read again, both from the same instance and from a new one.
 */
package app.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class FavouriteDbTest {

    @Test
    public void keepsChannelSeriesAndVodFavouritesApart() {
        FavouriteDb db = new FavouriteDb(RuntimeEnvironment.getApplication());
        db.addFavourite("BBC One");
        db.addSeriesFavourite("Dark");
        db.addVodFavourite("Heat");
        // Two VOD entries show that reads return insertion order, not alphabetical order.
        db.addVodFavourite("Alien");

        assertEquals(Arrays.asList("BBC One"), db.getFavourites());
        assertEquals(Arrays.asList("Dark"), db.getSeriesFavourites());
        assertEquals(Arrays.asList("Heat", "Alien"), db.getVodFavourites());

        // The removals run in a different order from the adds, and each one clears only its own
        // list.
        db.removeVodFavourite("Heat");
        db.removeSeriesFavourite("Dark");
        db.removeFavourite("BBC One");
        assertEquals(Arrays.asList("Alien"), db.getVodFavourites());
        assertTrue(db.getSeriesFavourites().isEmpty());
        assertTrue(db.getFavourites().isEmpty());
    }

    @Test
    public void namesWithQuotesAreStoredAndRemovedWhole() {
        FavouriteDb db = new FavouriteDb(RuntimeEnvironment.getApplication());
        db.addVodFavourite("Ocean's Eleven");
        // This name has quotes both inside and around a word; it must come back unchanged and be
        // removed as a single entry.
        db.addFavourite("it's 'live'");
        assertEquals(Arrays.asList("Ocean's Eleven"), db.getVodFavourites());
        assertEquals(Arrays.asList("it's 'live'"), db.getFavourites());

        db.removeVodFavourite("Ocean's Eleven");
        db.removeFavourite("it's 'live'");
        assertTrue(db.getVodFavourites().isEmpty());
        assertTrue(db.getFavourites().isEmpty());
    }

    @Test
    public void reopensTheSameFileAfterClose() {
        FavouriteDb first = new FavouriteDb(RuntimeEnvironment.getApplication());
        first.addSeriesFavourite("Lost");
        // The handle is closed directly, and the next read must still work, through a reopened
        // database.
        first.database.close();

        assertEquals(Arrays.asList("Lost"), first.getSeriesFavourites());
        // A fresh instance reads the same file, so the entry persisted.
        assertEquals(Arrays.asList("Lost"), new FavouriteDb(RuntimeEnvironment.getApplication()).getSeriesFavourites());
    }
}
