// Stand-in for the OneSignal push SDK (com.onesignal:OneSignal): the push service, a server that sends
// notifications to devices, is not rebuilt here. It keeps the handler App registers; openNotification hands it
// an opened notification as the push service would when the user taps one.
package com.onesignal;

import android.content.Context;

public class OneSignal {

    private static OSNotificationOpenedHandler sOpenedHandler;

    public interface OSNotificationOpenedHandler {
        void notificationOpened(OSNotificationOpenedResult result);
    }

    public static void initWithContext(Context context) {
    }

    public static void setAppId(String appId) {
    }

    public static void setNotificationOpenedHandler(OSNotificationOpenedHandler handler) {
        sOpenedHandler = handler;
    }

    /** The user opened a notification whose launch URL is launchUrl (null for none). */
    public static void openNotification(String launchUrl) {
        if (sOpenedHandler != null) {
            sOpenedHandler.notificationOpened(new OSNotificationOpenedResult(new OSNotification(launchUrl)));
        }
    }
}
