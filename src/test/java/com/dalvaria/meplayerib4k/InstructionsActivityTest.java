/*
 * Drives InstructionsActivity, which shows the device's first MAC address as its id and sets
 * MediaUtils.macAddress to it with the colons URL-encoded. It then fetches a key for that address
 * from the server named in the "device_key_url" preference. When that server cannot be reached,
 * the activity still obtains the key by looking a server up another way. The OK button opens
 * HomeActivity as a fresh task.
 */
package com.dalvaria.meplayerib4k;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;

import app.fragments.AppConstants;
import app.fragments.DeviceUtils;
import app.fragments.MediaUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.ServerSocket;

import stubs.DeviceKeyServer;

@RunWith(RobolectricTestRunner.class)
public class InstructionsActivityTest extends WithStandIns {


    @Test
    public void showsTheDeviceIdAndTheKeyGivenForIt() throws Exception {
        InstructionsActivity activity = Robolectric.buildActivity(InstructionsActivity.class).setup().get();
        // The key arrives asynchronously, so the test waits until the text is non-empty.
        Waits.until(() -> activity.deviceKeyText.getText().length() > 0);

        String mac = DeviceUtils.getMacAddresses(activity)[0];
        assertEquals(mac, activity.deviceIdText.getText().toString());
        // Each ":" becomes "%3A", so "aa:bb" is stored as "aa%3Abb".
        assertEquals(mac.replace(":", "%3A"), MediaUtils.macAddress);
        assertEquals(DeviceKeyServer.keyFor(mac), activity.deviceKeyText.getText().toString());
    }

    @Test
    public void looksTheServerUpWhenTheFirstOneFails() throws Exception {
        int closedPort;
        // Binding port 0 picks a free port; closing the socket leaves nothing listening there, so
        // connections to it are refused.
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        RuntimeEnvironment.getApplication().getSharedPreferences(AppConstants.addressPreferences, Context.MODE_PRIVATE)
                .edit().putString("device_key_url", "http://127.0.0.1:" + closedPort).commit();
        // Reloads the constants so the activity sees the changed preference.
        AppConstants.load(RuntimeEnvironment.getApplication());

        InstructionsActivity activity = Robolectric.buildActivity(InstructionsActivity.class).setup().get();
        Waits.until(() -> activity.deviceKeyText.getText().length() > 0);

        assertEquals(DeviceKeyServer.keyFor(activity.macAddress), activity.deviceKeyText.getText().toString());
    }

    @Test
    public void okOpensTheHomeScreenAndClearsTheBackStack() {
        InstructionsActivity activity = Robolectric.buildActivity(InstructionsActivity.class).setup().get();
        activity.okButton.performClick();

        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), started.getComponent().getClassName());
        // Both flags must be set, so HomeActivity starts in a new task with the old back stack
        // cleared.
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }
}
