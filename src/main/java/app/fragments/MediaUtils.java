package app.fragments;

/**
 * Device and media helpers shared by the screens.
 */
public class MediaUtils {

    /** Scheme of the catalogue's relative image paths. */
    public static String scheme = "http";

    /** The device's MAC address, with its colons percent-encoded (%3A). */
    public static String macAddress = "";

    public static void setMacAddress(String mac) {
        macAddress = mac;
    }
}
