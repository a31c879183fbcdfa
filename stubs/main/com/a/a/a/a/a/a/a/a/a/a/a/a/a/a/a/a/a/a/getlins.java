package com.a.a.a.a.a.a.a.a.a.a.a.a.a.a.a.a.a.a;

import app.fragments.AppConstants;

/**
 * Plain stand-in for the maker's provider of the device-key server address: it gives the address
 * that the "device_key_url" setting holds (AppConstants.deviceKeyServer).
 */
public class getlins {
    public static String getlin() {
        return AppConstants.deviceKeyServer;
    }
}
