/*
 * Sends ACTION_BOOT_COMPLETED and checks the shadow AlarmManager for a repeating alarm with a
 * one-day interval. The alarm must be set for 23:58 local time and aim an ACTION_ALARM intent at
 * Alarm_Receiver. The test then fires the alarm's PendingIntent and idles the main looper so the
 * receiver handles it.
 */
package com.qualelix.teams;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.qualelix.teams.Receivers.Alarm_Receiver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.Calendar;

/** On boot the receiver schedules the daily alarm at 23:58, whose broadcast it handles. */
@RunWith(RobolectricTestRunner.class)
public class DailyAlarmTest {

    @Test
    public void bootSchedulesTheDailyAlarm() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        // Receivers run on the main looper, so it is idled before the alarm list is read.
        shadowOf(Looper.getMainLooper()).idle();

        AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(alarms).getNextScheduledAlarm();
        assertNotNull(alarm);
        assertEquals(AlarmManager.INTERVAL_DAY, alarm.getIntervalMs());
        Calendar at = Calendar.getInstance();
        // The trigger time is read back through a default-zone Calendar, so hour and minute are
        // checked in local time.
        at.setTimeInMillis(alarm.getTriggerAtMs());
        assertEquals(23, at.get(Calendar.HOUR_OF_DAY));
        assertEquals(58, at.get(Calendar.MINUTE));
        Intent fired = shadowOf(alarm.operation).getSavedIntent();
        assertEquals("ACTION_ALARM", fired.getAction());
        assertEquals(Alarm_Receiver.class.getName(), fired.getComponent().getClassName());

        // Delivering the alarm must complete without an exception; nothing further is asserted.
        alarm.operation.send();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
