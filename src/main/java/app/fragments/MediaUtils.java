package app.fragments;

/**
 * Device and media helpers shared by the screens.
 */
public class MediaUtils {

    /** Scheme of the catalogue's relative image paths. */
    public static String scheme = "http";

    /** The device's MAC address, with its colons percent-encoded (%3A). */
    public static String macAddress = "";

    /**
     * Stored exactly as given, so the caller must pass the address already encoded.
     */
    public static void setMacAddress(String mac) {
        macAddress = mac;
    }

    /**
     * The resolution label of a video width: 4K, FHD, HD or SD.
     */
    public static String formatWidth(int width) {
        // Only the width counts: for example, 1920 gives FHD and 1919 gives HD.
        if (width >= 3840) {
            return "4K";
        } else if (width >= 1920) {
            return "FHD";
        } else if (width >= 1280) {
            return "HD";
        }
        return "SD";
    }
}
