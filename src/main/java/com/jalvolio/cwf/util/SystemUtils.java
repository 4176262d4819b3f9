package com.jalvolio.cwf.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.net.Uri;
import android.provider.Settings;
import android.view.Window;
import android.view.WindowManager;

import com.jalvolio.cwf.enums.UserWashStatus;
import com.jalvolio.cwf.models.internal_models.ButtonStateEnum;
import com.jalvolio.cwf.models.network_models.NWQrValidatorResponse;
import com.jalvolio.cwf.ui.activities.WashActivatedActivity;
import com.jalvolio.cwf.ui.activities.WashActivity;
import com.jalvolio.cwf.ui.activities.WashBusyActivity;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.Locale;
import java.util.concurrent.TimeUnit;

/**
 * Device, window and intent helpers.
 */
public class SystemUtils {

    /**
     * How long a finished button stays on screen before the flow moves on.
     */
    private static final long FINISH_STATE_DELAY_MS = 1000;

    @SuppressLint("HardwareIds")
    public static String getDeviceId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /**
     * Emits once on the main thread after the finish-state delay.
     */
    public static Single<Long> singleTimerCreate() {
        return Single.timer(FINISH_STATE_DELAY_MS, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread());
    }

    /**
     * Directions from the user's position to the given point.
     */
    public static Intent createGoogleMapIntent(Location userLocation, double latitude, double longitude) {
        Uri uri = Uri.parse(String.format(Locale.US, "https://www.google.com/maps/dir/?api=1&origin=%f,%f&destination=%f,%f",
                userLocation.getLatitude(), userLocation.getLongitude(), latitude, longitude));
        return new Intent(Intent.ACTION_VIEW, uri);
    }

    public static void openInBrowser(Context context, String url) {
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    public static void openPhoneBook(Context context, String phone) {
        context.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone)));
    }

    /**
     * The app's system settings page; the return reaches onActivityResult with requestCode.
     */
    public static void openAppSettings(Activity activity, int requestCode) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", activity.getPackageName(), null));
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * After a pay station QR was accepted: a queued wash opens the busy screen and an activated
     * one the activated screen. Any other code, or no data, opens nothing.
     */
    public static void selectNextActivity(NWQrValidatorResponse result, boolean isShowDescription, Activity activity) {
        if (result.getData() == null) {
            return;
        }
        int displayType = isShowDescription ? 4 : 2;
        Intent intent = null;
        if (UserWashStatus.QUEUED.getType().equals(result.getData().getCode())) {
            intent = WashBusyActivity.createWashBusyActivity(activity, displayType, "");
        } else if (UserWashStatus.ACTIVATED.getType().equals(result.getData().getCode())) {
            intent = WashActivatedActivity.createWashActivatedActivity(activity, displayType, "");
        }
        if (intent != null) {
            activity.startActivityForResult(intent, WashActivity.REQUEST_CODE_CONFIRM_WASH);
        }
    }

    /**
     * Touches are blocked from the progress state until the button is a plain button again, so
     * the finish state keeps them blocked until the flow moves on or enableUserTouch is called.
     */
    public static void allowUserInteraction(ButtonStateEnum state, Window window) {
        if (state != ButtonStateEnum.STATE_BUTTON) {
            window.setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        } else {
            enableUserTouch(window);
        }
    }

    public static void enableUserTouch(Window window) {
        window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
    }
}
