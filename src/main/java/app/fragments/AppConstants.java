package app.fragments;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.KeyEvent;

/**
 * Values shared by the screens. The login (server address, user name and password) is read at
 * start from the "loginauthprefs" preferences.
 */
public class AppConstants {
    /**
     * Stays "" until load runs; playerApiPath is appended to it.
     */
    public static String serverUrl = "";
    public static String username = "";
    public static String password = "";

    /** Prefix of the M3U channel names that FavouriteDb stores as favourites. */
    public static final String favouritesPrefix = "m3ufav_";

    /** The remote key that adds or removes the selected movie as a favourite. */
    public static final int favouriteKeyCode = KeyEvent.KEYCODE_PROG_RED;

    /** The parental PIN that MoviesOneActivity asks for; kept under "parental_pin" in "Preferences". */
    public static String parentalPin = "0000";

    /** Preference file of the service addresses that the app is pointed at, such as "update_url". */
    public static final String addressPreferences = "serverAddresses";

    /** Sent as app_type with the device id when the device key is asked. */
    public static final String appType = "meplayer";

    /** Key of the device-key protocol: its requests and replies carry AES data under this key. */
    public static final String encryptionKey = "meplayer-ib4k-16";

    /** Path of the device-key request, appended to the device-key server's address. */
    public static final String deviceKeyPath = "/api/device_key";

    /** The device-key server ("device_key_url") and the lookup of its address ("url_lookup"). */
    public static String deviceKeyServer = "";
    public static String urlLookupEndpoint = "";

    /** Path of the panel API on the server, appended to serverUrl. */
    public static final String playerApiPath = "/player_api.php";

    /** Prefix of the category names that CategoryDb stores as locked. */
    public static final String categoryPrefix = "cat_";

    /**
     * Must run before any screen reads these fields. Until then they hold "" and "0000", and a
     * missing key falls back to the same values, so a first start has an empty login.
     */
    public static void load(Context context) {
        SharedPreferences login = context.getSharedPreferences("loginauthprefs", Context.MODE_PRIVATE);
        serverUrl = login.getString("server_url", "");
        username = login.getString("username", "");
        password = login.getString("password", "");
        SharedPreferences addresses = context.getSharedPreferences(addressPreferences, Context.MODE_PRIVATE);
        deviceKeyServer = addresses.getString("device_key_url", "");
        urlLookupEndpoint = addresses.getString("url_lookup", "");
        // Read from a different file than the login. ParentalControlFragment writes this key and
        // sets the field itself, since load runs only at start.
        parentalPin = context.getSharedPreferences("Preferences", Context.MODE_PRIVATE).getString("parental_pin", "0000");
    }
}
