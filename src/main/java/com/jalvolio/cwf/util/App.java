/*
 * Sets up the process-wide application object: on creation it opens the private preferences,
 * builds the dependency component and injects into itself, then starts the Facebook and OneSignal
 * SDKs, sets the default font and registers the lifecycle observer. A static instance pointer lets
 * the static visibility and service methods reach the preferences and context, so those methods
 * work only after onCreate has run. activityResumed and activityPaused flip a shared visibility
 * flag, which the notification-open handler reads to decide whether to bring up the wash screen.
 * activityResumed and appStopped start or stop the location notification service depending on
 * session state and granted location permissions.
 */
package com.jalvolio.cwf.util;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.webkit.URLUtil;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.ProcessLifecycleOwner;
import androidx.multidex.MultiDex;

import com.facebook.FacebookSdk;
import com.facebook.appevents.AppEventsLogger;
import com.onesignal.OSNotificationOpenedResult;
import com.onesignal.OneSignal;
import com.jalvolio.cwf.R;
import com.jalvolio.cwf.di.AppModule;
import com.jalvolio.cwf.di.ApplicationComponent;
import com.jalvolio.cwf.di.DaggerApplicationComponent;
import com.jalvolio.cwf.di.GlobalModule;
import com.jalvolio.cwf.di.NetworkModule;
import com.jalvolio.cwf.services.LocationNotificationService;
import com.jalvolio.cwf.storage.PrefImpl;
import com.jalvolio.cwf.storage.Prefs;
import com.jalvolio.cwf.ui.activities.WashActivity;

import javax.inject.Inject;

import uk.co.chrisjenx.calligraphy.CalligraphyConfig;

public class App extends Application {

    private static final String ONESIGNAL_APP_ID = "YOUR_ONESIGNAL_APP_ID";

    private ApplicationComponent mApplicationComponent;
    /**
     * Set in onCreate; every static helper below reaches the app through getApp and would fail
     * while this is still null.
     */
    private static App sInstance;
    /**
     * Static so the static lifecycle hooks can update it; it starts false and holds the value of
     * the last activityResumed or activityPaused call.
     */
    private static boolean mActivityVisible = false;
    private Prefs prefs;

    @Inject
    ApplicationLifecycleObserver lifecycleObserver;

    public static App getApp() {
        return sInstance;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        prefs = new PrefImpl(getSharedPreferences("com.jalvolio.carwashfinder.PREFERENCE_FILE_KEY", Context.MODE_PRIVATE));
        sInstance = this;
        // Each module receives this application; the built component is kept for
        // getApplicationComponent and used at once to inject this object.
        mApplicationComponent = DaggerApplicationComponent.builder()
                .networkModule(new NetworkModule(this))
                .appModule(new AppModule(this))
                .globalModule(new GlobalModule(this))
                .build();
        // Fills lifecycleObserver, so it must stay ahead of the addObserver call at the end of
        // onCreate, which would otherwise register null.
        mApplicationComponent.inject(this);

        MultiDex.install(this);
        FacebookSdk.sdkInitialize(getApplicationContext());
        AppEventsLogger.activateApp(getApplicationContext());

        // OneSignal Initialization
        OneSignal.initWithContext(this);

        OneSignal.setAppId(ONESIGNAL_APP_ID);

        /**
         * Set the notification opened handler to add actions for events
         * that occur when your app is launched by a notification.
         */
        OneSignal.setNotificationOpenedHandler(new ExampleNotificationOpenedHandler());

        //Shared font
        CalligraphyConfig.initDefault(new CalligraphyConfig.Builder()
                .setDefaultFontPath("fonts/Roboto-Medium.ttf")
                .setFontAttrId(R.attr.fontPath)
                .build()
        );

        ProcessLifecycleOwner.get().getLifecycle().addObserver(lifecycleObserver);
    }

    /**
     * Opens the wash screen when the app is not visible, and the launch URL of the
     * notification when it is a valid one.
     */
    private class ExampleNotificationOpenedHandler implements OneSignal.OSNotificationOpenedHandler {
        /**
         * Callback to implement in your app to handle when a notification is opened.
         *
         * @param result The opened notification.
         */
        @Override
        public void notificationOpened(OSNotificationOpenedResult result) {
            // May be null when the notification carries no launch URL; the second check below
            // guards for that.
            String launchUrl = result.getNotification().getLaunchURL();

            // NEW_TASK is needed because the intent is started from the application context rather
            // than from an activity.
            if (!isActivityVisible()) {
                Intent intent = new Intent(getApplicationContext(), WashActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                startActivity(intent);
            }

            // Runs independently of the branch above, so a hidden app with a valid URL gets both
            // the wash screen and a view intent for the URL; a null or invalid URL opens nothing
            // extra.
            if (getApplicationComponent() != null && launchUrl != null && URLUtil.isValidUrl(launchUrl)) {
                Intent urlIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(launchUrl));
                urlIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                startActivity(urlIntent);
            }
        }
    }

    public ApplicationComponent getApplicationComponent() {
        return mApplicationComponent;
    }

    public static boolean isActivityVisible() {
        return mActivityVisible;
    }


    public static void activityResumed() {
        mActivityVisible = true;
        if (isSessionExist() && App.getApp().prefs.isTrackingServiceAllowed()) {
            startService();
        }
    }

    public static void activityPaused() {
        mActivityVisible = false;
    }

    /**
     * Acts only on Android 10 and later, stopping the service when background location is not
     * granted; on older releases, or with the permission granted, the service keeps running.
     */
    public static void appStopped() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            boolean bGranted = (ActivityCompat.checkSelfPermission(getApp(),
                    Manifest.permission.ACCESS_BACKGROUND_LOCATION) == PackageManager.PERMISSION_GRANTED);
            if (!bGranted) {
                Intent intent = new Intent(App.getApp(), LocationNotificationService.class);
                App.getApp().stopService(intent);
            }
        }
    }

    /**
     * Needs either fine or coarse location permission, otherwise does nothing; from Android 8 it
     * uses startForegroundService, after which the service must call startForeground promptly.
     */
    private static void startService() {
        if (ContextCompat.checkSelfPermission(App.getApp().getApplicationContext(), Manifest.permission.ACCESS_FINE_LOCATION)
                == PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(App.getApp().getApplicationContext(), Manifest.permission.ACCESS_COARSE_LOCATION)
                == PackageManager.PERMISSION_GRANTED) {
            Intent intent = new Intent(App.getApp(), LocationNotificationService.class);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                App.getApp().startForegroundService(intent);
            } else {
                App.getApp().startService(intent);
            }
        }
    }

    /**
     * True only when the current app version is non-empty, equals the version stored in
     * preferences, and a session token is stored; a build whose version differs from the stored
     * one counts as no session.
     */
    private static boolean isSessionExist() {
        return !TextUtils.isEmpty(AppVersionUtils.getAppVersion(App.getApp())) &&
                AppVersionUtils.getAppVersion(App.getApp()).equals(App.getApp().prefs.getPreviewVersionApp()) &&
                !TextUtils.isEmpty(App.getApp().prefs.getSessionToken());
    }
}
