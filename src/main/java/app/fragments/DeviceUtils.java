/*
 * Collects MAC addresses by walking the network interfaces and formatting each six-byte hardware
 * address. Only when that finds nothing does it fall back to the address reported by the Wi-Fi
 * manager, upper-cased.
 */
package app.fragments;

import android.content.Context;
import android.net.wifi.WifiManager;

import java.net.NetworkInterface;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The device's MAC addresses, which serve as its id.
 */
public class DeviceUtils {

    /**
     * The hardware addresses of the network interfaces as AA:BB:CC:DD:EE:FF, else the Wi-Fi
     * address; empty when there is none.
     */
    public static String[] getMacAddresses(Context context) {
        List<String> macs = new ArrayList<>();
        try {
            for (NetworkInterface networkInterface : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                byte[] address = networkInterface.getHardwareAddress();
                // Interfaces without a six-byte hardware address are skipped.
                if (address == null || address.length != 6) {
                    continue;
                }
                StringBuilder mac = new StringBuilder();
                for (byte b : address) {
                    // Each byte becomes two upper-case hex digits, with a colon before every byte
                    // but the first. For example, bytes 0x0A and 0xFF give "0A:FF"; a negative
                    // byte prints unsigned.
                    mac.append(mac.length() > 0 ? ":" : "").append(String.format("%02X", b));
                }
                macs.add(mac.toString());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (macs.isEmpty()) {
            WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            if (wifi != null && wifi.getConnectionInfo() != null && wifi.getConnectionInfo().getMacAddress() != null) {
                macs.add(wifi.getConnectionInfo().getMacAddress().toUpperCase());
            }
        }
        // Returns an empty array, not null, when nothing is found.
        return macs.toArray(new String[0]);
    }
}
