/*
 * Stores lists of Channel records in one SQLite table per caller-given name, creates each table on
 * demand and reads the rows back as Channel objects. Every public method except deleteDb and
 * createTable strips the symbols - , . : / + _ from the name, quotes it as an identifier and calls
 * ensureTable first. ensureTable looks the name up in sqlite_master and runs createTable when it
 * is absent. insertChannel keeps a table as a rolling list capped at 20 rows by evicting the first
 * returned row's stream id before appending. Connections come from SQLiteOpenHelper, and most
 * methods close them at the end, so the next call reopens the database.
 */
package app.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import app.tv.player.model.Channel;

import java.util.Vector;

public class LiveTvChannelDb extends SQLiteOpenHelper {

    /**
     * getChannels clears and refills this shared buffer on every call and then returns it. A
     * Vector obtained earlier therefore changes when getChannels runs again.
     */
    public Vector<Channel> channels = new Vector<>();
    /**
     * This buffer is reused the same way as channels and is filled by getChannelNames.
     */
    public Vector<String> channelNames = new Vector<>();
    public Context context = null;

    public LiveTvChannelDb(Context context) {
        super(context, "LiveTvChannelsDB11", null, 1);
        this.context = context;
    }

    /**
     * No table is fixed in advance; ensureTable creates each named table on its first use.
     */
    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {

    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int i, int i1) {

    }

    public void deleteDb() {
        try {
            if (context != null) {
                // This removes the whole database file, and with it every channel table. Any
                // exception is printed and swallowed.
                context.deleteDatabase("LiveTvChannelsDB11");
            }
        } catch (Exception ef) {
            ef.printStackTrace();
        }
    }

    public final String stripSymbols(String name) {
        // For example, Sports-HD_1 becomes SportsHD1. Stripping a second time changes nothing, so
        // an already stripped name can pass through again, as when insertChannel hands its name to
        // countRows.
        return name.replaceAll("[-,.:/+_]", "");
    }

    private static String quoteIdentifier(String name) {
        // Wrapping the name in double quotes and doubling any embedded ones turns the whole text
        // into one identifier. For example, My "Top" List becomes "My ""Top"" List", so spaces and
        // keywords still work as table names.
        return "\"" + name.replace("\"", "\"\"") + "\"";
    }

    public void createTable(String name) {
        try {
            SQLiteDatabase db = this.getWritableDatabase();
            // Every data column is TEXT, and only id is typed. Errors are printed and swallowed,
            // so a failed create shows up later as a failed insert or query.
            String sql = "CREATE TABLE IF NOT EXISTS " + quoteIdentifier(name) + "(id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, channel_num TEXT,channel_name TEXT,channel_stream_id TEXT,channel_stream_icon TEXT,channel_cat_id TEXT,channel_archive TEXT,channel_archive_duration TEXT,channel_cur_program TEXT,channel_cur_program_progress TEXT,channel_list_position TEXT)";
            db.execSQL(sql);
        } catch (Exception ef) {
            ef.printStackTrace();
        }
    }

