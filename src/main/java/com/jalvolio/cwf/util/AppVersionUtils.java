package com.jalvolio.cwf.util;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * The installed version name of the app.
 */
public class AppVersionUtils {

    /**
     * Empty when the package cannot be read.
     */
    public static String getAppVersion(Context context) {
        try {
            String version = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            return version == null ? "" : version;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
