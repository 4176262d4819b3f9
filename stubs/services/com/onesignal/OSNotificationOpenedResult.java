// Stand-in for the OneSignal push SDK's opened-notification result (see OneSignal.java).
package com.onesignal;

public class OSNotificationOpenedResult {

    private final OSNotification mNotification;

    OSNotificationOpenedResult(OSNotification notification) {
        mNotification = notification;
    }

    public OSNotification getNotification() {
        return mNotification;
    }
}
