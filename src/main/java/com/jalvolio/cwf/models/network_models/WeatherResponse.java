/*
 * Gson fills this tree from a forecast response: a list of DailyForecast, each with a date, a
 * Temperature made of a minimum and a maximum Value, and a DayPart phrase. Every class has getters
 * only, so data goes one way, from JSON to readers. The capitalized JSON keys come from the
 * @SerializedName values.
 */
package com.jalvolio.cwf.models.network_models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Daily forecast of the weather service, one entry per day.
 */
public class WeatherResponse {
    @SerializedName("DailyForecasts")
    @Expose
    private List<DailyForecast> mDailyForecasts;

    public List<DailyForecast> getDailyForecasts() {
        return mDailyForecasts;
    }

    public static class DailyForecast {
        /**
         * Unix time (seconds) of the day.
         */
        @SerializedName("EpochDate")
        @Expose
        private long mEpochDate;
        @SerializedName("Temperature")
        @Expose
        private Temperature mTemperature;
        @SerializedName("Day")
        @Expose
        private DayPart mDay;

        /**
         * Since the value is in seconds, multiply by 1000 before giving it to java.util.Date. A
         * missing EpochDate leaves 0, because the field is a primitive long.
         */
        public long getEpochDate() {
            return mEpochDate;
        }

        public Temperature getTemperature() {
            return mTemperature;
        }

        public DayPart getDay() {
            return mDay;
        }
    }

    public static class Temperature {
        @SerializedName("Minimum")
        @Expose
        private Value mMinimum;
        @SerializedName("Maximum")
        @Expose
        private Value mMaximum;

        public Value getMinimum() {
            return mMinimum;
        }

        public Value getMaximum() {
            return mMaximum;
        }
    }

    public static class Value {
        /**
         * A missing Value key leaves 0.0, which looks the same as a real reading of zero. The
         * number is used as sent, with no conversion, so readers go by mUnit.
         */
        @SerializedName("Value")
        @Expose
        private double mValue;
        @SerializedName("Unit")
        @Expose
        private String mUnit;

        public double getValue() {
            return mValue;
        }

        public String getUnit() {
            return mUnit;
        }
    }

    /**
     * The day's weather phrase.
     */
    public static class DayPart {
        @SerializedName("IconPhrase")
        @Expose
        private String mIconPhrase;

        public String getIconPhrase() {
            return mIconPhrase;
        }
    }
}
