package com.dalvaria.meplayerib4k;

import android.app.Application;

import app.fragments.AppConstants;

/**
 * The app's start: loads the stored login before any screen opens.
 */
public class App extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        // Runs before any activity is created, so every screen can read the stored login.
        AppConstants.load(this);
    }
}
