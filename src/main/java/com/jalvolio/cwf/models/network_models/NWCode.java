/*
 * Gson target for one issued code. It carries its client and product, a code given as text or as a
 * number, how to display it, the locations where it applies with per-location display values, a
 * transaction id and an optional expiry.
 */
package com.jalvolio.cwf.models.network_models;

import com.google.gson.annotations.SerializedName;

import java.util.HashMap;
import java.util.List;

public class NWCode {
    @SerializedName("clientId")
    private String mClientId;
    @SerializedName("codeStr")
    private String mCodeString;
    @SerializedName("code")
    private long mCode;
    @SerializedName("displayAs")
    private String mDisplayAs;
    @SerializedName("locations")
    private List<String> mLocationsList;
    @SerializedName("productId")
    private String mProductId;
    @SerializedName("transactionId")
    private String mTransactionId;
    /**
     * Boxed Long, so a missing expiry reads as null rather than 0.
     */
    @SerializedName("expiry")
    private Long mExpiry;
    @SerializedName("locationDisplay")
    private HashMap<String, String> mDifferentLocationsCodes;

    public NWCode() {

    }

    public HashMap<String, String> getDifferentLocationsCodes() {
        return mDifferentLocationsCodes;
    }

    public String getClientId() {
        return mClientId;
    }

    /**
     * Prefers the codeStr text; when that is null, the numeric code is turned into text. For
     * example, code 4821 gives "4821", and if neither key is present the result is "0".
     */
    public String getCode() {
        return mCodeString == null ? Long.toString(mCode) : mCodeString;
    }

    public String getDisplayAs() {
        return mDisplayAs;
    }

    public List<String> getLocationsList() {
        return mLocationsList;
    }

    public String getProductId() {
        return mProductId;
    }

    public String getTransactionId() {
        return mTransactionId;
    }

    public Long getExpiry() {
        return mExpiry;
    }
}
