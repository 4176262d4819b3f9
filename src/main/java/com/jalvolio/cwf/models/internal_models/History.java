package com.jalvolio.cwf.models.internal_models;

import java.util.concurrent.TimeUnit;

/**
 * One use of a subscription. Made from the profile's Unix time in seconds; read in milliseconds.
 */
public class History {
    private final long mTimeStamp;

    public History(long unixSeconds) {
        mTimeStamp = TimeUnit.SECONDS.toMillis(unixSeconds);
    }

    public long getTimeStamp() {
        return mTimeStamp;
    }
}
