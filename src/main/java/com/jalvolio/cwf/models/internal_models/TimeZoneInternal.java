package com.jalvolio.cwf.models.internal_models;

/**
 * Time zone of a wash location as its offset from UTC, in seconds.
 */
public class TimeZoneInternal {
    private final long mGmtOffset;

    public TimeZoneInternal(long gmtOffset) {
        mGmtOffset = gmtOffset;
    }

    public long getGmtOffset() {
        return mGmtOffset;
    }
}
