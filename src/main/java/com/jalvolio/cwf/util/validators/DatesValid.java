package com.jalvolio.cwf.util.validators;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

/**
 * Opening-hours and date helpers.
 */
public class DatesValid {
    public static final int WASH_OPEN = 0;
    public static final int WASH_SOON_TO_CLOSE = 1;
    public static final int WASH_CLOSED = 2;
    public static final int WASH_NO_INFO = 3;

    private static final String TIME_FORMAT = "HH:mm";
    private static final String DATE_FORMAT = "MM/dd/yyyy";
    private static final long SOON_TO_CLOSE_MS = TimeUnit.HOURS.toMillis(1);

    /**
     * State of a wash open from busyStart to busyEnd ("HH:mm") on the day that begins at
     * morningStart (milliseconds): open, closing within the hour, closed, or no info when the
     * times are missing or unreadable.
     */
    public static int checkWorkPeriod(String busyStart, String busyEnd, long now, long morningStart) {
        if (busyStart == null || busyEnd == null) {
            return WASH_NO_INFO;
        }
        long start;
        long end;
        try {
            start = morningStart + parseTime(busyStart);
            end = morningStart + parseTime(busyEnd);
        } catch (ParseException e) {
            return WASH_NO_INFO;
        }
        if (end <= start) {
            // Closes after midnight.
            end += TimeUnit.DAYS.toMillis(1);
        }
        if (now < start || now >= end) {
            return WASH_CLOSED;
        }
        return end - now <= SOON_TO_CLOSE_MS ? WASH_SOON_TO_CLOSE : WASH_OPEN;
    }

    public static String convertTimeToDate(long timeStamp) {
        return new SimpleDateFormat(DATE_FORMAT, Locale.ENGLISH).format(new Date(timeStamp));
    }

    private static long parseTime(String time) throws ParseException {
        SimpleDateFormat format = new SimpleDateFormat(TIME_FORMAT, Locale.ENGLISH);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.parse(time).getTime();
    }

    private DatesValid() {
    }
}
