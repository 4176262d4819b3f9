package com.jalvolio.cwf.util;

import android.util.Log;

/**
 * Debug log shared through injection. Entries go to logcat, which LoggerHelper copies to the log
 * file in debug builds.
 */
public class Logger {

    public void d(String tag, String message) {
        Log.d(tag, String.valueOf(message));
    }
}
