package com.jalvolio.cwf.models.network_models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * One subscription of the user, keyed by its product id in the profile.
 */
public class NWSubscriptionData {
    @SerializedName("subscriptionId")
    @Expose
    private String mSubscriptionId;
    @SerializedName("cancelled")
    @Expose
    private boolean mCancelled;
    @SerializedName("renewDate")
    @Expose
    private long mRenewDate;
    /**
     * Times (Unix seconds) of the washes used on this subscription.
     */
    @SerializedName("history")
    @Expose
    private List<Long> mHistory;
    @SerializedName("sharing")
    @Expose
    private NWLocationSharing mSharing;

    public boolean isCancelled() {
        return mCancelled;
    }

    public long getRenewDate() {
        return mRenewDate;
    }

    public List<Long> getHistory() {
        return mHistory;
    }

    public NWLocationSharing getSharing() {
        return mSharing;
    }
}
