package com.dalvaria.meplayerib4k;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Opens the home screen when the device has booted, if auto start is on in the settings
 * ("autoboot" in "StbHwPreferences").
 */
public class BootReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // Both checks must pass. Any other broadcast is ignored, and a missing setting counts as
        // off.
        if (Intent.ACTION_BOOT_COMPLETED.equals(intent.getAction())
                && context.getSharedPreferences("StbHwPreferences", Context.MODE_PRIVATE).getString("autoboot", "autobootoff").equals("autobooton")) {
            // An activity started from a receiver's context needs NEW_TASK because there is no
            // task to join.
            context.startActivity(new Intent(context, HomeActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
    }
}
