/*
 * Logging goes through an analytics field that the constructor fills from the app component, so
 * each sender is ready once constructed.
 */
package com.jalvolio.cwf.util;

import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;

import javax.inject.Inject;

/**
 * Sends an analytics event through the shared FirebaseAnalytics instance.
 */
public class AnaliticsSender {

    @Inject
    FirebaseAnalytics mFirebaseAnalytics;

    public AnaliticsSender() {
        // Without this injection mFirebaseAnalytics stays null and logEvent throws.
        App.getApp().getApplicationComponent().inject(this);
    }

    public void sendAnaliticsMessage(String event, Bundle params) {
        mFirebaseAnalytics.logEvent(event, params);
    }
}
