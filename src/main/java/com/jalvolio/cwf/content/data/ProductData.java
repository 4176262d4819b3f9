package com.jalvolio.cwf.content.data;

/**
 * One stored product (table products); the product itself is kept as JSON.
 */
public class ProductData {

    private final int mId;
    private final String mProductId;
    private final String mProductJson;

    public ProductData(int id, String productId, String productJson) {
        mId = id;
        mProductId = productId;
        mProductJson = productJson;
    }

    public int getId() {
        return mId;
    }

    public String getProductId() {
        return mProductId;
    }

    public String getProductJson() {
        return mProductJson;
    }
}
