/*
 * Exercises the background charger watch step by step. Helpers pop the next started service or
 * activity from the shadow application and list the filters of registered PowerReceivers. The
 * tests follow the chain in order: app start creates the channel, the main activity schedules a
 * job and starts SlideshowService, the job sets a repeating alarm that restarts the service, the
 * service goes foreground and registers a power receiver, and power broadcasts open and close the
 * slideshow.
 */
package com.draritro.batterychargingslideshow;

import android.app.AlarmManager;
import android.app.Application;
import android.app.NotificationManager;
import android.app.job.JobScheduler;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;
import android.os.Looper;

import com.draritro.batterychargingslideshow.ui.MainActivity;
import com.draritro.batterychargingslideshow.ui.SlideShowActivity;

import db.PhotoEntry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.List;
import java.util.stream.Collectors;

import support.PowerReceiver;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The charger watch: channel, job, alarm, service notification and the receivers. */
@RunWith(RobolectricTestRunner.class)
public class ChargerWatchTest {
    /**
     * Must match the channel id the app creates; both the channel test and the foreground
     * notification are checked against it.
     */
    private static final String CHANNEL = "com.example.batterychargingslideshowfree.notification";
    private final Application app = RuntimeEnvironment.getApplication();

    private String nextService() {
        // Each call consumes one entry of the shadow's queue; when none is left,
        // getNextStartedService returns null and this throws.
        return shadowOf(app).getNextStartedService().getComponent().getClassName();
    }

    private Intent nextSlideshow() {
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(SlideShowActivity.class.getName(), started.getComponent().getClassName());
        // An activity started from a non-activity context needs FLAG_ACTIVITY_NEW_TASK, so the
        // flag is required here.
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        return started;
    }

    private List<IntentFilter> powerFilters() {
        // Only PowerReceiver registrations count, so any other receivers the app registers do not
        // affect the size checks.
        return shadowOf(app).getRegisteredReceivers().stream().filter(w -> w.broadcastReceiver instanceof PowerReceiver)
                .map(w -> w.intentFilter).collect(Collectors.toList());
    }

    private void broadcast(String action) {
        app.sendBroadcast(new Intent(action));
        // Receivers run on the main looper, so idling delivers the broadcast before the caller
        // checks its effects.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void appStartCreatesSilentChannel() {
        // No setup runs first, so the channel must already exist from application start; if it is
        // missing, the test fails here with a NullPointerException.
        var channel = app.getSystemService(NotificationManager.class).getNotificationChannel(CHANNEL);
        assertNull(channel.getSound());
        assertFalse(channel.shouldShowLights() || channel.shouldVibrate());
    }

    @Test
    public void mainSchedulesJobAndStartsService() {
        // Battery data is seeded first so the activity has a sticky broadcast to read when it
        // registers.
        BatteryHost.send(50, BatteryManager.BATTERY_STATUS_DISCHARGING, 0);
        Robolectric.buildActivity(MainActivity.class).setup();
        var job = app.getSystemService(JobScheduler.class).getPendingJob(1);
        // 26,400,000 ms is 7 hours 20 minutes.
        assertEquals(26400000L, job.getIntervalMillis());
        // A persisted job survives a reboot.
        assertTrue(job.isPersisted());
        assertEquals(SlideshowService.class.getName(), nextService());
    }

    @Test
    public void jobSetsAlarmThatRestartsService() throws Exception {
        // The job is started by hand with null parameters.
        Robolectric.setupService(SchedulingService.class).onStartJob(null);
        var alarm = shadowOf(app.getSystemService(AlarmManager.class)).getNextScheduledAlarm();
        // 3,600,000 ms is one hour.
        assertEquals(3600000L, alarm.getIntervalMs());
        // Firing the alarm's PendingIntent and idling lets what it sends run, and that must start
        // the service again.
        alarm.operation.send();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(SlideshowService.class.getName(), nextService());
    }

    @Test
    public void serviceNotifiesAndWatchesCharger() {
        // startCommand(0, 1) passes no flags and start id 1.
        var service = Robolectric.buildService(SlideshowService.class).create().startCommand(0, 1).get();
        var notification = shadowOf(service).getLastForegroundNotification();
        assertEquals(95564, shadowOf(service).getLastForegroundNotificationId());
        assertEquals(CHANNEL, notification.getChannelId());
        assertEquals(R.layout.bg_service_notification, notification.contentView.getLayoutId());
        // The first PowerReceiver registration must listen for both charger connect and
        // disconnect.
        var filter = powerFilters().get(0);
        assertTrue(filter.hasAction(Intent.ACTION_POWER_CONNECTED) && filter.hasAction(Intent.ACTION_POWER_DISCONNECTED));
    }

    @Test
    public void receiverRegisteredOnceWhileAppOn() {
        // commit writes synchronously, so the service reads the new value on its next start
        // command.
        AppSession.preferences.edit().putBoolean("isAppOn", false).commit();
        var service = Robolectric.buildService(SlideshowService.class).create().startCommand(0, 1);
        // With the app off, starting the service registers no power receiver.
        assertTrue(powerFilters().isEmpty());
        AppSession.preferences.edit().putBoolean("isAppOn", true).commit();
        service.startCommand(0, 2).startCommand(0, 3);
        // Two more start commands with the app on still register only one receiver, not two.
        assertEquals(1, powerFilters().size());
    }

    @Test
    public void pictureTapOpensSlideshow() {
        // The receiver is called directly with the "transformation" action, and it must start the
        // slideshow.
        new ServiceReceiver().onReceive(app, new Intent("transformation"));
        nextSlideshow();
    }

    @Test
    public void chargerOpensAndClosesSlideshow() throws Exception {
        // The service must be running so its power receiver hears the broadcasts below.
        Robolectric.buildService(SlideshowService.class).create().startCommand(0, 1);
        broadcast(Intent.ACTION_POWER_CONNECTED);
        Intent started = nextSlideshow();
        // A charging state and one saved photo backed by a real file are set up before the
        // slideshow is built from the intent the receiver started, so the slideshow stays open.
        BatteryHost.send(50, BatteryManager.BATTERY_STATUS_CHARGING, BatteryManager.BATTERY_PLUGGED_AC);
        var photo = new PhotoEntry();
        photo.path = File.createTempFile("photo", ".jpg").getPath();
        PhotoEntry.save(photo);
        var slideshow = Robolectric.buildActivity(SlideShowActivity.class, started).setup().get();
        assertFalse(slideshow.isFinishing());
        broadcast(Intent.ACTION_POWER_DISCONNECTED);
        // Unplugging must finish the open slideshow.
        assertTrue(slideshow.isFinishing());
    }
}
