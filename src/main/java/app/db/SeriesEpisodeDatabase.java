/*
 * Stores a season name and an episode name per series name in one SQLite table, kept in a separate
 * file that ensureOpen opens on demand in the app files directory. addEpisode always appends a
 * row, updateEpisode rewrites the season and episode on every row with a matching series name, and
 * hasSeries scans all rows comparing names in Java. A caller can therefore use hasSeries to choose
 * between adding and updating. Exceptions inside addEpisode and updateEpisode are printed and
 * swallowed, but hasSeries does not catch them.
 */
package app.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.io.File;

public class SeriesEpisodeDatabase {
    public Context context;
    public SQLiteDatabase database = null;

    public SeriesEpisodeDatabase(Context context) {
        this.context = context;
    }
    public void addEpisode(String SERIES_NAME, String SEASON_NAME, String EPISODE_NAME)
    {
        try {
            if (ensureOpen()) {
                // Only the series name is embedded in the SQL text, so only it gets its single
                // quotes doubled; the literal stores a single quote again, so a name like O'Neil
                // reads back unchanged.
                SERIES_NAME = SERIES_NAME.replaceAll("\'", "\'\'");
                // season and episode names are bound as arguments
                database.execSQL("INSERT INTO seriesseasonepisodeinfo (SERIES_NAME,SEASON_NAME,EPISODE_NAME) VALUES('"
                        + SERIES_NAME + "',?,?)", new Object[]{SEASON_NAME, EPISODE_NAME});
            }
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
    }

    public boolean hasSeries(String SERIES_NAME)
    {
        boolean hasSeries = false;
        if (ensureOpen()) {
            Cursor c = database
                    .rawQuery(
                            "SELECT SERIES_NAME FROM seriesseasonepisodeinfo",
                            null);

            int seriesString = c.getColumnIndex("SERIES_NAME");
            while (c.moveToNext()) {
                String seriesname = c.getString(seriesString);
                // The match is exact and case-sensitive against the raw name, and scanning stops
                // at the first hit; false is returned when the table is empty or unavailable.
                if(seriesname.equals(SERIES_NAME))
                {
                    hasSeries=true;
                    break;
                }
            }
            c.close();
        }
        return hasSeries;
    }

    public void updateEpisode(String SERIES_NAME, String SEASON_NAME, String EPISODE_NAME)
    {
        try {
            if (ensureOpen()) {
                SERIES_NAME = SERIES_NAME.replaceAll("\'", "\'\'");
                SEASON_NAME = SEASON_NAME.replaceAll("\'", "\'\'");
                EPISODE_NAME = EPISODE_NAME.replaceAll("\'", "\'\'");
                // When no row has this series name, nothing changes and no row is added.
                database.execSQL("UPDATE seriesseasonepisodeinfo SET SEASON_NAME='"+SEASON_NAME+"', EPISODE_NAME='"+EPISODE_NAME+"'" +
                        " WHERE SERIES_NAME='"+SERIES_NAME+"'");
            }
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
    }


    public final boolean ensureOpen() {
        if (this.database == null || !this.database.isOpen()) {
            File file = new File(context.getFilesDir(), "bsmartplayertvseries.sqlite");
            // Checked before openOrCreateDatabase creates the file, so the table is created only
            // for a new file.
            boolean create = file.exists() == false;
            this.database = SQLiteDatabase.openOrCreateDatabase(file, null);
            if (create) {
                String tableString = "CREATE TABLE IF NOT EXISTS seriesseasonepisodeinfo (pk_id INTEGER PRIMARY KEY  AUTOINCREMENT  NOT NULL," +
                        "SERIES_NAME        \tTEXT, SEASON_NAME        \tTEXT, EPISODE_NAME        \tTEXT)";
                database.execSQL(tableString);
            }
        }

        return this.database != null && this.database.isOpen();
    }
}
