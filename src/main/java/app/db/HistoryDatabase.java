/*
 * Keeps three recently-used name lists in one SQLite file in the app files directory, with one
 * table each for live channels, movies and series. Every public method first calls ensureOpen,
 * which opens the file on demand into the shared database field and creates the three tables only
 * when the file did not exist yet. Each table's autoincrement pk_id records insertion order, so
 * reads sort by it and the add methods evict the row with the lowest key. The three groups of get,
 * remove and add methods run the same steps and differ only in table name.
 */
package app.db;

import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.io.File;
import java.util.Vector;

/**
 * Stores the last watched live channels, movies and series. Each history keeps at most 20 entries;
 * when it is full, the first stored row is removed before a new one is added.
 */
public class HistoryDatabase {

    /**
     * Used only by ensureOpen to find the files directory, so it must be non-null before the first
     * database call.
     */
    public Context context;
    /**
     * Null until the first ensureOpen, which reopens it whenever it is found closed; every method
     * shares this one connection.
     */
    public SQLiteDatabase database = null;

    public HistoryDatabase(Context context) {
        this.context = context;

    }

    /*Live channels*/
    public Vector<String> getLiveChannelHistory() {
        // Rows come back in the order they were stored, oldest first; an empty table gives an
        // empty vector.
        Vector<String> liveChannels = new Vector<String>();

        // When ensureOpen reports the database unavailable, no query runs and the empty vector is
        // returned.
        if (ensureOpen()) {
            Cursor c = database
                    .rawQuery(
                            "SELECT channel FROM main.livechhistory ORDER BY pk_id",
                            null);

            // The column index is looked up once and reused for every row.
            int nameString = c.getColumnIndex("channel");
            while (c.moveToNext()) {
                String name = c.getString(nameString);
                liveChannels.add(name);

            }
            c.close();
        }
        return liveChannels;
    }

    /**
     * Doubling each single quote keeps the name inside the quoted SQL literal: O'Neil becomes
     * O''Neil, which matches a stored O'Neil. A name that is not stored deletes nothing.
     */
    public void removeLiveChannel(String channel) {
        if (ensureOpen()) {
            channel = channel.replaceAll("\'", "\'\'");
            database.execSQL("DELETE FROM main.livechhistory WHERE channel='" + channel + "'");
        }
    }

    /**
     * Each table holds at most 20 rows. Below that the name is inserted directly; at 20 or more,
     * the oldest row is deleted first and then the new name is inserted.
     */
    public void addLiveChannelHistory(final String channel) {
        if (ensureOpen()) {
            // queryNumEntries counts all rows of the table, and this count picks between a plain
            // insert and evict-then-insert.
            long count = DatabaseUtils.queryNumEntries(database, "main.livechhistory");
            Log.d("PlayerMoviesSeriesHisto","addLiveChHistory: "+count);
            if (count < 20) {
                // The channel column is UNIQUE: a name that is already stored is replaced by a new
                // row, so it becomes the newest.
                database.execSQL("INSERT OR REPLACE INTO main.livechhistory (channel) VALUES(?)", new Object[]{channel});

            }
            else
            {
                // Stays empty if no row is read, and the empty check below then skips both the
                // delete and the insert.
                String t="";
                if (ensureOpen()) {
                    Cursor c = database
                            .rawQuery(
                                    "SELECT channel FROM main.livechhistory ORDER BY pk_id",
                                    null);

                    int nameString = c.getColumnIndex("channel");
                    // Only the first row, the oldest, is read; the break stops there, and that row
                    // is the one removed.
                    while (c.moveToNext()) {
                        String channelname = c.getString(nameString);
                        t=channelname;
                        break;
                    }
                    c.close();
                }
                // With 20 rows keyed 1 to 20, key 1 is deleted and the new name gets a key above
                // every earlier one, since AUTOINCREMENT never reuses keys, so it reads back last.
                if(t!=null) {
                    if (!t.isEmpty()) {
                        // Deleting by name removes just the oldest row, because the channel column
                        // is UNIQUE.
                        removeLiveChannel(t);
                        database.execSQL("INSERT OR REPLACE INTO main.livechhistory (channel) VALUES(?)", new Object[]{channel});
                    }
                }
            }
        }
    }

    /*VOD*/

    public Vector<String> getVodHistory() {
        // Holds the names from vodhistory in key order, oldest first; it stays empty when the
        // table has no rows or the database is unavailable.
        Vector<String> liveChannels = new Vector<String>();

        if (ensureOpen()) {
            Cursor c = database
                    .rawQuery(
                            "SELECT channel FROM main.vodhistory ORDER BY pk_id",
                            null);

            int nameString = c.getColumnIndex("channel");
            while (c.moveToNext()) {
                String name = c.getString(nameString);

                liveChannels.add(name);

            }
            c.close();

        }
        return liveChannels;
    }

    /**
     * Uses the same quote doubling as removeLiveChannel, applied to vodhistory.
     */
    public void removeVodChannel(String channel) {
        if (ensureOpen()) {
            channel = channel.replaceAll("\'", "\'\'");
            database.execSQL("DELETE FROM main.vodhistory WHERE channel='" + channel + "'");
        }
    }

