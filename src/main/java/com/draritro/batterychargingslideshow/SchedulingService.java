/*
 * Job that, when run, schedules a repeating wake-up alarm that broadcasts ServiceReceiver's
 * action, starting from a time derived from the current clock, then reports the job as finished.
 */
package com.draritro.batterychargingslideshow;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.job.JobParameters;
import android.app.job.JobService;
import android.content.Context;
import android.content.Intent;

import java.util.Calendar;

public class SchedulingService extends JobService {
    @Override
    public boolean onStartJob(JobParameters params) {
        Context mContext = getApplicationContext();
        AlarmManager alarmMgr = (AlarmManager) mContext.getSystemService(Context.ALARM_SERVICE);
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());
        calendar.set(11, 6);
        calendar.set(13, 0);
        calendar.set(14, 0);
        Intent intent = new Intent(mContext, ServiceReceiver.class);
        intent.setAction("com.example.batterychargingslideshowfree.ServiceReceiver.SERVICEACTION");
        // A fixed request code with the same intent yields an equal PendingIntent, so running the
        // job again replaces the earlier alarm rather than adding a second one.
        PendingIntent mPendingIntent = PendingIntent.getBroadcast(mContext, 31, intent, 335544320);
        // hourly repeating alarm
        alarmMgr.setRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), 3600000, mPendingIntent);

        // False tells the scheduler the work is already done.
        return false;
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        return false;
    }
}
