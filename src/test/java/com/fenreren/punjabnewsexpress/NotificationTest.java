/*
 * Checks both halves of the daily notification. setupAlarm must leave a repeating broadcast alarm
 * aimed at NotificationEventReceiver, and firing that alarm must post one notification whose tap
 * intent starts MainActivity.
 */
package com.fenreren.punjabnewsexpress;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;

import com.fenreren.punjabnewsexpress.Push.NotificationEventReceiver;
import com.fenreren.punjabnewsexpress.activity.MainActivity;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

@RunWith(RobolectricTestRunner.class)
public class NotificationTest {

    @Test
    public void theRepeatingAlarmPostsANotificationThatOpensMainActivity() {
        Context context = RuntimeEnvironment.getApplication();
        // Robolectric's shadow AlarmManager records the alarm instead of waiting a day.
        NotificationEventReceiver.setupAlarm(context);

        ShadowAlarmManager alarms = shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE));
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
        // A positive interval shows the alarm was set as repeating.
        assertTrue(alarm.getIntervalMs() > 0);
        // The operation must be a broadcast PendingIntent, not an activity or service one.
        assertTrue(shadowOf(alarm.operation).isBroadcast());
        assertEquals(NotificationEventReceiver.class.getName(),
                shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());

        // The alarm's broadcast reaches the receiver as the manifest declares it.
        alarms.fireAlarm(alarm);
        // Runs the receiver on the main looper, so the notification is posted before it is read.
        shadowOf(getMainLooper()).idle();
        List<Notification> shown = shadowOf((NotificationManager) context.getSystemService(
                Context.NOTIFICATION_SERVICE)).getAllNotifications();
        // Exactly one notification is posted.
        assertEquals(1, shown.size());
        PendingIntent open = shown.get(0).contentIntent;
        // The content intent must start an activity, and the next line checks that it is
        // MainActivity.
        assertTrue(shadowOf(open).isActivity());
        assertEquals(MainActivity.class.getName(), shadowOf(open).getSavedIntent().getComponent().getClassName());
    }
}
