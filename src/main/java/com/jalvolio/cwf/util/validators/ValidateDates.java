package com.jalvolio.cwf.util.validators;

import java.util.Calendar;
import java.util.SimpleTimeZone;

/**
 * Tells whether a time stamp (milliseconds) falls in the current day, week (Monday first) or
 * month of a place whose UTC offset is given in seconds.
 */
public class ValidateDates {

    public static boolean isToday(long timeStamp, long offsetSeconds) {
        Calendar now = calendar(System.currentTimeMillis(), offsetSeconds);
        Calendar date = calendar(timeStamp, offsetSeconds);
        return now.get(Calendar.YEAR) == date.get(Calendar.YEAR)
                && now.get(Calendar.DAY_OF_YEAR) == date.get(Calendar.DAY_OF_YEAR);
    }

    public static boolean isWeek(long timeStamp, long offsetSeconds) {
        Calendar now = calendar(System.currentTimeMillis(), offsetSeconds);
        Calendar date = calendar(timeStamp, offsetSeconds);
        // Compare the Mondays that start both weeks, so weeks across a year end match too.
        toWeekStart(now);
        toWeekStart(date);
        return now.getTimeInMillis() == date.getTimeInMillis();
    }

    public static boolean isMonth(long timeStamp, long offsetSeconds) {
        Calendar now = calendar(System.currentTimeMillis(), offsetSeconds);
        Calendar date = calendar(timeStamp, offsetSeconds);
        return now.get(Calendar.YEAR) == date.get(Calendar.YEAR)
                && now.get(Calendar.MONTH) == date.get(Calendar.MONTH);
    }

    private static Calendar calendar(long timeStamp, long offsetSeconds) {
        Calendar calendar = Calendar.getInstance(new SimpleTimeZone((int) (offsetSeconds * 1000), "offset"));
        calendar.setFirstDayOfWeek(Calendar.MONDAY);
        calendar.setTimeInMillis(timeStamp);
        return calendar;
    }

    private static void toWeekStart(Calendar calendar) {
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        int daysFromMonday = (calendar.get(Calendar.DAY_OF_WEEK) + 5) % 7;
        calendar.add(Calendar.DAY_OF_MONTH, -daysFromMonday);
    }

    private ValidateDates() {
    }
}
