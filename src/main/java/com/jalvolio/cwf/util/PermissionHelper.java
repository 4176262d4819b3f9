package com.jalvolio.cwf.util;

import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * Runtime permission requests. Permissions already held are reported to the checker at once; the
 * others are asked for, and the answer arrives in the activity's onRequestPermissionsResult.
 */
public class PermissionHelper {

    public interface PermissionsChecker {
        void permissionsGranted(String permission);
    }

    public static void requestPermissions(Activity activity, int requestCode, PermissionsChecker checker, String... permissions) {
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED) {
                checker.permissionsGranted(permission);
            } else {
                missing.add(permission);
            }
        }
        if (!missing.isEmpty()) {
            ActivityCompat.requestPermissions(activity, missing.toArray(new String[0]), requestCode);
        }
    }

    /**
     * False for an empty result, which a cancelled request gives.
     */
    public static boolean isAllPermissionsGranted(int[] grantResults) {
        if (grantResults == null || grantResults.length == 0) {
            return false;
        }
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }
}
