/*
 * Holds one loyalty program's type and the text shown before and after a point count, with two int
 * switches that control showing each part.
 */
package com.jalvolio.cwf.models.network_models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A loyalty program; its points label is prefix and suffix when shown (type "custom").
 */
public class NWLoyalties {
    @SerializedName("type")
    @Expose
    private String mType;
    @SerializedName("prefix")
    @Expose
    private String mPrefix;
    @SerializedName("suffix")
    @Expose
    private String mSuffix;
    /**
     * Kept as an int, not a boolean. A missing key reads as 0, which cannot be told apart from an
     * explicit 0.
     */
    @SerializedName("showPrefix")
    @Expose
    private int mShowPrefix;
    @SerializedName("showSuffix")
    @Expose
    private int mShowSuffix;

    public String getType() {
        return mType;
    }

    public String getPrefix() {
        return mPrefix;
    }

    public String getSuffix() {
        return mSuffix;
    }

    public int getShowPrefix() {
        return mShowPrefix;
    }

    public int getShowSuffix() {
        return mShowSuffix;
    }
}
