/*
 * Checks RecentDb, which keeps a playback position and a total time as strings for each title.
 * insertRecent stores both values, updateTime changes only the position of an existing title, and
 * deleteRecent drops the title from getRecentNames and from reads. A title with no row reads back
 * "60000" for both values, as the second test and the last step of the third show.
 */
package app.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class RecentDbTest {

    @Test
    public void storesAndUpdatesPlaybackTimes() {
        RecentDb db = new RecentDb(RuntimeEnvironment.getApplication());
        db.insertRecent("Heat", "1000", "9000");
        // Only the position changes; the total "9000" set at insert stays.
        db.updateTime("Heat", "4500");

        assertEquals(Arrays.asList("Heat"), db.getRecentNames());
        assertEquals("4500", db.getTime("Heat"));
        assertEquals("9000", db.getTotalTime("Heat"));

        db.deleteRecent("Heat");
        assertFalse(db.getRecentNames().contains("Heat"));
    }

    @Test
    public void anAbsentTitleReadsAsTheDefaultAndIsNotCreatedByAnUpdate() {
        RecentDb db = new RecentDb(RuntimeEnvironment.getApplication());
        // Updating a title that has no row neither creates one nor changes what the reads return.
        db.updateTime("Never played", "300");

        assertEquals("60000", db.getTime("Never played"));
        assertEquals("60000", db.getTotalTime("Never played"));
        assertFalse(db.getRecentNames().contains("Never played"));
    }

    @Test
    public void titlesWithQuotesAreReadAndDeleted() {
        RecentDb db = new RecentDb(RuntimeEnvironment.getApplication());
        // The apostrophe in the title must not break the lookup by name, either for the reads or
        // for the delete.
        db.insertRecent("Schindler's List", "70", "190");
        assertEquals("70", db.getTime("Schindler's List"));
        assertEquals("190", db.getTotalTime("Schindler's List"));

        db.deleteRecent("Schindler's List");
        assertEquals("60000", db.getTime("Schindler's List"));
    }
}
