package com.jalvolio.cwf.models.internal_models;

/**
 * Subscription limit periods, as the "appLimitDisplay" of a subscription names them.
 */
public enum PeriodEnum {
    DAY("day"),
    WEEK("week"),
    MONTH("month");

    private final String mPeriod;

    PeriodEnum(String period) {
        mPeriod = period;
    }

    public String getPeriod() {
        return mPeriod;
    }
}
