package app.fragments;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Values shared by the screens. The login (server address, user name and password) is read at
 * start from the "loginauthprefs" preferences.
 */
public class AppConstants {
    public static String serverUrl = "";
    public static String username = "";
    public static String password = "";

    /** The parental PIN that MoviesOneActivity asks for; kept under "parental_pin" in "Preferences". */
    public static String parentalPin = "0000";

    /** Preference file of the service addresses that the app is pointed at, such as "update_url". */
    public static final String addressPreferences = "serverAddresses";

    /** Path of the panel API on the server, appended to serverUrl. */
    public static final String playerApiPath = "/player_api.php";

    /** Prefix of the category names that CategoryDb stores as locked. */
    public static final String categoryPrefix = "cat_";

    public static void load(Context context) {
        SharedPreferences login = context.getSharedPreferences("loginauthprefs", Context.MODE_PRIVATE);
        serverUrl = login.getString("server_url", "");
        username = login.getString("username", "");
        password = login.getString("password", "");
        parentalPin = context.getSharedPreferences("Preferences", Context.MODE_PRIVATE).getString("parental_pin", "0000");
    }
}
