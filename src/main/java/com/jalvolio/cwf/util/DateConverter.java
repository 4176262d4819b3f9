/*
 * Turns weekday numbers and epoch-millisecond timestamps into display strings and labels. The
 * weekday helpers shift a Monday-first day number onto Calendar numbering (Sunday = 1) through
 * changeCurrentDay. The timestamp helpers compare against the device clock in the default time
 * zone and format with English-locale patterns from AppConstants. parseExpirationTimeStamp picks
 * one of several caller-supplied format strings plus a level label by how far off the expiry is.
 */
package com.jalvolio.cwf.util;

import android.text.format.DateUtils;

import androidx.annotation.Nullable;

import com.jalvolio.cwf.models.internal_models.DayEnum;
import com.jalvolio.cwf.models.internal_models.DayOfWeek;
import com.jalvolio.cwf.models.internal_models.ExpirationDateParams;
import com.jalvolio.cwf.util.validators.DatesValid;

import java.text.SimpleDateFormat;
import java.time.ZoneId;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import static com.jalvolio.cwf.util.AppConstants.EMPTY_STRING;
import static com.jalvolio.cwf.util.AppConstants.OUTPUT_DATE_FORMAT;
import static com.jalvolio.cwf.util.AppConstants.OUTPUT_DATE_FORMAT_FULL;
import static com.jalvolio.cwf.util.AppConstants.OUTPUT_TIME_FORMAT_FULL;
import static com.jalvolio.cwf.util.AppConstants.RENEW_DATE_OUTPUT_DATE_FORMAT;

public class DateConverter {
    public static final String TAG = "DateConverter";
    private static final String[] daysFirstMonday = new String[]{"Mon", "Tue", "Wed", "Thu", "Fri", "Sat", "Sun"};
    /**
     * This array lists Sun and Mon at swapped ends, so checkDayIsFirstSunday reads index 6 for
     * Monday and index 0 for Sunday, and each case still returns its own day's abbreviation.
     */
    private static final String[] daysFirstSunday = new String[]{"Sun", "Tue", "Wed", "Thu", "Fri", "Sat", "Mon"};

    /**
     * Takes a Monday-first number: 1 maps to Calendar.MONDAY and gives Mon, while 7 wraps to
     * Calendar.SUNDAY and gives Sun; a value such as 9 matches no case and returns null.
     */
    @Nullable
    public static String checkDayIsFirstMonday(int currentDay) {
        switch (changeCurrentDay(currentDay)) {
            case Calendar.MONDAY:
                return daysFirstMonday[0];
            case Calendar.TUESDAY:
                return daysFirstMonday[1];
            case Calendar.WEDNESDAY:
                return daysFirstMonday[2];
            case Calendar.THURSDAY:
                return daysFirstMonday[3];
            case Calendar.FRIDAY:
                return daysFirstMonday[4];
            case Calendar.SATURDAY:
                return daysFirstMonday[5];
            case Calendar.SUNDAY:
                return daysFirstMonday[6];
            default:
                return null;
        }
    }

    /**
     * Takes a Sunday-first number by subtracting one before the shift: 1 becomes Calendar.SUNDAY
     * and gives Sun, 2 becomes Calendar.MONDAY and gives Mon, and 7 gives Sat.
     */
    @Nullable
    public static String checkDayIsFirstSunday(int currentDay) {
        switch (changeCurrentDay(currentDay - 1)) {
            case Calendar.MONDAY:
                return daysFirstSunday[6];
            case Calendar.TUESDAY:
                return daysFirstSunday[1];
            case Calendar.WEDNESDAY:
                return daysFirstSunday[2];
            case Calendar.THURSDAY:
                return daysFirstSunday[3];
            case Calendar.FRIDAY:
                return daysFirstSunday[4];
            case Calendar.SATURDAY:
                return daysFirstSunday[5];
            case Calendar.SUNDAY:
                return daysFirstSunday[0];
            default:
                return null;
        }
    }

    /**
     * Returns the first map value whose day number equals today in Monday = 1 to Sunday = 7
     * numbering, or null when the map is null or no entry matches.
     */
    public static DayOfWeek getCurrentDay(Map<DayEnum, DayOfWeek> allDays) {
        if (allDays == null) {
            return null;
        }

        DayOfWeek currentDay = null;
        Calendar calendar = Calendar.getInstance();

        for (Map.Entry<DayEnum, DayOfWeek> allDay : allDays.entrySet()) {
            // Calendar counts Sunday = 1 to Saturday = 7; subtracting one and turning Sunday's 0
            // into 7 yields Monday-first numbering, e.g. Wednesday's 4 becomes 3.
            int calendarDay = calendar.get(Calendar.DAY_OF_WEEK) - 1;
            if (calendarDay == 0) {
                calendarDay = 7;
            }
            if (allDay.getValue().getDayEnum().getDayNumber() == calendarDay) {
                currentDay = allDay.getValue();
                return currentDay;
            }
        }

        return currentDay;
    }

    /**
     * Adds one and wraps 8 back to 1, turning Monday-first 1..7 into Calendar's Monday = 2 through
     * Sunday = 1.
     */
    private static int changeCurrentDay(int currentDay) {
        return currentDay + 1 == 8 ? 1 : (currentDay + 1);
    }

    /**
     * True when the Monday-first day number names today, e.g. 7 on a Sunday.
     */
    public static boolean isCurrentDate(int currentDay) {
        Calendar calendar = Calendar.getInstance();
        int day = calendar.get(Calendar.DAY_OF_WEEK);
        return day == changeCurrentDay(currentDay);
    }

