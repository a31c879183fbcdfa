/*
 * Keeps three sets of unique channel strings in the favourite, vodfavourite and seriesfavourite
 * tables of a database file under the app's files directory, opened directly with SQLiteDatabase.
 * Every public method first calls ensureOpen. On first use it opens the file and keeps the
 * connection in the shared database field for later calls. The tables are created only when that
 * call finds the file did not exist yet. Channel values are spliced into SQL with single quotes
 * doubled, and each getter returns a new Vector in the table's scan order.
 */
package app.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.io.File;
import java.util.Vector;

public class FavouriteDb {
    public Context context;
    /**
     * ensureOpen sets this on first use, and every method reuses it for as long as isOpen reports
     * true.
     */
    public SQLiteDatabase database = null;

    public FavouriteDb(Context context) {
        this.context = context;
    }

    public Vector<String> getFavourites() {
        Vector<String> favourites = new Vector<>();
        if (ensureOpen()) {
            Cursor cursor = database.rawQuery("SELECT channel FROM main.favourite", null);
            while (cursor.moveToNext()) {
                // The column is looked up by name for each row. The result is empty when the table
                // holds no rows.
                favourites.add(cursor.getString(cursor.getColumnIndex("channel")));
            }
            cursor.close();
        }
        return favourites;
    }

    public void addFavourite(String channel) {
        if (ensureOpen()) {
            // Doubling each quote keeps the value inside the SQL string literal. For example, Rock
            // 'n' Roll becomes Rock ''n'' Roll, and SQLite stores the original text.
            channel = channel.replaceAll("'", "''");
            String sql = "INSERT INTO main.favourite (channel) VALUES('" + channel + "')";
            // channel is UNIQUE, so adding one that is already stored makes execSQL throw
            // SQLiteConstraintException. This method does not catch it.
            database.execSQL(sql);
        }
    }

    public Vector<String> getSeriesFavourites() {
        Vector<String> favourites = new Vector<>();
        if (ensureOpen()) {
            Cursor cursor = database.rawQuery("SELECT channel FROM main.seriesfavourite", null);
            while (cursor.moveToNext()) {
                favourites.add(cursor.getString(cursor.getColumnIndex("channel")));
            }
            cursor.close();
        }
        return favourites;
    }

    public void addSeriesFavourite(String channel) {
        if (ensureOpen()) {
            channel = channel.replaceAll("'", "''");
            String sql = "INSERT INTO main.seriesfavourite (channel) VALUES('" + channel + "')";
            database.execSQL(sql);
        }
    }

    public Vector<String> getVodFavourites() {
        Vector<String> favourites = new Vector<>();
        if (ensureOpen()) {
            Cursor cursor = database.rawQuery("SELECT channel FROM main.vodfavourite", null);
            while (cursor.moveToNext()) {
                favourites.add(cursor.getString(cursor.getColumnIndex("channel")));
            }
            cursor.close();
        }
        return favourites;
    }

    public void addVodFavourite(String channel) {
        if (ensureOpen()) {
            channel = channel.replaceAll("'", "''");
            String sql = "INSERT INTO main.vodfavourite (channel) VALUES('" + channel + "')";
            database.execSQL(sql);
        }
    }

    public final boolean ensureOpen() {
        if (database != null && database.isOpen()) {
            return true;
        }

        File f = new File(context.getFilesDir(), "sols222.sqlite");
        // The file is checked before opening because openOrCreateDatabase creates it. After that
        // call, exist is the only record that the schema still has to be built.
        boolean exist = f.exists();
        database = SQLiteDatabase.openOrCreateDatabase(f, null);
        if (!exist) {
            // main names the connection's primary schema. All four tables share one layout: an
            // autoincrement key plus one NOT NULL, UNIQUE text column.
            database.execSQL("CREATE TABLE IF NOT EXISTS main.favourite (pk_id INTEGER PRIMARY KEY  AUTOINCREMENT  NOT NULL , channel VARCHAR(500) NOT NULL  UNIQUE )");
            database.execSQL("CREATE TABLE IF NOT EXISTS main.loadedserversname (pk_id INTEGER PRIMARY KEY  AUTOINCREMENT  NOT NULL , server VARCHAR(500) NOT NULL  UNIQUE )");
            database.execSQL("CREATE TABLE IF NOT EXISTS main.vodfavourite (pk_id INTEGER PRIMARY KEY  AUTOINCREMENT  NOT NULL , channel VARCHAR(500) NOT NULL  UNIQUE )");
            database.execSQL("CREATE TABLE IF NOT EXISTS main.seriesfavourite (pk_id INTEGER PRIMARY KEY  AUTOINCREMENT  NOT NULL , channel VARCHAR(500) NOT NULL  UNIQUE )");
        }

        return (database != null && database.isOpen());
    }

    public void removeFavourite(String channel) {
        if (ensureOpen()) {
            channel = channel.replaceAll("'", "''");
            // This deletes the row matching the quote-doubled value. A channel that is not stored
            // leaves the table unchanged, without error.
            String sql = "DELETE FROM main.favourite WHERE channel='" + channel + "'";
            database.execSQL(sql);
        }
    }

    public void removeSeriesFavourite(String channel) {
        if (ensureOpen()) {
            channel = channel.replaceAll("'", "''");
            String sql = "DELETE FROM main.seriesfavourite WHERE channel='" + channel + "'";
            database.execSQL(sql);
        }
    }

    public void removeVodFavourite(String channel) {
        if (ensureOpen()) {
            channel = channel.replaceAll("'", "''");
            String sql = "DELETE FROM main.vodfavourite WHERE channel='" + channel + "'";
            database.execSQL(sql);
        }
    }

}
