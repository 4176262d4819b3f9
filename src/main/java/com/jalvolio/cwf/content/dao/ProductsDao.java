/*
 * Stores products in the products table keyed by product id, with each product's content kept as
 * one JSON string. insertOrUpdate upserts by id; getAll returns every row and getAllProducts the
 * rows for one id, both ordered by _id.
 */
package com.jalvolio.cwf.content.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.jalvolio.cwf.content.data.ProductData;

import java.util.List;

public class ProductsDao extends BaseDao<ProductData> {

    private static final String BY_ID = "product_id=?";

    public ProductsDao(Context context) {
        super(context, "products");
    }

    public int insertOrUpdate(ProductData product) {
        return upsert(product, BY_ID, product.getProductId());
    }

    public List<ProductData> getAll() {
        return query(null);
    }

    public List<ProductData> getAllProducts(String productId) {
        // Returns a list rather than a single row, although every write in this class upserts by
        // product id.
        return query(BY_ID, productId);
    }

    @Override
    ContentValues toValues(ProductData product) {
        ContentValues values = new ContentValues();
        values.put("product_id", product.getProductId());
        values.put("product_json", product.getProductJson());
        return values;
    }

    @Override
    ProductData fromCursor(Cursor cursor) {
        return new ProductData(id(cursor), text(cursor, "product_id"), text(cursor, "product_json"));
    }
}
