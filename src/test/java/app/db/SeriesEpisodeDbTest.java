/*
 * Checks SeriesEpisodeDb, which remembers one season and episode pair per series name. addEpisode
 * creates the row, updateEpisode overwrites it, and hasSeries, getSeason and getEpisode read it
 * back. A name with no row reads as empty strings, and updating such a name does not create it.
 */
package app.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SeriesEpisodeDbTest {

    @Test
    public void remembersTheLastSeasonAndEpisodePerSeries() {
        SeriesEpisodeDb db = new SeriesEpisodeDb(RuntimeEnvironment.getApplication());
        db.addEpisode("Dark", "1", "2");
        db.addEpisode("Lost", "4", "7");
        // Overwrites Dark's pair from 1/2 to 2/5, while Lost's 4/7 stays as it was added.
        db.updateEpisode("Dark", "2", "5");

        assertTrue(db.hasSeries("Dark"));
        assertEquals("2", db.getSeason("Dark"));
        assertEquals("5", db.getEpisode("Dark"));
        assertEquals("4", db.getSeason("Lost"));
        assertEquals("7", db.getEpisode("Lost"));
    }

    @Test
    public void anAbsentSeriesHasEmptySeasonAndEpisode() {
        SeriesEpisodeDb db = new SeriesEpisodeDb(RuntimeEnvironment.getApplication());
        db.updateEpisode("Unknown", "1", "1");

        assertFalse(db.hasSeries("Unknown"));
        // Only "Unknown" was touched in this test, so lowercase "dark" is simply absent from this
        // database.
        assertFalse(db.hasSeries("dark"));
        assertEquals("", db.getSeason("Unknown"));
        assertEquals("", db.getEpisode("Unknown"));
    }

    @Test
    public void seriesNamesWithQuotesAreMatched() {
        SeriesEpisodeDb db = new SeriesEpisodeDb(RuntimeEnvironment.getApplication());
        // The apostrophe must survive both the insert and the update that is matched by name.
        db.addEpisode("Grey's Anatomy", "3", "9");
        db.updateEpisode("Grey's Anatomy", "4", "1");

        assertTrue(db.hasSeries("Grey's Anatomy"));
        assertEquals("4", db.getSeason("Grey's Anatomy"));
        assertEquals("1", db.getEpisode("Grey's Anatomy"));
    }
}
