package com.jalvolio.cwf.models.internal_models;

/**
 * One forecast day for the weather strip, with the time the forecast stays valid until.
 */
public class WeatherInfoInternal {
    private final long mDate;
    private final double mMinTemperature;
    private final double mMaxTemperature;
    private final String mUnit;
    private final String mPhrase;
    private final long mLastRequestDate;

    public WeatherInfoInternal(long date, double minTemperature, double maxTemperature, String unit,
                               String phrase, long lastRequestDate) {
        mDate = date;
        mMinTemperature = minTemperature;
        mMaxTemperature = maxTemperature;
        mUnit = unit;
        mPhrase = phrase;
        mLastRequestDate = lastRequestDate;
    }

    /**
     * Unix time (seconds) of the day.
     */
    public long getDate() {
        return mDate;
    }

    public double getMinTemperature() {
        return mMinTemperature;
    }

    public double getMaxTemperature() {
        return mMaxTemperature;
    }

    public String getUnit() {
        return mUnit;
    }

    public String getPhrase() {
        return mPhrase;
    }

    /**
     * The value handed to NetworkModelConverter.convertWeather: the forecast's expiry.
     */
    public long getLastRequestDate() {
        return mLastRequestDate;
    }
}
