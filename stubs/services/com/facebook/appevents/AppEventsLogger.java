// Stand-in for the Facebook SDK's AppEventsLogger (ads and app-events service, not rebuilt here): App's
// activation call is accepted and nothing is sent; only the member App calls.
package com.facebook.appevents;

import android.content.Context;

public class AppEventsLogger {

    public static void activateApp(Context context) {
    }
}
