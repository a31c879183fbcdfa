/*
 * Records a TIME and TOTALTIME string per name in a single recent table of a database file under
 * the app's files directory. ensureOpen opens and creates the file lazily and keeps the connection
 * in the database field. Inserts and updates bind values as parameters, while lookups and deletes
 * splice the name in with single quotes doubled. Both getters return the first matching row's
 * value, or the string "60000" when no row matches or the database is not open.
 */
package app.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.io.File;
import java.util.Vector;

public class RecentDb {
    public Context context;
    public SQLiteDatabase database = null;

    public RecentDb(Context context) {
        this.context = context;
    }

    public String getTime(String recent) {
        Cursor cursor = null;
        try {
            if (ensureOpen()) {
                recent = recent.replaceAll("'", "''");
                // NAME is not unique, so after repeated insertRecent calls several rows can match.
                // Only the first one returned is read.
                cursor = database.rawQuery("SELECT TIME FROM recent WHERE NAME='" + recent + "'", null);

                if (cursor != null && cursor.getCount() > 0) {
                    cursor.moveToFirst();
                    return cursor.getString(0);
                }
            }
        } finally {
            if (cursor != null)
                cursor.close();
        }

        // A query exception is not caught here. It passes to the caller after finally closes the
        // cursor.
        return "60000";
    }

    public Vector<String> getRecentNames() {
        Vector<String> recents = new Vector<>();
        if (ensureOpen()) {
            Cursor cursor = database.rawQuery("SELECT NAME FROM recent", null);
            while (cursor.moveToNext()) {
                recents.add(cursor.getString(cursor.getColumnIndex("NAME")));
            }
            cursor.close();
        }
        return recents;
    }

    public void updateTime(String movie, String time) {
        try {
            if (ensureOpen()) {
                String sql = "UPDATE recent SET TIME=? WHERE NAME=?";
                // UPDATE changes nothing for a name that was never inserted, so insertRecent has
                // to run first. Every row with that name gets the new time.
                database.execSQL(sql, new Object[]{time, movie});
            }
        } catch (Exception ef) {
            ef.printStackTrace();
        }
    }

    public void insertRecent(String movie, String time, String totaltime) {
        try {
            if (ensureOpen()) {
                String sql = "INSERT INTO recent (NAME,TIME,TOTALTIME) VALUES(?,?,?)";
                // A new row is added without checking for an existing row of the same name.
                database.execSQL(sql, new Object[]{movie, time, totaltime});
            }
        } catch (Exception ef) {
            ef.printStackTrace();
        }
    }

    public String getTotalTime(String recent) {
        Cursor cursor = null;
        try {
            if (ensureOpen()) {
                recent = recent.replaceAll("'", "''");
                cursor = database.rawQuery("SELECT TOTALTIME FROM recent WHERE NAME='" + recent + "'", null);

                if (cursor != null && cursor.getCount() > 0) {
                    cursor.moveToFirst();
                    String totaltime = cursor.getString(0);
                    return totaltime;
                }
            }
        } finally {
            if (cursor != null)
                cursor.close();
        }

        return "60000";
    }

    public final boolean ensureOpen() {
        if (database != null && database.isOpen()) {
            return true;
        }

        File f = new File(context.getFilesDir(), "bsmartplayer110.sqlite");
        boolean exist = f.exists();
        database = SQLiteDatabase.openOrCreateDatabase(f, null);
        if (!exist) {
            // The table is created only when the file was absent before opening. The tabs and
            // spaces in the column list are plain whitespace to SQLite.
            database.execSQL("CREATE TABLE IF NOT EXISTS recent (pk_id INTEGER PRIMARY KEY  AUTOINCREMENT  NOT NULL,NAME        \tTEXT, TIME        \tTEXT, TOTALTIME        \tTEXT)");
        }

        return (database != null && database.isOpen());
    }

    public void deleteRecent(String recent) {
        if (ensureOpen()) {
            recent = recent.replaceAll("'", "''");
            // This removes every row with that name.
            database.execSQL("DELETE FROM recent WHERE NAME='" + recent + "'");
        }
    }
}
