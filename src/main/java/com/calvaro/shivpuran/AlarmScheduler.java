/*
 * Schedules WallpaperUpdateService through AlarmManager for 6:00 AM tomorrow, local time, and then
 * about once a day, waking the device. The repeat is inexact, so the system may shift each firing.
 */
package com.calvaro.shivpuran;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

public class AlarmScheduler {
    public void scheduleDailyAlarm(Context context) {
        try {
            GregorianCalendar calendar = new GregorianCalendar();
            // Moving one day ahead before the fields are read lets the month and year roll over.
            // Because MONTH is zero-based, the string adds one to it, so index 0 is written as 1.
            calendar.add(Calendar.DATE, 1);
            String date = calendar.get(Calendar.DAY_OF_MONTH) + "/" + (calendar.get(Calendar.MONTH) + 1) + "/" + calendar.get(Calendar.YEAR);
            date = date + " 06:00 AM";
            SimpleDateFormat formatter = new SimpleDateFormat("dd/MM/yyyy hh:mm aa");
            Date targetTime = formatter.parse(date);
            long targetMillis = targetTime.getTime();
            Intent alarmIntent = new Intent(context, WallpaperUpdateService.class);
            // Request code 0 with the same service intent gives the same PendingIntent on each
            // call, so scheduling again replaces the earlier alarm rather than adding a second
            // one.
            PendingIntent pendingIntent = PendingIntent.getService(context, 0, alarmIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            alarmManager.setInexactRepeating(AlarmManager.RTC_WAKEUP, targetMillis, AlarmManager.INTERVAL_DAY, pendingIntent);
        } catch (ParseException e) {
            // If the date string cannot be parsed, no alarm is set.
            e.printStackTrace();
        }
    }
}
