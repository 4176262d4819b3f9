/*
 * Builds the parameter Bundles for analytics events. Each builder makes a fresh Bundle from
 * standard Firebase parameter keys for location and item, and three of the four builders add one
 * custom key. Nothing is sent from here, and the builders share no state.
 */
package com.jalvolio.cwf.util;

import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;

/**
 * Parameter bundles of the analytics events sent with AnaliticsSender.
 */
public class GoogleAnalitycsMessageBuilder {

    /**
     * These are custom keys, not Firebase's predefined names, so whatever reads these events must
     * match these exact strings. The two action builders write under the same action key.
     */
    private static final String PARAM_PAYMENT_TYPE = "payment_type";
    private static final String PARAM_ACTION = "action";

    public static Bundle buildFirebaseEventWashClick(String locationId, String washName) {
        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.LOCATION_ID, locationId);
        bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, washName);
        return bundle;
    }

    /**
     * paymentType tells a purchase with money from one with points.
     */
    public static Bundle buildFirebaseBuyPackage(String packageId, String packageName, String paymentType) {
        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.ITEM_ID, packageId);
        bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, packageName);
        // For example, ("12", "Basic", "points") gives item_id=12, item_name=Basic and
        // payment_type=points. A null argument is stored as a null value, not left out.
        bundle.putString(PARAM_PAYMENT_TYPE, paymentType);
        return bundle;
    }

    public static Bundle buildFirebaseBuySubscribe(String locationId, String washName, String action) {
        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.LOCATION_ID, locationId);
        bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, washName);
        bundle.putString(PARAM_ACTION, action);
        return bundle;
    }

    /**
     * What the user did with a bought code: done or close.
     */
    public static Bundle buildFirebaseWashBehavior(String packageId, String packageName, String action) {
        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.ITEM_ID, packageId);
        bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, packageName);
        bundle.putString(PARAM_ACTION, action);
        return bundle;
    }
}
