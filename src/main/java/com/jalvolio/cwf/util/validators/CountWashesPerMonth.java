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
            int[] used = usedWashes(data);
            return new UserWashesData(data.getId(), data.getUserId(), data.getClientId(),
                    data.getSubscriptionId(), data.isCancelled(), data.getAvailableLocations(),
                    used[0] + 1, used[1] + 1, used[2] + 1, now);
        };
    }

    /**
     * Washes used today, this week and this month; counts from an earlier period are 0.
     */
    public static int[] usedWashes(UserWashesData data) {
        long offset = TimeZone.getDefault().getOffset(System.currentTimeMillis()) / 1000;
        long last = data.getLastWashTime();
        int day = ValidateDates.isToday(last, offset) ? data.getDayWashes() : 0;
        int week = ValidateDates.isWeek(last, offset) ? data.getWeekWashes() : 0;
        int month = ValidateDates.isMonth(last, offset) ? data.getMonthWashes() : 0;
        return new int[]{day, week, month};
    }

    private CountWashesPerMonth() {
    }
}
