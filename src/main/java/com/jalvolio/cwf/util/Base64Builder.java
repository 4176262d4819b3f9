package com.jalvolio.cwf.util;

import android.text.TextUtils;
import android.util.Base64;

import java.nio.charset.StandardCharsets;

/**
 * Builds the Authorization header of backend calls: the signed-in user's id token, or before
 * sign-in a Basic header of the app key.
 */
public class Base64Builder {

    private static final String APP_KEY = "YOUR_APP_KEY";

    public String createHeader() {
        String token = App.getApp().getApplicationComponent().prefs().getSessionToken();
        if (!TextUtils.isEmpty(token)) {
            return token;
        }
        return "Basic " + Base64.encodeToString(APP_KEY.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }
}
