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

    /** Path of the panel API on the server, appended to serverUrl. */
    public static final String playerApiPath = "/player_api.php";

    /** Prefix of the category names that CategoryDb stores as locked. */
    public static final String categoryPrefix = "cat_";

    public static void load(Context context) {
        SharedPreferences login = context.getSharedPreferences("loginauthprefs", Context.MODE_PRIVATE);
        serverUrl = login.getString("server_url", "");
        username = login.getString("username", "");
        password = login.getString("password", "");
    }
}
