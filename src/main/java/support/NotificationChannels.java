/*
 * Each method handles one part of the service's notification channel: createChannel makes it, and
 * the configure methods adjust it. All of them need API 26. They must run before the channel is
 * registered with the NotificationManager, because once it is registered the app can no longer
 * change its sound, lights or vibration.
 */
package support;

import android.app.NotificationChannel;
import android.app.NotificationManager;

import com.draritro.batterychargingslideshow.AppSession;
import com.draritro.batterychargingslideshow.R;

/**
 * Builds the silent channel that SlideshowService posts its notification to.
 */
public final class NotificationChannels {

    public static NotificationChannel createChannel() {
        // Low importance posts the notification without sound and without a heads-up popup.
        return new NotificationChannel("com.example.batterychargingslideshowfree.notification",
                AppSession.appContext.getString(R.string.app_name), NotificationManager.IMPORTANCE_LOW);
    }

    public static void configureChannel(NotificationChannel channel) {
        channel.setDescription("Waits for the charger to start the slideshow");
        channel.setShowBadge(false);
    }

    public static void configureChannelSound(NotificationChannel channel) {
        channel.setSound(null, null);
    }

    public static void configureChannelLights(NotificationChannel channel) {
        channel.enableLights(false);
    }

    public static void configureChannelVibration(NotificationChannel channel) {
        channel.enableVibration(false);
    }
}