    public static int getCurrentTime(String busyStart, String busyEnd, long morningStart) {
        return DatesValid.checkWorkPeriod(busyStart, busyEnd, System.currentTimeMillis(), morningStart);
    }

    /**
     * Formats as MM/dd; a non-positive time is logged and gives null, whereas the one-argument
     * overload returns an empty string instead.
     */
    @Nullable
    public static String parseDateRenews(long validThrough, Logger log) {
        SimpleDateFormat dateFormat = new SimpleDateFormat(OUTPUT_DATE_FORMAT, Locale.ENGLISH);
        if (validThrough > 0) {
            return dateFormat.format(new Date(validThrough));
        }
        log.d(TAG, "parseDateRenews:: return null");
        return null;
    }

    public static String parseDateRenews(long timestamp) {
        SimpleDateFormat dateFormat = new SimpleDateFormat(RENEW_DATE_OUTPUT_DATE_FORMAT, Locale.ENGLISH);
        if (timestamp > 0) {
            return dateFormat.format(new Date(timestamp));
        }
        return EMPTY_STRING;
    }

    /**
     * days needs at least three labels, read at indexes 0, 1 and 2. The whole-day difference
     * truncates toward zero: 23 hours ahead gives 0 (the date plus days[0] only), 36 hours gives
     * 1, and 50 hours gives 2. A past time gives 0 or a negative count, and a negative count uses
     * the default label.
     */
    public static String parseTimeStamp(long timeStamp, String[] days) {
        if (timeStamp < 1) {
            return EMPTY_STRING;
        }
        SimpleDateFormat outputFormat = new SimpleDateFormat(OUTPUT_DATE_FORMAT_FULL, Locale.ENGLISH);
        Date onDate = new Date(timeStamp);
        Date currentDate = Calendar.getInstance().getTime();
        long diff = onDate.getTime() - currentDate.getTime();
        int daysExpired = (int) TimeUnit.DAYS.convert(diff, TimeUnit.MILLISECONDS);
        switch (daysExpired) {
            case 0:
                return outputFormat.format(onDate)
                        .concat(" \u2014 ")
                        .concat(days[0]);
            case 1:
                return outputFormat.format(onDate)
                        .concat(" \u2014 ")
                        .concat(String.valueOf(daysExpired))
                        .concat(" ")
                        .concat(days[1]);
            default:
                return outputFormat.format(onDate)
                        .concat(" \u2014 ")
                        .concat(String.valueOf(daysExpired))
                        .concat(" ")
                        .concat(days[2]);

        }

    }

    /**
     * Returns a message and a level. Past or current times are Expired, more than seven days ahead
     * is Normal, later today or tomorrow is Critical, and anything else is Warning with the day
     * count. The checks run in that order, so a time later today never reaches the day-count
     * branch.
     */
    public static ExpirationDateParams parseExpirationTimeStamp(long timeStamp,
                                                                Long expiredTime,
                                                                String monthlyExpiredDays,
                                                                String expiredInDays,
                                                                String expiredIn1Days,
                                                                String expiredInHours,
                                                                String expiredDate) {
        if (timeStamp < 1) {
            return new ExpirationDateParams(EMPTY_STRING, EMPTY_STRING);
        }

        SimpleDateFormat outputFormat = new SimpleDateFormat(OUTPUT_TIME_FORMAT_FULL, Locale.ENGLISH);
        Date onDate = new Date(timeStamp);


        Calendar currentDate = Calendar.getInstance();
        Calendar expiryDay = Calendar.getInstance();
        expiryDay.setTime(onDate);
        // Zeroes hour and minute on both calendars but keeps seconds and milliseconds, so the
        // difference is close to whole days and the rounding below absorbs the rest; three days
        // and 20 seconds rounds to 3.
        expiryDay.set(Calendar.HOUR_OF_DAY, 0);
        expiryDay.set(Calendar.MINUTE, 0);
        currentDate.set(Calendar.HOUR_OF_DAY, 0);
        currentDate.set(Calendar.MINUTE, 0);

        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DATE, 1);
        Boolean isTomorrow = onDate.toInstant()
                .atZone(ZoneId.systemDefault()).toLocalDate()
                .isEqual(tomorrow.getTime()
                        .toInstant()
                        .atZone(ZoneId.systemDefault())
                        .toLocalDate());

        long diff = expiryDay.getTimeInMillis() - currentDate.getTimeInMillis();
        double dayCount = Math.round((double) diff / TimeUnit.DAYS.toMillis(1));

        if (onDate.getTime() <= Calendar.getInstance().getTime().getTime()) {
            return new ExpirationDateParams(String.format(expiredDate, DatesValid.convertTimeToDate(timeStamp)), "Expired");
        } else if (dayCount > 7) {
            return new ExpirationDateParams(String.format(monthlyExpiredDays, DatesValid.convertTimeToDate(timeStamp)), "Normal");
        } else if (DateUtils.isToday(timeStamp)) {
            return new ExpirationDateParams(String.format(expiredInHours, outputFormat.format(onDate)), "Critical");
        } else if (isTomorrow) {
            return new ExpirationDateParams(String.format(expiredIn1Days, outputFormat.format(onDate)), "Critical");
        } else {
            // Reached only for two to seven days ahead; expiredInDays receives the count as an
            // int, e.g. an expiry at 10:00 three days out gives 3.
            return new ExpirationDateParams(String.format(expiredInDays, (int) dayCount), "Warning");
        }
    }

    private DateConverter() {
    }
}
