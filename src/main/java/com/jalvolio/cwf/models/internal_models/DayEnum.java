/*
 * Keeps a fixed day number apart from the ordinal: MONDAY has ordinal 0 but day number 1, and
 * SUNDAY has ordinal 6 but number 7.
 */
package com.jalvolio.cwf.models.internal_models;

/**
 * Weekdays numbered 1 = Monday through 7 = Sunday.
 */
public enum DayEnum {
    MONDAY(1),
    TUESDAY(2),
    WEDNESDAY(3),
    THURSDAY(4),
    FRIDAY(5),
    SATURDAY(6),
    SUNDAY(7);

    private final int mDayNumber;

    DayEnum(int dayNumber) {
        mDayNumber = dayNumber;
    }

    public int getDayNumber() {
        return mDayNumber;
    }
}
