/*
 * Checks MediaItem.fromJson, which turns one server JSON object into a MediaItem, files it under
 * its Category from Category.byId and registers it in the static itemsByName and itemsById maps.
 * The third argument decides whether a name already in itemsByName is refused with null or
 * replaces the earlier entry. When a field is missing, the returned item is only partly filled and
 * is not registered.
 */
package app.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class MediaItemTest {

    @Before
    public void clearRegistries() {
        // These maps are static and outlive a single test; emptying them stops one test's names
        // from counting as duplicates in the next.
        MediaItem.itemsByName.clear();
        MediaItem.itemsById.clear();
        Category.byId.clear();
    }

    /**
     * Builds a complete object in which the cmd carries an "ffmpeg " prefix, the screenshot path
     * is relative and the protocol has surrounding spaces, so each test can see how parsing
     * reshapes them.
     */
    private static JSONObject item(String id, String name) throws Exception {
        return new JSONObject().put("id", id).put("cmd", "ffmpeg http://h/" + id).put("category_id", "5")
                .put("name", name).put("description", "About " + name).put("screenshot_uri", "/img/" + id + ".jpg")
                .put("censored", "0").put("protocol", " custom ");
    }

    @Test
    public void parsesAnItemAndFilesItUnderItsCategory() throws Exception {
        Category movies = new Category();
        movies.logo = "logo.png";
        Category.byId.put("5", movies);

        MediaItem heat = MediaItem.fromJson(item("12", "Heat").put("year", "1995").put("tmdb_rating", "8.3"), "panel.example", false);

        assertEquals(12, heat.number);
        assertEquals("http://h/12", heat.epg);
        assertEquals("5", heat.group);
        assertEquals("About Heat", heat.title);
        assertEquals("http://panel.example/img/12.jpg", heat.link);
        assertEquals("1995", heat.year);
        assertEquals("8.3", heat.rating);
        assertEquals("custom", heat.protocol);
        assertFalse(heat.locked);
        assertEquals("logo.png", heat.logo);
        assertEquals(Arrays.asList(heat), movies.items);
        assertSame(heat, MediaItem.itemsByName.get("Heat"));
        assertSame(heat, MediaItem.itemsById.get("12"));
    }

    @Test
    public void absoluteScreenshotsStayAndCensoredItemsAreLocked() throws Exception {
        // No Category is stored under "5" in this test, so the item gets no logo.
        MediaItem item = MediaItem.fromJson(item("1", "A").put("screenshot_uri", "https://cdn/a.jpg").put("censored", "1"), "h", true);
        assertEquals("https://cdn/a.jpg", item.link);
        assertTrue(item.locked);
        assertNull(item.logo);
    }

    @Test
    public void aNameAlreadyKnownIsRefusedUnlessDuplicatesAreAllowed() throws Exception {
        MediaItem first = MediaItem.fromJson(item("1", "Heat"), "h", false);
        assertNull(MediaItem.fromJson(item("2", "Heat"), "h", false));
        assertSame(first, MediaItem.itemsByName.get("Heat"));

        // With duplicates allowed, the name map points at the newest item while the id map still
        // keeps "1" for the first.
        MediaItem second = MediaItem.fromJson(item("2", "Heat"), "h", true);
        assertSame(second, MediaItem.itemsByName.get("Heat"));
        assertSame(first, MediaItem.itemsById.get("1"));
    }

    @Test
    public void seasonsComeInReverseServerOrder() throws Exception {
        MediaItem show = MediaItem.fromJson(item("3", "Show").put("series", new org.json.JSONArray(Arrays.asList("1", "2", "3"))), "h", false);
        // The server array "1", "2", "3" is stored reversed.
        assertEquals(Arrays.asList("3", "2", "1"), show.series);
    }

    @Test
    public void aMissingFieldGivesAPartItemThatIsNotRegistered() throws Exception {
        JSONObject noCensored = item("4", "Part");
        noCensored.remove("censored");
        MediaItem part = MediaItem.fromJson(noCensored, "h", false);

        assertEquals("Part", part.name);
        // Parsing stopped at the missing "censored", so the later protocol stays unset even though
        // the name was read.
        assertNull(part.protocol);
        assertFalse(MediaItem.itemsByName.containsKey("Part"));
    }
}
