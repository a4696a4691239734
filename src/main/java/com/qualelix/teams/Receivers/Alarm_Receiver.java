/*
 * Schedules a daily broadcast back to this receiver for around 23:58 and handles it when it
 * arrives. On a boot broadcast, onReceive calls activateAlarm. That registers an inexact repeating
 * RTC_WAKEUP alarm whose PendingIntent targets this class with action ACTION_ALARM. Each firing
 * then arrives at the first branch of onReceive.
 */
package com.qualelix.teams.Receivers;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import androidx.legacy.content.WakefulBroadcastReceiver;

import java.util.Calendar;

public class Alarm_Receiver extends WakefulBroadcastReceiver {

    private AlarmManager alarmMgr;
    private PendingIntent alarmIntent;

    @Override
    public void onReceive(Context context, Intent intent) {
        if(intent.getAction().equals("ACTION_ALARM")) {
            Log.d("Marlo", "onReceive: ");
            if (intent.getAction().equals("ACTION_ALARM")) {
                context.getSharedPreferences("user_data", Context.MODE_PRIVATE).getString("number","0");
            }
            Log.d("Marlo", "onReceive: Ended");
        }
        // Alarms are lost on reboot, so the schedule is registered again when BOOT_COMPLETED
        // arrives.
        if (intent.getAction().equals("android.intent.action.BOOT_COMPLETED")) {
            // Set the alarm here.
            try {
                activateAlarm(context);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void activateAlarm(Context context) {
        alarmMgr = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Intent intent = new Intent(context, Alarm_Receiver.class);
        intent.setAction("ACTION_ALARM");
        // Request code 7 with an equal intent yields a matching PendingIntent, so calling this
        // again replaces the earlier alarm instead of adding a second one.
        alarmIntent = PendingIntent.getBroadcast(context, 7, intent, 0);

        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());
        calendar.set(Calendar.HOUR_OF_DAY, 23);
        // Seconds and milliseconds keep their current values. If 23:58 has already passed today,
        // the start time lies in the past and AlarmManager fires soon, then roughly once a day.
        calendar.set(Calendar.MINUTE, 58);
        // With setInexactRepeating(), you have to use one of the AlarmManager interval
        // constants--in this case, AlarmManager.INTERVAL_DAY.
        alarmMgr.setInexactRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), AlarmManager.INTERVAL_DAY, alarmIntent);
    }
}
