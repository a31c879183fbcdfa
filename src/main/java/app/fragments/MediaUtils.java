package app.fragments;

/**
 * Device and media helpers shared by the screens.
 */
public class MediaUtils {

    /** The device's MAC address, with its colons percent-encoded (%3A). */
    public static String macAddress = "";

    public static void setMacAddress(String mac) {
        macAddress = mac;
    }
}
