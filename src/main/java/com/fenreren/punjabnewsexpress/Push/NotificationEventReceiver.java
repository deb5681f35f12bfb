/*
 * Schedules a daily wake-up alarm whose broadcast comes back to this receiver, and posts one
 * notification on each firing that opens MainActivity when tapped. setupAlarm must run first to
 * arm the alarm, and onReceive then runs once per firing. Both sides build their PendingIntent
 * with request code 0 and FLAG_UPDATE_CURRENT, so repeated calls reuse one pending intent instead
 * of adding another.
 */
package com.fenreren.punjabnewsexpress.Push;

import android.app.AlarmManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;

import com.fenreren.punjabnewsexpress.R;
import com.fenreren.punjabnewsexpress.activity.MainActivity;

/**
 * A repeating alarm broadcasts to this receiver, which posts a notification that opens the news.
 */
public class NotificationEventReceiver extends BroadcastReceiver {
    /**
     * Every post uses this fixed id, so each firing replaces the notification left by the previous
     * one instead of stacking a new one.
     */
    private static final int NOTIFICATION_ID = 1;

    /**
     * Sets the repeating alarm, first due one day from now; a later call replaces it.
     */
    public static void setupAlarm(Context context) {
        // An explicit component intent with request code 0 matches the same PendingIntent on every
        // call, which is why AlarmManager treats a later setup as a replacement.
        PendingIntent alarmIntent = PendingIntent.getBroadcast(context, 0,
                new Intent(context, NotificationEventReceiver.class),
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // RTC_WAKEUP counts wall-clock time and wakes the device. The first firing is now +
        // 86,400,000 ms, then every 86,400,000 ms after that.
        alarmManager.setRepeating(AlarmManager.RTC_WAKEUP,
                System.currentTimeMillis() + AlarmManager.INTERVAL_DAY, AlarmManager.INTERVAL_DAY, alarmIntent);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // A tap starts MainActivity, and setAutoCancel below removes the notification on that tap.
        PendingIntent contentIntent = PendingIntent.getActivity(context, 0,
                new Intent(context, MainActivity.class),
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context)
                .setSmallIcon(android.R.drawable.ic_dialog_info)
                .setContentTitle(context.getString(R.string.app_name))
                .setContentText("Tap to read the latest news")
                .setContentIntent(contentIntent)
                .setAutoCancel(true);
        NotificationManager notificationManager =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Because the id is the same, any notification still shown from an earlier firing is
        // replaced.
        notificationManager.notify(NOTIFICATION_ID, builder.build());
    }
}
