package com.jalvolio.cwf.models.network_models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Buys a package or a plan (sale type) at a location, by card or by points, with an optional promo
 * code and the token its test returned.
 */
public class TransactRequestModel {

    /**
     * A single package bought once, or a plan subscribed to.
     */
    public enum SaleType {
        DIRECT("DIRECT"),
        SUBSCRIPTION("SUBSCRIPTION");

        private final String mType;

        SaleType(String type) {
            mType = type;
        }

        public String getType() {
            return mType;
        }
    }

    @SerializedName("clientId")
    @Expose
    private String mClientId;
    @SerializedName("packageId")
    @Expose
    private String mPackageId;
    @SerializedName("saleType")
    @Expose
    private String mSaleType;
    @SerializedName("locationId")
    @Expose
    private String mLocationId;
    @SerializedName("usePoints")
    @Expose
    private boolean mUsePoints;
    @SerializedName("promoCode")
    @Expose
    private String mPromoCode;
    @SerializedName("promoCodeToken")
    @Expose
    private String mPromoCodeToken;
    @SerializedName("deviceId")
    @Expose
    private String mDeviceId;

    public TransactRequestModel(String clientId, String packageId, String saleType, String locationId, boolean usePoints) {
        mClientId = clientId;
        mPackageId = packageId;
        mSaleType = saleType;
        mLocationId = locationId;
        mUsePoints = usePoints;
    }

    public TransactRequestModel(String clientId, String packageId, String saleType, String locationId, boolean usePoints,
                                String promoCode, String promoCodeToken) {
        this(clientId, packageId, saleType, locationId, usePoints);
        mPromoCode = promoCode;
        mPromoCodeToken = promoCodeToken;
    }

    public void setDeviceId(String deviceId) {
        mDeviceId = deviceId;
    }
}
