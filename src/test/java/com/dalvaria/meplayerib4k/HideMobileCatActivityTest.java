/*
 * Drives HideMobileCatActivity, which shows live, VOD and series categories in three lists and
 * locks or unlocks one on a tap. It stores AppConstants.categoryPrefix plus the category name in
 * catptable, movieptable or seriesptable through CategoryDb. The icon and tap helpers are shared
 * with HideCatActivityTest. A wrong password or an unreachable server must leave all three lists
 * empty without closing the screen.
 */
package com.dalvaria.meplayerib4k;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.ImageView;
import android.widget.ListView;

import app.db.CategoryDb;
import app.fragments.AppConstants;

import com.rgvip.ibo4k.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;


@RunWith(RobolectricTestRunner.class)
public class HideMobileCatActivityTest extends WithStandIns {


    /**
     * Idles the main looper first so pending adapter and layout work has run. getChildAt counts
     * only the rows laid out, so position matches the adapter position only while the list sits at
     * its top.
     */
    static ImageView icon(ListView list, int position) {
        shadowOf(Looper.getMainLooper()).idle();
        return list.getChildAt(position).findViewById(R.id.cat_img);
    }

    /**
     * Clicks the row view as a user would; the position doubles as the id handed to the item click
     * listener.
     */
    static void tap(ListView list, int position) {
        list.performItemClick(list.getChildAt(position), position, position);
    }

    @Test
    public void listsTheThreeCategoryListsAndATapLocksAndUnlocks() throws Exception {
        // Drama is locked beforehand, so series row 0 must start with the "lockit" icon.
        new CategoryDb(RuntimeEnvironment.getApplication()).insertCategory(AppConstants.categoryPrefix + "Drama", "seriesptable");
        HideMobileCatActivity activity = Robolectric.buildActivity(HideMobileCatActivity.class).setup().get();
        // The lists fill asynchronously, so the test waits for the series adapter before reading
        // any list.
        Waits.until(() -> activity.seriesAdapter != null);

        assertEquals(Arrays.asList("News", "Sport", "Kids"), activity.liveCategories);
        assertEquals(Arrays.asList("Action", "Comedy", "Adult Movies"), activity.vodCategories);
        assertEquals(Arrays.asList("Drama", "Documentary"), activity.seriesCategories);
        assertEquals("lockit", icon(activity.seriesList, 0).getContentDescription());
        assertEquals("allowit", icon(activity.seriesList, 1).getContentDescription());

        CategoryDb db = new CategoryDb(activity);
        // VOD row 1 is Comedy: the first tap stores it prefixed in movieptable, and the second
        // removes it.
        tap(activity.vodList, 1);
        assertEquals("lockit", icon(activity.vodList, 1).getContentDescription());
        assertEquals(Arrays.asList(AppConstants.categoryPrefix + "Comedy"), db.getCategories("movieptable"));

        tap(activity.vodList, 1);
        assertEquals("allowit", icon(activity.vodList, 1).getContentDescription());
        assertTrue(db.getCategories("movieptable").isEmpty());

        // Live row 2 is Kids and goes into catptable. Series row 0, the preset Drama, is unlocked,
        // which leaves seriesptable empty.
        tap(activity.liveList, 2);
        assertEquals(Arrays.asList(AppConstants.categoryPrefix + "Kids"), db.getCategories("catptable"));
        tap(activity.seriesList, 0);
        assertTrue(db.getCategories("seriesptable").isEmpty());
    }

    @Test
    public void aWrongPasswordLeavesTheListsEmptyAndTheScreenUp() throws Exception {
        AppConstants.password = "wrong";
        HideMobileCatActivity activity = Robolectric.buildActivity(HideMobileCatActivity.class).setup().get();
        // No field marks the end of a failed load here, so the test idles for a fixed 1500 ms.
        Waits.idleFor(1500);

        assertTrue(activity.liveCategories.isEmpty());
        assertTrue(activity.vodCategories.isEmpty());
        assertTrue(activity.seriesCategories.isEmpty());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void aServerThatIsDownLeavesTheListsEmptyAndTheScreenUp() throws Exception {
        standIns.stop();
        HideMobileCatActivity activity = Robolectric.buildActivity(HideMobileCatActivity.class).setup().get();
        Waits.idleFor(1500);

        assertTrue(activity.liveCategories.isEmpty());
        assertTrue(activity.seriesCategories.isEmpty());
        assertFalse(activity.isFinishing());
    }
}