    /**
     * addChannel appends one row with no cap and no duplicate check. The two program columns are
     * always stored as empty strings.
     */
    public void addChannel(Channel Channel, String table) {
        try {
            String name = stripSymbols(table);
            ensureTable(name);
            SQLiteDatabase db = this.getWritableDatabase();
            ContentValues values = new ContentValues();
            values.put("channel_num", Channel.number);
            values.put("channel_name", Channel.name);
            values.put("channel_stream_id", Channel.streamId);
            values.put("channel_stream_icon", Channel.streamIcon);
            values.put("channel_cat_id", Channel.categoryId);
            values.put("channel_archive", Channel.archive);
            values.put("channel_archive_duration", Channel.archiveDuration);
            values.put("channel_cur_program", "");
            values.put("channel_cur_program_progress", "");
            values.put("channel_list_position", Channel.listPosition);
            // SQLiteDatabase.insert reports failure by returning -1, and that result is ignored
            // here.
            db.insert(quoteIdentifier(name), null, values);
            db.close(); // Closing database connection

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Below 20 rows the channel is simply appended. At 20 or more, rows sharing the first returned
     * row's stream id are deleted before the append. For example, at 20 rows where only the first
     * row has stream id 101, the table drops to 19 and ends at 20. If three rows held 101, it
     * drops to 17 and ends at 18.
     */
    public void insertChannel(Channel ch, String category) {
        try {
            String table = stripSymbols(category);
            ensureTable(table);
            // countRows opens and closes its own connection, so this log line and the check below
            // each run a separate count query.
            Log.d("LiveTvChannelsDB", "insertCatData: " + countRows(table));
            if (countRows(table) < 20) {
                SQLiteDatabase db = this.getWritableDatabase();
                ContentValues values = new ContentValues();
                values.put("channel_num", ch.number);
                values.put("channel_name", ch.name);
                values.put("channel_stream_id", ch.streamId);
                values.put("channel_stream_icon", ch.streamIcon);
                values.put("channel_cat_id", ch.categoryId);
                values.put("channel_archive", ch.archive);
                values.put("channel_archive_duration", ch.archiveDuration);
                values.put("channel_cur_program", "");
                values.put("channel_cur_program_progress", "");
                values.put("channel_list_position", ch.listPosition);
                db.insert(quoteIdentifier(table), null, values);
                db.close(); // Closing database connection
            } else {
                // Table is full: drop the first stored channel before inserting the new one
                String latestCategoryId = getFirstStreamId(table);
                Log.d("LiveTvChannelsDB", "insertHistoryCatChannelToPlaylistDB: " + latestCategoryId);
                // table is already stripped, so stripping again leaves it unchanged. ensureTable
                // then finds the table that countRows just confirmed.
                String name = stripSymbols(table);
                ensureTable(name);
                SQLiteDatabase db = this.getWritableDatabase();
                // Rows are matched on channel_stream_id, not on id, so every row carrying that
                // stream id is removed.
                db.delete(quoteIdentifier(name), "channel_stream_id = ?", new String[]{String.valueOf(latestCategoryId)});
                db.close();

                Log.d("LiveTvChannelsDB", "insertHistoryCatChannelToPlaylistDB: " + countRows(table));
                SQLiteDatabase db2 = this.getWritableDatabase();
                ContentValues values = new ContentValues();
                values.put("channel_num", ch.number);
                values.put("channel_name", ch.name);
                values.put("channel_stream_id", ch.streamId);
                values.put("channel_stream_icon", ch.streamIcon);
                values.put("channel_cat_id", ch.categoryId);
                values.put("channel_archive", ch.archive);
                values.put("channel_archive_duration", ch.archiveDuration);
                values.put("channel_cur_program", "");
                values.put("channel_cur_program_progress", "");
                values.put("channel_list_position", ch.listPosition);

                // A fresh connection is used because the delete above closed the previous one.
                db2.insert(quoteIdentifier(table), null, values);
                db2.close(); // Closing database connection
            }
        } catch (Exception ef) {
            ef.printStackTrace();
        }

    }

    /**
     * addChannels inserts every channel of chlist on one connection, each as its own statement. An
     * exception stops the loop, so rows already inserted stay.
     */
    public void addChannels(Vector<Channel> chlist, String table) {
        try {
            String name = stripSymbols(table);
            ensureTable(name);
            SQLiteDatabase db = this.getWritableDatabase();
            // One ContentValues is reused. Each iteration overwrites all ten keys, so each insert
            // carries only the current channel's values.
            ContentValues values = new ContentValues();
            for (Channel ch : chlist) {
                values.put("channel_num", ch.number);
                values.put("channel_name", ch.name);
                values.put("channel_stream_id", ch.streamId);
                values.put("channel_stream_icon", ch.streamIcon);
                values.put("channel_cat_id", ch.categoryId);
                values.put("channel_archive", ch.archive);
                values.put("channel_archive_duration", ch.archiveDuration);
                values.put("channel_cur_program", "");
                values.put("channel_cur_program_progress", "");
                values.put("channel_list_position", ch.listPosition);
                db.insert(quoteIdentifier(name), null, values);
            }
            db.close();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public void removeChannel(Channel Channel, String table) {
        String name = stripSymbols(table);
        // Unlike most methods here, this has no try/catch, so an SQL error from the delete reaches
        // the caller. Every row with that stream id is removed.
        ensureTable(name);
        SQLiteDatabase database = this.getWritableDatabase();
        database.delete(quoteIdentifier(name), "channel_stream_id = ?", new String[]{String.valueOf(Channel.streamId)});
        database.close();
    }

    public final void ensureTable(String table) {
        try {
            boolean exists = false;
            try {
                SQLiteDatabase db = this.getReadableDatabase();
                // The name is bound as a parameter and compared exactly as given, without the
                // quoting used by CREATE. Any matching row in sqlite_master counts as existing.
                String query = "select DISTINCT tbl_name from sqlite_master where tbl_name = ?";
                Cursor cursor = db.rawQuery(query, new String[]{table});
                if (cursor != null) {
                    if (cursor.getCount() > 0) {
                        exists = true;
                    }
                    cursor.close();
                }
            } catch (Exception ef) {
                ef.printStackTrace();
            }
            // A failed lookup leaves exists false, so the create is still attempted. IF NOT EXISTS
            // makes that a no-op when the table is already there.
            if (!exists) {
                createTable(table);
            }
        } catch (Exception ef) {
            ef.printStackTrace();
        }
    }

    public Vector<String> getChannelNames(String table) {
        try {
            String name = stripSymbols(table);
            ensureTable(name);
            SQLiteDatabase database = this.getReadableDatabase();
            channelNames.clear();
            Cursor cursor = database.rawQuery("SELECT * FROM " + quoteIdentifier(name), new String[]{});
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    do {
                        String channel_name = cursor.getString(cursor.getColumnIndex("channel_name"));
                        channelNames.add(channel_name);
                    } while (cursor.moveToNext());
                }
                cursor.close();
            }
            cursor.close();
            database.close();
        } catch (Exception ef) {
            ef.printStackTrace();
        }
        // channelNames itself is returned. After an exception it holds only the rows read before
        // the error.
        return channelNames;
    }

    public Vector<Channel> getChannels(String table) {
        try {
            String name = stripSymbols(table);
            ensureTable(name);
            SQLiteDatabase database = this.getReadableDatabase();
            // The buffer is cleared first so that channels from a previously read table do not
            // remain.
            channels.clear();
            Cursor cursor = database.rawQuery("SELECT * FROM " + quoteIdentifier(name), new String[]{});
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    do {
                        String channel_num = cursor.getString(cursor.getColumnIndex("channel_num"));
                        String channel_name = cursor.getString(cursor.getColumnIndex("channel_name"));
                        String channel_stream_id = cursor.getString(cursor.getColumnIndex("channel_stream_id"));
                        String channel_stream_icon = cursor.getString(cursor.getColumnIndex("channel_stream_icon"));
                        String channel_cat_id = cursor.getString(cursor.getColumnIndex("channel_cat_id"));
                        String channel_archive = cursor.getString(cursor.getColumnIndex("channel_archive"));
                        String channel_archive_duration = cursor.getString(cursor.getColumnIndex("channel_archive_duration"));
                        String channel_cur_program = cursor.getString(cursor.getColumnIndex("channel_cur_program"));
                        String channel_cur_program_progress = cursor.getString(cursor.getColumnIndex("channel_cur_program_progress"));
                        String channel_list_position = cursor.getString(cursor.getColumnIndex("channel_list_position"));
                        // Each Channel is rebuilt from the ten stored text columns in constructor
                        // order; the id column is not read.
                        channels.add(new Channel(channel_num, channel_name, channel_stream_id,
                                channel_stream_icon, channel_cat_id, channel_archive, channel_archive_duration, channel_cur_program
                                , channel_cur_program_progress, channel_list_position));
                    } while (cursor.moveToNext());
                }
                cursor.close();
            }
            cursor.close();
            database.close();
        } catch (Exception ef) {
            ef.printStackTrace();
        }
        return channels;
    }

