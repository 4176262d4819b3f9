package com.jalvolio.cwf.models.network_models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A plan sold at a location: which period its wash limit is shown for ("day", "week", "month").
 */
public class NWSubscriptionSales {
    @SerializedName("appLimitDisplay")
    @Expose
    private String mAppLimitDisplay;

    public String getAppLimitDisplay() {
        return mAppLimitDisplay;
    }
}
