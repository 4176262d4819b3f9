// Stand-in for the Facebook SDK (com.facebook:facebook-core), an ads and app-events service that is not rebuilt
// here: it lets App.onCreate run without an app id or a connection; only the member App calls.
package com.facebook;

import android.content.Context;

public final class FacebookSdk {

    private FacebookSdk() {
    }

    public static synchronized void sdkInitialize(Context context) {
    }
}
