/*
 * Builds the JSON body of a QR check from four strings set once in the constructor. Only the QR
 * type can be read back afterwards.
 */
package com.jalvolio.cwf.models.network_models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Checks a scanned pay-station QR (its type and location) against the code of a transaction.
 */
public class NWQrValidatorRequest {
    @SerializedName("qrType")
    @Expose
    private String mQrType;
    /**
     * The location id is sent under the JSON key "qrData", so the server receives it as the QR's
     * data.
     */
    @SerializedName("qrData")
    @Expose
    private String mLocationId;
    @SerializedName("transactionId")
    @Expose
    private String mTransactionId;
    @SerializedName("clientId")
    @Expose
    private String mClientId;

    public NWQrValidatorRequest(String qrType, String locationId, String transactionId, String clientId) {
        mQrType = qrType;
        mLocationId = locationId;
        mTransactionId = transactionId;
        mClientId = clientId;
    }

    public String getQrType() {
        return mQrType;
    }
}
