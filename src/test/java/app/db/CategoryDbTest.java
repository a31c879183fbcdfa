/*
 * Checks that CategoryDb keeps each table's categories apart. Categories are inserted into three
 * tables and read back in insertion order. Single entries are then deleted from two tables, and
 * one table is cleared. Each step checks that the other tables keep their entries.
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
public class CategoryDbTest {

    @Test
    public void locksCategoriesPerTable() {
        CategoryDb db = new CategoryDb(RuntimeEnvironment.getApplication());
        // The inserts alternate between tables, so the read-back proves that the lists are split
        // by table and not just by insertion order.
        db.insertCategory("News", "catptable");
        // A name with an apostrophe is stored and deleted whole.
        db.insertCategory("Kids' Movies", "movieptable");
        db.insertCategory("Drama", "seriesptable");
        db.insertCategory("Sport", "catptable");

        assertEquals(Arrays.asList("News", "Sport"), db.getCategories("catptable"));
        assertEquals(Arrays.asList("Kids' Movies"), db.getCategories("movieptable"));
        assertEquals(Arrays.asList("Drama"), db.getCategories("seriesptable"));

        db.deleteCategory("News", "catptable");
        db.deleteCategory("Kids' Movies", "movieptable");
        assertEquals(Arrays.asList("Sport"), db.getCategories("catptable"));
        assertTrue(db.getCategories("movieptable").isEmpty());

        // Clearing one table leaves the others untouched, as the last assert shows.
        db.clearTable("catptable");
        assertTrue(db.getCategories("catptable").isEmpty());
        assertEquals(Arrays.asList("Drama"), db.getCategories("seriesptable"));
    }
}
