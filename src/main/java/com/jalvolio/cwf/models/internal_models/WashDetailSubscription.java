/*
 * Immutable plan reference that can be put into fragment arguments as a Parcelable. Its two
 * strings are written and read in the same order, id first.
 */
package com.jalvolio.cwf.models.internal_models;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A user's plan handed to SubscribedPlansFragment in its arguments: plan package id and name.
 */
public class WashDetailSubscription implements Parcelable {
    private final String mPackageId;
    private final String mName;

    public WashDetailSubscription(String packageId, String name) {
        mPackageId = packageId;
        mName = name;
    }

    public String getPackageId() {
        return mPackageId;
    }

    public String getName() {
        return mName;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A null id or name is allowed and comes back as null.
        dest.writeString(this.mPackageId);
        dest.writeString(this.mName);
    }

    /**
     * Must read in the order writeToParcel writes; both fields are strings, so swapping these two
     * reads would silently exchange id and name.
     */
    protected WashDetailSubscription(Parcel in) {
        this.mPackageId = in.readString();
        this.mName = in.readString();
    }

    public static final Creator<WashDetailSubscription> CREATOR = new Creator<WashDetailSubscription>() {
        @Override
        public WashDetailSubscription createFromParcel(Parcel source) {
            return new WashDetailSubscription(source);
        }

        @Override
        public WashDetailSubscription[] newArray(int size) {
            return new WashDetailSubscription[size];
        }
    };
}
