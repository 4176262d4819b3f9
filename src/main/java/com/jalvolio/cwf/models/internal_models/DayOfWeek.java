/*
 * Immutable opening-hours entry that can travel in a Parcel. writeToParcel and the Parcel
 * constructor must keep the same field order.
 */
package com.jalvolio.cwf.models.internal_models;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Opening hours of a wash on one weekday; times are "HH:mm" in the wash's local time, null when
 * the wash is closed that day.
 */
public class DayOfWeek implements Parcelable {
    private final DayEnum mDayEnum;
    private final String mOpenTime;
    private final String mCloseTime;

    public DayOfWeek(DayEnum dayEnum, String openTime, String closeTime) {
        mDayEnum = dayEnum;
        mOpenTime = openTime;
        mCloseTime = closeTime;
    }

    public DayEnum getDayEnum() {
        return mDayEnum;
    }

    public String getOpenTime() {
        return mOpenTime;
    }

    public String getCloseTime() {
        return mCloseTime;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The weekday is written by its ordinal, so it must be non-null, and DayEnum's constant
        // order must be the same for the writer and the reader.
        dest.writeInt(this.mDayEnum.ordinal());
        // Null open or close times, which mark a closed day, pass through writeString and
        // readString unchanged.
        dest.writeString(this.mOpenTime);
        dest.writeString(this.mCloseTime);
    }

    protected DayOfWeek(Parcel in) {
        this.mDayEnum = DayEnum.values()[in.readInt()];
        this.mOpenTime = in.readString();
        this.mCloseTime = in.readString();
    }

    public static final Creator<DayOfWeek> CREATOR = new Creator<DayOfWeek>() {
        @Override
        public DayOfWeek createFromParcel(Parcel source) {
            return new DayOfWeek(source);
        }

        @Override
        public DayOfWeek[] newArray(int size) {
            return new DayOfWeek[size];
        }
    };
}
