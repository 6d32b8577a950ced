/*
 * Builds and sends one sticky battery broadcast, which tests seed before starting screens that
 * read the battery.
 */
package com.draritro.batterychargingslideshow;

import android.content.Intent;
import android.os.BatteryManager;

import org.robolectric.RuntimeEnvironment;

/** The host's part: the sticky battery broadcast that a device keeps and Robolectric lacks. */
public final class BatteryHost {
    public static void send(int level, int status, int plugged) {
        // The scale is fixed at 100, so level is a percentage: 64 reads as 64 of 100.
        Intent battery = new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, level)
                .putExtra(BatteryManager.EXTRA_SCALE, 100)
                .putExtra(BatteryManager.EXTRA_STATUS, status)
                .putExtra(BatteryManager.EXTRA_PLUGGED, plugged);
        // Because the broadcast is sticky, the last intent sent is handed to any later receiver
        // registered for this action, and each call replaces the one before.
        RuntimeEnvironment.getApplication().sendStickyBroadcast(battery);
    }
}
