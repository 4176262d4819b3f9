// Stand-in for the OneSignal push SDK's notification (see OneSignal.java).
package com.onesignal;

public class OSNotification {

    private final String mLaunchUrl;

    OSNotification(String launchUrl) {
        mLaunchUrl = launchUrl;
    }

    public String getLaunchURL() {
        return mLaunchUrl;
    }
}
