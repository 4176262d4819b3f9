/*
 * Parcelable carrier for a search result or a status row. An empty bundle is filled through
 * setters, and the three flags tell the receiver which kind of row it is. writeToParcel and the
 * Parcel constructor must write and read the fields in the same order, because a Parcel holds no
 * field names.
 */
package com.jalvolio.cwf.models.internal_models;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A wash picked on the search tab, or a row telling that location (or codes) are not available.
 */
public class SearchWashBundle implements Parcelable {
    private String mLocationId;
    private String mWashSearchName;
    /**
     * All three flags default to false, so a bundle with only the id and name set is a plain wash
     * result.
     */
    private boolean mLocationForbidden;
    private boolean mLocationForbiddenFirstScreen;
    private boolean mCodesForbidden;

    public SearchWashBundle() {
    }

    public String getLocationId() {
        return mLocationId;
    }

    public void setLocationId(String locationId) {
        mLocationId = locationId;
    }

    public String getWashSearchName() {
        return mWashSearchName;
    }

    public void setWashSearchName(String washSearchName) {
        mWashSearchName = washSearchName;
    }

    public boolean isLocationForbidden() {
        return mLocationForbidden;
    }

    public void setLocationForbidden(boolean locationForbidden) {
        mLocationForbidden = locationForbidden;
    }

    public boolean isLocationForbiddenFirstScreen() {
        return mLocationForbiddenFirstScreen;
    }

    public void setLocationForbiddenFirstScreen(boolean locationForbiddenFirstScreen) {
        mLocationForbiddenFirstScreen = locationForbiddenFirstScreen;
    }

    public boolean isCodesForbidden() {
        return mCodesForbidden;
    }

    public void setCodesForbidden(boolean codesForbidden) {
        mCodesForbidden = codesForbidden;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A null id or name is kept by writeString and comes back as null.
        dest.writeString(this.mLocationId);
        dest.writeString(this.mWashSearchName);
        // Each flag is written as one byte, 1 for true and 0 for false, and the reader treats any
        // nonzero byte as true.
        dest.writeByte(this.mLocationForbidden ? (byte) 1 : (byte) 0);
        dest.writeByte(this.mLocationForbiddenFirstScreen ? (byte) 1 : (byte) 0);
        dest.writeByte(this.mCodesForbidden ? (byte) 1 : (byte) 0);
    }

    protected SearchWashBundle(Parcel in) {
        this.mLocationId = in.readString();
        this.mWashSearchName = in.readString();
        this.mLocationForbidden = in.readByte() != 0;
        this.mLocationForbiddenFirstScreen = in.readByte() != 0;
        this.mCodesForbidden = in.readByte() != 0;
    }

    public static final Creator<SearchWashBundle> CREATOR = new Creator<SearchWashBundle>() {
        @Override
        public SearchWashBundle createFromParcel(Parcel source) {
            return new SearchWashBundle(source);
        }

        @Override
        public SearchWashBundle[] newArray(int size) {
            return new SearchWashBundle[size];
        }
    };
}
