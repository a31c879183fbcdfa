/*
 * Drives HideCatActivity, which loads live categories into primaryList and VOD categories into
 * secondaryList and lets a tap lock or unlock each one. A locked category is a CategoryDb row of
 * AppConstants.categoryPrefix plus its name, in "catptable" for live or "movieptable" for VOD. Its
 * row icon then shows the content description "lockit" instead of "allowit". The other two tests
 * check that a wrong password or an unreachable server leaves both lists without adapters while
 * the screen stays open.
 */
package com.dalvaria.meplayerib4k;

import static com.dalvaria.meplayerib4k.HideMobileCatActivityTest.icon;
import static com.dalvaria.meplayerib4k.HideMobileCatActivityTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import app.db.CategoryDb;
import app.fragments.AppConstants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;


@RunWith(RobolectricTestRunner.class)
public class HideCatActivityTest extends WithStandIns {


    @Test
    public void listsLiveThenVodCategoriesAndATapLocksAndUnlocks() throws Exception {
        // Sport is locked before the activity starts, so its row must show as locked on the first
        // load.
        new CategoryDb(RuntimeEnvironment.getApplication()).insertCategory(AppConstants.categoryPrefix + "Sport", "catptable");
        HideCatActivity activity = Robolectric.buildActivity(HideCatActivity.class).setup().get();
        // Loading finishes asynchronously, so the test waits until the VOD list has an adapter
        // before reading either list.
        Waits.until(() -> activity.secondaryList.getAdapter() != null);

        assertEquals(Arrays.asList("News", "Sport", "Kids"), activity.primaryCategories);
        assertEquals(Arrays.asList("Action", "Comedy", "Adult Movies"), activity.secondaryCategories);
        assertEquals(View.GONE, activity.loading.getVisibility());
        assertEquals("lockit", icon(activity.primaryList, 1).getContentDescription());
        assertEquals("allowit", icon(activity.primaryList, 0).getContentDescription());

        CategoryDb db = new CategoryDb(activity);
        // Row 2 is "Adult Movies": one tap stores it prefixed in movieptable, and a second tap
        // deletes it.
        tap(activity.secondaryList, 2);
        assertEquals("lockit", icon(activity.secondaryList, 2).getContentDescription());
        assertEquals(Arrays.asList(AppConstants.categoryPrefix + "Adult Movies"), db.getCategories("movieptable"));

        tap(activity.secondaryList, 2);
        assertEquals("allowit", icon(activity.secondaryList, 2).getContentDescription());
        assertTrue(db.getCategories("movieptable").isEmpty());

        // Tapping the preset Sport row unlocks it and removes its catptable row.
        tap(activity.primaryList, 1);
        assertTrue(db.getCategories("catptable").isEmpty());
    }

    @Test
    public void aWrongPasswordLeavesTheListsEmptyAndTheScreenUp() throws Exception {
        AppConstants.password = "wrong";
        HideCatActivity activity = Robolectric.buildActivity(HideCatActivity.class).setup().get();
        // After loading ends, the test idles a further 500 ms so that any late reply would have
        // had time to fill a list before the checks run.
        Waits.until(() -> activity.loading.getVisibility() == View.GONE);
        Waits.idleFor(500);

        assertTrue(activity.primaryCategories.isEmpty());
        assertNull(activity.primaryList.getAdapter());
        assertNull(activity.secondaryList.getAdapter());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void aServerThatIsDownLeavesTheListsEmptyAndTheScreenUp() throws Exception {
        // With standIns stopped, the category request cannot reach a server.
        standIns.stop();
        HideCatActivity activity = Robolectric.buildActivity(HideCatActivity.class).setup().get();
        Waits.until(() -> activity.loading.getVisibility() == View.GONE);

        assertTrue(activity.primaryCategories.isEmpty());
        assertNull(activity.secondaryList.getAdapter());
        assertFalse(activity.isFinishing());
    }
}
