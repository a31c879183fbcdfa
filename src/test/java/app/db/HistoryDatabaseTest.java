/*
 * Checks HistoryDatabase's three histories (live channels, VOD and series). Each history is kept
 * apart from the others and holds at most the twenty most recently stored names. Storing a name
 * again moves it to the newest position without duplicating it. Names containing quotes are stored
 * and removed whole. Each test builds its database from the Robolectric application context.
 */
package app.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.Vector;

@RunWith(RobolectricTestRunner.class)
public class HistoryDatabaseTest {

    @Test
    public void keepsThreeSeparateHistories() {
        HistoryDatabase db = new HistoryDatabase(RuntimeEnvironment.getApplication());
        db.addLiveChannelHistory("CNN");
        db.addVodHistory("Heat");
        db.addSeriesHistory("Dark");

        assertEquals(Arrays.asList("CNN"), db.getLiveChannelHistory());
        assertEquals(Arrays.asList("Heat"), db.getVodHistory());
        assertEquals(Arrays.asList("Dark"), db.getSeriesHistory());

        // Removing from the VOD history leaves the live history unchanged.
        db.removeVodChannel("Heat");
        assertTrue(db.getVodHistory().isEmpty());
        assertEquals(Arrays.asList("CNN"), db.getLiveChannelHistory());
    }

    @Test
    public void eachHistoryKeepsTheTwentyNewestNames() {
        HistoryDatabase db = new HistoryDatabase(RuntimeEnvironment.getApplication());
        // Names are not in alphabetical order, so the eviction has to follow the storing order.
        for (int i = 0; i < 22; i++) {
            // For example, i=0 gives "z title 0" and i=21 gives "e title 21". Storing order
            // therefore runs from z down to e, the reverse of alphabetical order.
            String name = (char) ('z' - i) + " title " + i;
            db.addLiveChannelHistory(name);
            db.addVodHistory(name);
            db.addSeriesHistory(name);
        }
        for (Vector<String> history : Arrays.asList(db.getLiveChannelHistory(), db.getVodHistory(), db.getSeriesHistory())) {
            // Twenty-two names are stored against a limit of twenty, so only the first two, i=0
            // and i=1, must be gone.
            assertEquals(20, history.size());
            assertFalse(history.contains("z title 0"));
            assertFalse(history.contains("y title 1"));
            assertTrue(history.contains("x title 2"));
            assertTrue(history.contains("f title 20"));
            assertTrue(history.contains("e title 21"));
        }
    }

    @Test
    public void aNameWatchedAgainBecomesTheNewestOnce() {
        HistoryDatabase db = new HistoryDatabase(RuntimeEnvironment.getApplication());
        for (String name : Arrays.asList("CNN", "BBC", "CNN")) {
            db.addLiveChannelHistory(name);
            db.addVodHistory(name);
            db.addSeriesHistory(name);
        }
        // The order is oldest first: the repeated name moved behind "BBC" and appears only once.
        assertEquals(Arrays.asList("BBC", "CNN"), db.getLiveChannelHistory());
        assertEquals(Arrays.asList("BBC", "CNN"), db.getVodHistory());
        assertEquals(Arrays.asList("BBC", "CNN"), db.getSeriesHistory());
    }

    @Test
    public void namesWithQuotesAreStoredAndRemovedWhole() {
        HistoryDatabase db = new HistoryDatabase(RuntimeEnvironment.getApplication());
        db.addSeriesHistory("Grey's Anatomy");
        db.addLiveChannelHistory("Kid's TV");
        assertEquals(Arrays.asList("Grey's Anatomy"), db.getSeriesHistory());

        // Each remove takes the full quoted name and must empty its history.
        db.removeSeriesChannel("Grey's Anatomy");
        db.removeLiveChannel("Kid's TV");
        assertTrue(db.getSeriesHistory().isEmpty());
        assertTrue(db.getLiveChannelHistory().isEmpty());
    }
}
