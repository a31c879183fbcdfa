/*
 * Remembers a season and an episode string per series name in one table of a database file under
 * the app's files directory. ensureOpen opens the file lazily and holds the connection in the
 * database field. addEpisode appends a row, and updateEpisode rewrites season and episode on every
 * row of a series. getSeason and getEpisode read the first matching row, returning an empty string
 * when there is none, and hasSeries reports whether any row exists for a name.
 */
package app.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.io.File;

public class SeriesEpisodeDb {
    public Context context;
    public SQLiteDatabase database = null;

    public SeriesEpisodeDb(Context context) {
        this.context = context;
    }

    public void addEpisode(String serie, String season, String name) {
        try {
            if (ensureOpen()) {
                serie = serie.replaceAll("'", "''");
                // The series name is quote-doubled into the SQL, while season and episode are
                // bound as parameters; both forms store the original text. There is no check for
                // an existing row, so calling this for a stored series adds a second row.
                database.execSQL("INSERT INTO seriesseasonepisodeinfo (SERIES_NAME,SEASON_NAME,EPISODE_NAME) VALUES('" + serie + "',?,?)", new Object[]{season, name});
            }
        } catch (Exception ef) {
            ef.printStackTrace();
        }
    }

    public final boolean ensureOpen() {
        if (database != null && database.isOpen()) {
            return true;
        }

        File f = new File(context.getFilesDir(), "bsmartm3uplayertvseries1.sqlite");
        boolean exist = f.exists();
        database = SQLiteDatabase.openOrCreateDatabase(f, null);
        if (!exist) {
            database.execSQL("CREATE TABLE IF NOT EXISTS seriesseasonepisodeinfo (pk_id INTEGER PRIMARY KEY  AUTOINCREMENT  NOT NULL,SERIES_NAME        \tTEXT, SEASON_NAME        \tTEXT, EPISODE_NAME        \tTEXT)");
        }

        return (database != null && database.isOpen());
    }

    public boolean hasSeries(String serie) {
        if (ensureOpen()) {
            Cursor cursor = database.rawQuery("SELECT SERIES_NAME FROM seriesseasonepisodeinfo", null);
            // Names are compared in Java with equals over every row, so the match is exact and
            // case-sensitive. It uses the unescaped name, whereas the SQL lookups double quotes
            // first.
            while (cursor.moveToNext()) {
                String _name = cursor.getString(cursor.getColumnIndex("SERIES_NAME"));
                if (_name.equals(serie)) {
                    cursor.close();
                    return true;
                }
            }
            cursor.close();
        }
        return false;
    }

    public String getEpisode(String serie) {
        Cursor cursor = null;
        try {
            if (ensureOpen()) {
                serie = serie.replaceAll("'", "''");
                cursor = database.rawQuery("SELECT EPISODE_NAME FROM " + "seriesseasonepisodeinfo" + " WHERE SERIES_NAME='" + serie + "'", null);

                if (cursor != null && cursor.getCount() > 0) {
                    cursor.moveToFirst();
                    return cursor.getString(0);
                }
            }
        } finally {
            if (cursor != null)
                cursor.close();
        }

        // This is returned when no row matches or the database is not open. A query exception
        // passes to the caller after the cursor is closed.
        return "";
    }

    public void updateEpisode(String serie, String season, String episode) {
        try {
            if (ensureOpen()) {
                serie = serie.replaceAll("'", "''");
                season = season.replaceAll("'", "''");
                episode = episode.replaceAll("'", "''");
                // The update applies to every row of the series. A series with no row stays
                // absent, so addEpisode is needed to create it.
                database.execSQL("UPDATE seriesseasonepisodeinfo SET SEASON_NAME='" + season + "', EPISODE_NAME='" + episode + "' WHERE SERIES_NAME='" + serie + "'");
            }
        } catch (Exception ef) {
            ef.printStackTrace();
        }
    }

    public String getSeason(String serie) {
        Cursor cursor = null;
        try {
            if (ensureOpen()) {
                serie = serie.replaceAll("'", "''");
                cursor = database.rawQuery("SELECT SEASON_NAME FROM " + "seriesseasonepisodeinfo" + " WHERE SERIES_NAME='" + serie + "'", null);

                if (cursor != null && cursor.getCount() > 0) {
                    cursor.moveToFirst();
                    return cursor.getString(0);
                }
            }
        } finally {
            if (cursor != null)
                cursor.close();
        }

        return "";
    }

}
