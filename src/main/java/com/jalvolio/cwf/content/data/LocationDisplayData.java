package com.jalvolio.cwf.content.data;

/**
 * How each location shows its codes (table locations_displays): a JSON object from location id
 * to display type, stored per client id.
 */
public class LocationDisplayData {

    private final int mId;
    private final String mClientId;
    private final String mCodesDisplayData;

    public LocationDisplayData(int id, String clientId, String codesDisplayData) {
        mId = id;
        mClientId = clientId;
        mCodesDisplayData = codesDisplayData;
    }

    public int getId() {
        return mId;
    }

    public String getClientId() {
        return mClientId;
    }

    public String getCodesDisplayData() {
        return mCodesDisplayData;
    }
}