    /**
     * Returns the stream id of the first row the unordered SELECT yields, or an empty string when
     * the table has no rows. insertChannel uses it to choose which rows to evict.
     */
    public String getFirstStreamId(String table) {
        String name = stripSymbols(table);
        ensureTable(name);
        SQLiteDatabase database = this.getReadableDatabase();
        Cursor cursor = database.rawQuery("SELECT * FROM " + quoteIdentifier(name), new String[]{});
        String channel_stream_id = "";
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                channel_stream_id = cursor.getString(cursor.getColumnIndex("channel_stream_id"));
            }
            cursor.close();
        }
        cursor.close();
        database.close();

        return channel_stream_id;
    }

    public final long countRows(String table) {
        String name = stripSymbols(table);
        ensureTable(name);
        SQLiteDatabase db = this.getReadableDatabase();
        // queryNumEntries counts all rows of the quoted table name. The connection is closed right
        // after, so each count reopens it.
        long count = DatabaseUtils.queryNumEntries(db, quoteIdentifier(name));
        db.close();
        return count;
    }

    public void clearTable(String name) {
        try {
            name = stripSymbols(name);
            ensureTable(name);
            SQLiteDatabase db = this.getWritableDatabase();
            // This empties the table but keeps it. With AUTOINCREMENT, new ids continue after the
            // old maximum.
            db.execSQL("delete from " + quoteIdentifier(name));
            db.close();
        } catch (Exception ef) {
            ef.printStackTrace();
        }
    }

}
