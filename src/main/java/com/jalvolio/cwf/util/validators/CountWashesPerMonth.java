package com.jalvolio.cwf.util.validators;

import com.annimon.stream.function.Function;
import com.jalvolio.cwf.content.data.UserWashesData;

import java.util.TimeZone;

/**
 * Counts one more subscription wash. A count whose period (day, week, month) has passed since the
 * last wash starts again from zero before the new wash is added.
 */
public class CountWashesPerMonth {

    public static Function<UserWashesData, UserWashesData> updateUserMonthWashes() {
        return data -> {
            long now = System.currentTimeMillis();
            long offset = TimeZone.getDefault().getOffset(now) / 1000;
            long last = data.getLastWashTime();
            int day = ValidateDates.isToday(last, offset) ? data.getDayWashes() : 0;
            int week = ValidateDates.isWeek(last, offset) ? data.getWeekWashes() : 0;
            int month = ValidateDates.isMonth(last, offset) ? data.getMonthWashes() : 0;
            return new UserWashesData(data.getId(), data.getUserId(), data.getClientId(),
                    data.getSubscriptionId(), data.isCancelled(), data.getAvailableLocations(),
                    day + 1, week + 1, month + 1, now);
        };
    }

    private CountWashesPerMonth() {
    }
}
