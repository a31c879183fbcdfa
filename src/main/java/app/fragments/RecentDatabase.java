/*
 * Keeps recently played stream names with a stored time text in the SQLite file
 * bplayersmart11.sqlite inside the app's files directory. Every method first calls ensureOpen,
 * which opens the file lazily and creates the recent table when the file is new, and then runs one
 * statement on the shared database handle.
 */
package app.fragments;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.io.File;
import java.util.Vector;

public class RecentDatabase {

    public Context context;
    public SQLiteDatabase database = null;

    public RecentDatabase(Context context) {

        this.context = context;

    }

    public String getTime(String streamname)
    {
        // Returned when no row matches, the database cannot be opened or the query fails.
        String time = "60000";

        try {

            if (ensureOpen()) {

                // Single quotes are doubled so the name fits inside the quoted SQL literal: Kid's
                // TV becomes 'Kid''s TV'.
                streamname = streamname.replaceAll("'","''");

                Cursor cursor = database.rawQuery("SELECT TIME FROM recent WHERE NAME='"+streamname+"'", null);

                if (cursor!=null){

                    // With no matching row, the default is kept.
                    if (cursor.moveToFirst()) time = cursor.getString(0);
                    cursor.close();

                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return time;

    }

    public Vector<String> getNames()
    {
        Vector<String> superStreamsList = new Vector<>();

        // Unlike getTime and the writers with try blocks, this method catches nothing, so a
        // database error reaches the caller.
        if (ensureOpen()) {

            Cursor cursor = database.rawQuery("SELECT NAME FROM recent", null);

            while (cursor.moveToNext()) {
                String name = cursor.getString(cursor.getColumnIndex("NAME"));
                superStreamsList.add(name);

                Log.d("PlayerDB", "checkExist: " + name);
            }

            cursor.close();

        }
        return superStreamsList;

    }

    public void insertRecent(String streamname,String time)
    {

        try {

            if (ensureOpen()) {

                // No uniqueness check is made, so the same name can be stored more than once;
                // getTime then returns the first matching row the query yields.
                database.execSQL("INSERT INTO recent (NAME,TIME) VALUES(?,?)",
                        new Object[]{streamname, time});
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void deleteRecent(String streamname)
    {
        if (ensureOpen()) {
            streamname = streamname.replaceAll("'","''");
            database.execSQL("DELETE FROM recent WHERE NAME='"+streamname+"'");
        }
    }

    public void updateTime(String streamname, String time)
    {
        try {

            if (ensureOpen()) {

                // Changes the time on every row that has this name.
                database.execSQL("UPDATE recent SET TIME=? WHERE NAME=?",
                        new Object[]{time, streamname});
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Reuses the handle when it is open; otherwise opens the file, creating it if needed. The
     * table is created only when the file did not exist before opening, so an existing file
     * without the table is left as is. Returns whether the handle ends up open.
     */
    public final boolean ensureOpen() {
        if (database != null && database.isOpen()) {
            return true;
        }
        File databaseFile = new File(context.getFilesDir(), "bplayersmart11.sqlite");
        boolean create = !databaseFile.exists();
        database = SQLiteDatabase.openOrCreateDatabase(databaseFile, null);
        if (create) {
            database.execSQL("CREATE TABLE recent (pk_id INTEGER PRIMARY KEY  AUTOINCREMENT  NOT NULL,"
                    + "NAME        \tTEXT, " + "TIME        \tTEXT)");
        }
        if (database != null && database.isOpen()) {
            return true;
        } else {
            return false;
        }
    }
}