    /**
     * Runs the same count check, eviction and insert as addLiveChannelHistory, on vodhistory with
     * the same cap of 20.
     */
    public void addVodHistory(final String channel) {
        if (ensureOpen()) {
            long count = DatabaseUtils.queryNumEntries(database, "main.vodhistory");
            Log.d("PlayerMoviesSeriesHisto","addVodHistory: "+count);
            if (count < 20) {
                database.execSQL("INSERT OR REPLACE INTO main.vodhistory (channel) VALUES(?)", new Object[]{channel});

            }
            else
            {
                String t="";
                if (ensureOpen()) {
                    Cursor c = database
                            .rawQuery(
                                    "SELECT channel FROM main.vodhistory ORDER BY pk_id",
                                    null);

                    int nameString = c.getColumnIndex("channel");
                    // The break leaves t holding the lowest-key name of vodhistory.
                    while (c.moveToNext()) {
                        String channelname = c.getString(nameString);
                        t=channelname;
                        break;
                    }
                    c.close();
                }
                if(t!=null) {
                    if (!t.isEmpty()) {
                        removeVodChannel(t);
                        database.execSQL("INSERT OR REPLACE INTO main.vodhistory (channel) VALUES(?)", new Object[]{channel});
                    }
                }
            }
        }
    }

    /*SERIES*/
    public Vector<String> getSeriesHistory() {
        // Series names from serieshistory come back oldest first, read the same way as the other
        // two histories.
        Vector<String> liveChannels = new Vector<String>();

        if (ensureOpen()) {
            Cursor c = database
                    .rawQuery(
                            "SELECT channel FROM main.serieshistory ORDER BY pk_id",
                            null);

            int nameString = c.getColumnIndex("channel");
            while (c.moveToNext()) {
                String name = c.getString(nameString);
                liveChannels.add(name);

            }
            c.close();
        }
        return liveChannels;
    }

    /**
     * Deletes by exact name after doubling single quotes, as for the other tables.
     */
    public void removeSeriesChannel(String channel) {
        if (ensureOpen()) {
            channel = channel.replaceAll("\'", "\'\'");
            database.execSQL("DELETE FROM main.serieshistory WHERE channel='" + channel + "'");
        }
    }

    /**
     * Below 20 rows the name is inserted or replaced at once; at 20 or more the lowest-key row is
     * read, deleted by name, and then the new name is inserted.
     */
    public void addSeriesHistory(final String channel) {
        if (ensureOpen()) {
            long count = DatabaseUtils.queryNumEntries(database, "main.serieshistory");
            Log.d("PlayerMoviesSeriesHisto","addSeriesHistory: "+count);
            if (count < 20) {
                database.execSQL("INSERT OR REPLACE INTO main.serieshistory (channel) VALUES(?)", new Object[]{channel});

            }
            else
            {
                String t="";
                if (ensureOpen()) {
                    Cursor c = database
                            .rawQuery(
                                    "SELECT channel FROM main.serieshistory ORDER BY pk_id",
                                    null);

                    int nameString = c.getColumnIndex("channel");
                    while (c.moveToNext()) {
                        String channelname = c.getString(nameString);
                        t=channelname;
                        break;
                    }
                    c.close();
                }
                if(t!=null) {
                    if (!t.isEmpty()) {
                        removeSeriesChannel(t);
                        database.execSQL("INSERT OR REPLACE INTO main.serieshistory (channel) VALUES(?)", new Object[]{channel});
                    }
                }
            }

        }
    }

    /**
     * Opens or reopens the database only when the field is null or closed, so repeated calls reuse
     * one connection.
     */
    public final boolean ensureOpen() {
        if (this.database == null || !this.database.isOpen()) {
            File file = new File(context.getFilesDir(), "sols55555.sqlite");
            // Existence is tested before openOrCreateDatabase, which creates the file, so an
            // existing file is opened without running the CREATE statements.
            boolean create = file.exists() == false;
            this.database = SQLiteDatabase.openOrCreateDatabase(file, null);
            if (create) {
                // The UNIQUE channel column is what lets INSERT OR REPLACE in the add methods
                // replace a stored name instead of adding a second row.
                String tableString = "CREATE TABLE IF NOT EXISTS main.livechhistory (pk_id INTEGER PRIMARY KEY  AUTOINCREMENT  NOT NULL , channel VARCHAR(500) NOT NULL  UNIQUE )";
                database.execSQL(tableString);
                tableString = "CREATE TABLE IF NOT EXISTS main.vodhistory (pk_id INTEGER PRIMARY KEY  AUTOINCREMENT  NOT NULL , channel VARCHAR(500) NOT NULL  UNIQUE )";
                database.execSQL(tableString);
                tableString = "CREATE TABLE IF NOT EXISTS main.serieshistory (pk_id INTEGER PRIMARY KEY  AUTOINCREMENT  NOT NULL , channel VARCHAR(500) NOT NULL  UNIQUE )";
                database.execSQL(tableString);
            }
        }


        // Returns true only when an open connection is held; every caller skips its query or
        // update when this is false.
        return this.database != null && this.database.isOpen();
    }


}
