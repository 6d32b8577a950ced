/*
 * Foreground service that, each time it is started on API 26 and above, builds a notification
 * around a custom layout and calls startForeground with it. Then, if the isAppOn preference is
 * true or absent, it listens for the charger being connected or disconnected. A tap on the
 * layout's landscape image sends a transformation broadcast to ServiceReceiver. The power receiver
 * and the receiverRegistered flag are shared between onStartCommand, which registers at most once,
 * and onDestroy, which unregisters only what was registered; the service asks to be restarted if
 * the system kills it.
 */
package com.draritro.batterychargingslideshow;

import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.text.TextUtils;
import android.widget.RemoteViews;

import compat.BuilderApi26;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import platform.BuilderApi29;

import remote.ActionExtras;

import support.PowerReceiver;

public class SlideshowService extends Service {
    /**
     * Created on the first start that finds the app switched on and kept for the life of the
     * service, so onDestroy unregisters the same instance that was registered.
     */
    public PowerReceiver powerReceiver;
    /**
     * True only between registerReceiver and unregisterReceiver; it stops a second registration
     * and avoids unregistering a receiver that was never registered, which throws
     * IllegalArgumentException.
     */
    public boolean receiverRegistered = false;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public void onDestroy() {
        // The flag is cleared so the receiver is never unregistered twice.
        if (receiverRegistered) {
            unregisterReceiver(powerReceiver);
            receiverRegistered = false;
        }
        super.onDestroy();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        RemoteViews mRemoteViews;
        super.onStartCommand(intent, flags, startId);
        // Below API 26 no notification is built and the service does not enter the foreground;
        // only the receiver setup below runs.
        if (Build.VERSION.SDK_INT >= 26) {
            Context mContext = getApplicationContext();
            RemoteViews mContentView = new RemoteViews(mContext.getPackageName(), R.layout.bg_service_notification);
            Intent landscapeTransformationIntent = new Intent(mContext, ServiceReceiver.class);
            landscapeTransformationIntent.setAction("transformation");
            // Tapping the landscape image broadcasts the transformation action to ServiceReceiver
            // through its own request code.
            mContentView.setOnClickPendingIntent(R.id.imgLandscape, PendingIntent.getBroadcast(mContext, 270002, landscapeTransformationIntent, 201326592));
            ArrayList<Object> actions = new ArrayList<>();
            ArrayList<Object> wearablesActions = new ArrayList<>();
            ArrayList<Object> pAction = new ArrayList<>();
            // Used only as a holder of default field values that are copied into the real builder
            // below; just when and icon are assigned.
            Notification builder = new Notification();
            builder.when = System.currentTimeMillis();
            builder.audioStreamType = -1;
            ArrayList<String> people = new ArrayList<>();
            List<String> allPeople = people;
            mRemoteViews = mContentView;
            builder.icon = R.drawable.transparent;
            CharSequence contentTitle = mContext.getString(R.string.app_name);
            // Titles are capped at 5120 characters, so a 6000-character app name keeps its first
            // 5120.
            if (contentTitle != null && contentTitle.length() > 5120) {
                contentTitle = contentTitle.subSequence(0, 5120);
            }
            new ArrayList<>();
            Bundle wearExtras = new Bundle();
            // The builder is bound to the channel id below, which must match a registered channel
            // for the notification to be shown on API 26 and above.
            Notification.Builder recoveredBuilder = Build.VERSION.SDK_INT >= 26 ? BuilderApi26.newBuilder(mContext, "com.example.batterychargingslideshowfree.notification") : new Notification.Builder(mContext);
            recoveredBuilder.setWhen(builder.when).setSmallIcon(builder.icon, builder.iconLevel).setContent(builder.contentView).setTicker(builder.tickerText, null).setVibrate(builder.vibrate).setLights(builder.ledARGB, builder.ledOnMS, builder.ledOffMS).setOngoing((builder.flags & 2) != 0).setOnlyAlertOnce((builder.flags & 8) != 0).setAutoCancel((builder.flags & 16) != 0).setDefaults(builder.defaults);
            // No content intent is set, so only the landscape image in the custom layout reacts to
            // taps.
            Notification.Builder notificationBuilder = recoveredBuilder.setContentTitle(contentTitle).setContentText(null).setContentInfo(null).setContentIntent(null).setDeleteIntent(builder.deleteIntent);
            notificationBuilder.setFullScreenIntent(null, (builder.flags & 128) != 0).setLargeIcon((Bitmap) null).setNumber(0).setProgress(0, 0, false);
            recoveredBuilder.setSubText(null).setUsesChronometer(false).setPriority(0);
            Iterator<Object> it = actions.iterator();
            if (it.hasNext()) {
                recoveredBuilder.addAction((Notification.Action) it.next());
                throw null;
            }
            notificationBuilder.setShowWhen(true);
            recoveredBuilder.setLocalOnly(false).setGroup(null).setGroupSummary(false).setSortKey(null);
            recoveredBuilder.setCategory(null).setColor(0).setVisibility(0).setPublicVersion(null).setSound(builder.sound, builder.audioAttributes);
            Notification.Builder recoveredBuilder3 = recoveredBuilder;
            if (Build.VERSION.SDK_INT < 28) {
                ArrayList<String> arrayList = new ArrayList<>(wearablesActions.size());
                Iterator<Object> it2 = wearablesActions.iterator();
                if (it2.hasNext()) {
                    arrayList.add((String) it2.next());
                    throw null;
                }
                allPeople = Stream.concat(arrayList.stream(), people.stream()).distinct().collect(Collectors.toList());
            }
            // Each collected name is added as a person; an empty list adds none.
            if (allPeople != null && !allPeople.isEmpty()) {
                Iterator<String> it3 = allPeople.iterator();
                while (it3.hasNext()) {
                    recoveredBuilder3.addPerson(it3.next());
                }
            }
            Bundle extras;
            // Extras stay null unless invisible actions exist, and that null is what setExtras
            // receives on API 24 and above.
            if (pAction.size() > 0) {
                extras = new Bundle();
                Bundle actionExtrasMap = extras.getBundle("android.car.EXTENSIONS");
                if (actionExtrasMap == null) {
                    actionExtrasMap = new Bundle();
                }
                Bundle actionExtrasMap2 = new Bundle(actionExtrasMap);
                Bundle invisibleActionExtrasMap = new Bundle();
                if (pAction.size() > 0) {
                    Integer.toString(0);
                    invisibleActionExtrasMap.putBundle(Integer.toString(0), ((Notification.Action) pAction.get(0)).getExtras());
                    Object lock = ActionExtras.lock;
                    new Bundle();
                    throw null;
                }
                actionExtrasMap.putBundle("invisible_actions", invisibleActionExtrasMap);
                actionExtrasMap2.putBundle("invisible_actions", invisibleActionExtrasMap);
                extras.putBundle("android.car.EXTENSIONS", actionExtrasMap);
                wearExtras.putBundle("android.car.EXTENSIONS", actionExtrasMap2);
            } else {
                extras = null;
            }
            // On API 24 and above the one layout serves as the collapsed, expanded and heads-up
            // view.
            if (Build.VERSION.SDK_INT >= 24) {
                recoveredBuilder3.setExtras(extras).setRemoteInputHistory((CharSequence[]) null);
                recoveredBuilder3.setCustomContentView(mRemoteViews);
                recoveredBuilder3.setCustomBigContentView(mRemoteViews);
                recoveredBuilder3.setCustomHeadsUpContentView(mRemoteViews);
            }
            if (Build.VERSION.SDK_INT >= 26) {
                BuilderApi26.applyGroupAlertBehavior(BuilderApi26.applyTimeoutAfter(BuilderApi26.applyShortcutId(BuilderApi26.applySettingsText(BuilderApi26.applyBadgeIconType(recoveredBuilder3)))));
                // The channel id literal is non-empty, so this always runs and clears the
                // notification's own sound, defaults, lights and vibration, leaving alerts to the
                // channel's settings.
                if (!TextUtils.isEmpty("com.example.batterychargingslideshowfree.notification")) {
                    recoveredBuilder3.setSound(null).setDefaults(0).setLights(0, 0, 0).setVibrate(null);
                }
            }
            if (Build.VERSION.SDK_INT >= 28) {
                Iterator<Object> it4 = wearablesActions.iterator();
                if (it4.hasNext()) {
                    recoveredBuilder3.addPerson((android.app.Person) it4.next());
                    throw null;
                }
            }
            if (Build.VERSION.SDK_INT >= 29) {
                BuilderApi29.setContextualActionsAllowed(recoveredBuilder3, true);
                BuilderApi29.clearBubbleMetadata(recoveredBuilder3);
            }
            Notification notification;
            if (Build.VERSION.SDK_INT >= 26 || Build.VERSION.SDK_INT >= 24) {
                notification = recoveredBuilder3.build();
            } else {
                recoveredBuilder3.setExtras(wearExtras);
                notification = recoveredBuilder3.build();
                notification.contentView = mRemoteViews;
                notification.bigContentView = mRemoteViews;
                notification.headsUpContentView = mRemoteViews;
            }
            // Assigned again after build so the built notification carries the custom layout in
            // contentView.
            notification.contentView = mRemoteViews;
            // The fixed id means later starts replace the same foreground notification instead of
            // adding another.
            startForeground(95564, notification);
        }
        // listen for the charger being connected or disconnected, registering only once
        if (AppSession.preferences.getBoolean("isAppOn", true)) {
            // Both branches register at most once: the first creates the receiver, and the second
            // covers a receiver that exists but is not registered.
            if (powerReceiver == null) {
                powerReceiver = new PowerReceiver(1, this);
                if (!receiverRegistered) {
                    receiverRegistered = true;
                    IntentFilter userPresentFilter = new IntentFilter();
                    userPresentFilter.addAction("android.intent.action.ACTION_POWER_CONNECTED");
                    userPresentFilter.addAction("android.intent.action.ACTION_POWER_DISCONNECTED");
                    registerReceiver(powerReceiver, userPresentFilter);
                }
            } else if (!receiverRegistered) {
                receiverRegistered = true;
                IntentFilter userPresentFilter2 = new IntentFilter();
                userPresentFilter2.addAction("android.intent.action.ACTION_POWER_CONNECTED");
                userPresentFilter2.addAction("android.intent.action.ACTION_POWER_DISCONNECTED");
                registerReceiver(powerReceiver, userPresentFilter2);
            }
        }
        // The intent is never read, so a restart after the system kills the service, which may
        // pass null, takes the same path.
        return START_STICKY;
    }
}
