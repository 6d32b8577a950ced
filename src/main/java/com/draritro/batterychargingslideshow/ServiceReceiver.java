/*
 * Routes two broadcast actions: one starts SlideshowService again, and the other opens the
 * slideshow screen. Any other action does nothing.
 */
package com.draritro.batterychargingslideshow;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.draritro.batterychargingslideshow.ui.SlideShowActivity;

/**
 * The hourly alarm's action starts SlideshowService again; the notification picture's action opens
 * the slideshow.
 */
public class ServiceReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        // The literal is compared against the action, so a null action cannot throw; it simply
        // falls through both branches.
        if ("com.example.batterychargingslideshowfree.ServiceReceiver.SERVICEACTION".equals(intent.getAction())) {
            // From Android O a background start needs startForegroundService.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                context.startForegroundService(new Intent(context, SlideshowService.class));
            } else {
                context.startService(new Intent(context, SlideshowService.class));
            }
        } else if ("transformation".equals(intent.getAction())) {
            Intent slideshow = new Intent(context, SlideShowActivity.class);
            // A receiver's context is not an activity, so starting an activity from it needs
            // NEW_TASK.
            slideshow.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(slideshow);
        }
    }
}
