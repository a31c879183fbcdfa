/*
 * Stores category strings in three tables of one SQLite database managed by SQLiteOpenHelper; all
 * three tables have the same shape. Each method takes the table name from its caller, so the same
 * insert, delete, read and clear code serves every table. Each method opens its own connection and
 * closes it before returning.
 */
package app.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.Vector;

public class CategoryDb extends SQLiteOpenHelper {
    public CategoryDb(Context context) {
        // This sets the database name and schema version 1. Raising the version triggers
        // onUpgrade, which drops all three tables and every stored category.
        super(context,"playercategories", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        // onCreate runs when the database file is first created. IF NOT EXISTS lets onUpgrade call
        // it again after dropping the tables.
        String createCatTable = "CREATE TABLE IF NOT EXISTS catptable(id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, tvcategory TEXT)";
        sqLiteDatabase.execSQL(createCatTable);

        String createMovieTable = "CREATE TABLE IF NOT EXISTS movieptable(id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, tvcategory TEXT)";
        sqLiteDatabase.execSQL(createMovieTable);

        String createSeriesTable = "CREATE TABLE IF NOT EXISTS seriesptable(id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, tvcategory TEXT)";
        sqLiteDatabase.execSQL(createSeriesTable);
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int i, int i1) {
        // Delete older version of table on upgrading
        sqLiteDatabase.execSQL("DROP TABLE IF EXISTS catptable");
        sqLiteDatabase.execSQL("DROP TABLE IF EXISTS movieptable");
        sqLiteDatabase.execSQL("DROP TABLE IF EXISTS seriesptable");
        // Create tables again
        onCreate(sqLiteDatabase);
    }

    /**
     * A row is appended even when the same category is already stored, because tvcategory has no
     * UNIQUE constraint.
     */
    public void insertCategory(String category, String table) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("tvcategory", category);
        db.insert(table, null, values);
        db.close(); // Closing database connection
    }

    public void deleteCategory(String category, String table) {
        SQLiteDatabase database = this.getWritableDatabase();
        // This removes every row whose text equals category, so duplicates inserted earlier all go
        // at once.
        database.delete(table, "tvcategory = ?", new String[]{String.valueOf(category)});
        database.close();
    }

    public Vector<String> getCategories(String tablename) {
        Vector<String> list = new Vector<>();
        SQLiteDatabase database = this.getReadableDatabase();
        list.clear();
        // Rows come back in the table's unordered scan order. An empty table yields an empty
        // Vector.
        Cursor cursor = database.rawQuery("SELECT * FROM " + tablename, new String[]{});
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                do {
                    String channel_name = cursor.getString(cursor.getColumnIndex("tvcategory"));
                    list.add(channel_name);
                } while (cursor.moveToNext());
            }
            cursor.close();
        }
        cursor.close();
        database.close();
        return list;
    }

    public void clearTable(String name) {
        SQLiteDatabase db = this.getWritableDatabase();
        // All rows are deleted but the table is kept. With AUTOINCREMENT, new ids continue after
        // the previous maximum.
        db.execSQL("delete from " + name);
        db.close();
    }
}
