/*
 * Sets up process-wide state when the application starts. The application context and default
 * shared preferences are stored in static fields for other classes. On API 26 and above, the app's
 * notification channel is built, configured for sound, lights and vibration, and registered.
 */
package com.draritro.batterychargingslideshow;

import android.app.Application;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.preference.PreferenceManager;

import notify.NotificationManagerHolder;

import support.NotificationChannels;

public class AppSession extends Application {

    /**
     * Both statics stay null until onCreate runs, so code must not read them before the
     * application is created.
     */
    public static Context appContext;
    public static SharedPreferences preferences;

    @Override
    public void onCreate() {
        super.onCreate();
        appContext = getApplicationContext();
        preferences = PreferenceManager.getDefaultSharedPreferences(appContext);
        if (Build.VERSION.SDK_INT >= 26) {
            NotificationChannel channel = NotificationChannels.createChannel();
            NotificationChannels.configureChannel(channel);
            NotificationChannels.configureChannelSound(channel);
            NotificationChannels.configureChannelLights(channel);
            NotificationChannels.configureChannelVibration(channel);
            // the notification manager is looked up once and cached
            if (NotificationManagerHolder.manager == null) {
                NotificationManagerHolder.manager = (NotificationManager) appContext.getSystemService(Context.NOTIFICATION_SERVICE);
            }
            NotificationManagerHolder.manager.createNotificationChannel(channel);
        }
    }
}
