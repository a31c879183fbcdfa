/*
 * Exercises LiveTvChannelDb, which keeps channels in lists picked by a name. Rows are written with
 * addChannel, addChannels or insertChannel and read back as names, full Channel objects, a row
 * count or the first stream id. The tests check that lists stay apart and that names differing
 * only in symbols such as '-', '_', '.', ':', '/' and '+' reach one list. They also check that
 * insertChannel trims its list to twenty rows, and that clearTable empties one list while deleteDb
 * drops them all.
 */
package app.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import app.tv.player.model.Channel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.Vector;

@RunWith(RobolectricTestRunner.class)
public class LiveTvChannelDbTest {

    /**
     * Derives each field from id so rows can be told apart: for id 3 the stream id is "s3", the
     * icon "icon3" and the list position "3", with the category fixed at "7".
     */
    private static Channel channel(int id, String name) {
        return new Channel("" + id, name, "s" + id, "icon" + id, "7", "0", "0", "x", "y", "" + id);
    }

    @Test
    public void storesChannelListsByName() {
        LiveTvChannelDb db = new LiveTvChannelDb(RuntimeEnvironment.getApplication());
        db.addChannel(channel(1, "BBC One"), "favourites");
        db.addChannels(new Vector<>(Arrays.asList(channel(2, "CNN"), channel(3, "Arte"))), "News");

        assertEquals(Arrays.asList("BBC One"), db.getChannelNames("favourites"));
        Vector<Channel> news = db.getChannels("News");
        assertEquals(2, news.size());
        Channel arte = news.get(1);
        assertEquals("Arte", arte.name);
        assertEquals("s3", arte.streamId);
        assertEquals("icon3", arte.streamIcon);
        assertEquals("7", arte.categoryId);
        // currentProgram reads back empty even though no constructor argument is empty, so it does
        // not round-trip through the list.
        assertEquals("", arte.currentProgram);
        assertEquals("3", arte.listPosition);

        // A fresh Channel with the same fields is enough to remove the row, so removal matches on
        // stored data rather than on the object read back.
        db.removeChannel(channel(2, "CNN"), "News");
        assertEquals(Arrays.asList("Arte"), db.getChannelNames("News"));
        assertEquals(1, db.countRows("News"));

        db.clearTable("News");
        assertEquals(0, db.countRows("News"));
        // Clearing "News" leaves the "favourites" list untouched.
        assertEquals(Arrays.asList("BBC One"), db.getChannelNames("favourites"));
    }

    @Test
    public void listNamesDifferingOnlyInSymbolsShareOneTable() {
        LiveTvChannelDb db = new LiveTvChannelDb(RuntimeEnvironment.getApplication());
        db.addChannel(channel(1, "One"), "News-UK");
        db.addChannel(channel(2, "Two"), "News_U.K:");

        // Both rows land in one list and read back in insertion order under a third spelling, and
        // the first row's stream id "s1" comes back under a fourth.
        assertEquals(Arrays.asList("One", "Two"), db.getChannelNames("NewsUK"));
        assertEquals("s1", db.getFirstStreamId("News/UK+"));
    }

    @Test
    public void listNamesWithQuotesAndSpacesWork() {
        LiveTvChannelDb db = new LiveTvChannelDb(RuntimeEnvironment.getApplication());
        db.addChannel(channel(1, "One"), "Kid's \"best\" list");
        assertEquals(Arrays.asList("One"), db.getChannelNames("Kid's \"best\" list"));
    }

    @Test
    public void insertChannelKeepsTheTwentyNewest() {
        LiveTvChannelDb db = new LiveTvChannelDb(RuntimeEnvironment.getApplication());
        for (int i = 0; i < 22; i++) {
            db.insertChannel(channel(i, "Channel " + i), "History");
        }
        // 22 inserts against a cap of twenty drop the two oldest, "Channel 0" and "Channel 1".
        Vector<String> names = db.getChannelNames("History");
        assertEquals(20, names.size());
        assertFalse(names.contains("Channel 0"));
        assertFalse(names.contains("Channel 1"));
        assertTrue(names.contains("Channel 21"));
    }

    @Test
    public void anUnknownListIsEmptyAndDeleteDbDropsEveryList() {
        LiveTvChannelDb db = new LiveTvChannelDb(RuntimeEnvironment.getApplication());
        // An unknown list reads as zero rows and an empty stream id rather than failing.
        assertEquals(0, db.countRows("Nothing here"));
        assertEquals("", db.getFirstStreamId("Nothing here"));

        db.addChannel(channel(1, "One"), "Sport");
        db.deleteDb();
        // A new instance is used so the check does not rely on state held by the instance that
        // called deleteDb.
        assertTrue(new LiveTvChannelDb(RuntimeEnvironment.getApplication()).getChannelNames("Sport").isEmpty());
    }
}
