/*
 * Runs as a foreground service that keeps location tracking alive and turns nearest-wash events
 * into user notifications. onCreate injects dependencies and, on Android O and later, creates the
 * notification channel. It then posts the ongoing tracking notification, restarts the location
 * tracker and subscribes to the interactor's nearest-wash subject. createNotification maps each
 * event to a title, text and tap target, and the alert is posted under one fixed id, but only
 * while no app activity is visible. The stop action on the ongoing notification comes back through
 * onStartCommand, which ends the subscription, records that tracking is disallowed and stops the
 * service.
 */
package com.jalvolio.cwf.services;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.IBinder;

import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import com.jalvolio.cwf.R;
import com.jalvolio.cwf.content.impl.local.NearestWashInteractor;
import com.jalvolio.cwf.dialogs.NearestWashDialog;
import com.jalvolio.cwf.enums.NearestWashDialogEnum;
import com.jalvolio.cwf.storage.Prefs;
import com.jalvolio.cwf.ui.activities.WashActivity;
import com.jalvolio.cwf.ui.activities.WashDetailActivity;
import com.jalvolio.cwf.util.App;
import com.jalvolio.cwf.util.trackers.LocationTracker;

import io.reactivex.disposables.CompositeDisposable;

import javax.inject.Inject;

public class LocationNotificationService extends Service {

    /**
     * Extra key set on the WashActivity intent in the subscription case, where its value is always
     * true.
     */
    public static final String SUBSCRIPTION_CODE = "subscription_code";
    /**
     * Id of the ongoing foreground notification; it differs from NOTIFICATION_ID so posting a wash
     * alert never replaces the tracking notice.
     */
    public static final int SERVICE_ID = 123456;
    public static final String TAG = "LocationNotificationService";
    public static final String ACTION_STOP = "ACTION_STOP";
    /**
     * Every wash alert is posted under this one id, so a new alert replaces the previous one
     * instead of stacking.
     */
    private static final int NOTIFICATION_ID = 12345678;
    /**
     * Both notifications use this channel; on O and later it must be registered in onCreate before
     * startForeground posts on it.
     */
    private static final String CHANNEL_ID = "channel_01";
    /**
     * These three fields are null until onCreate calls inject, so nothing may use them before that
     * point.
     */
    @Inject
    Prefs mPrefs;
    @Inject
    LocationTracker mLocationTracker;
    @Inject
    NearestWashInteractor mNearestWashInteractor;
    private NotificationManager mNotificationManager;
    /**
     * Holds the single nearest-wash subscription so that both the stop action and onDestroy can
     * end it with clear(), which leaves the container reusable.
     */
    private CompositeDisposable mCompositeDisposable = new CompositeDisposable();

    /**
     * Started, not bound: returning null refuses every bind request.
     */
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Must run first, because the tracker, interactor and prefs used below are filled in by
        // this call.
        App.getApp().getApplicationComponent().inject(this);
        mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            CharSequence name = getString(R.string.app_name);
            int importance = NotificationManager.IMPORTANCE_DEFAULT;
            NotificationChannel mChannel = new NotificationChannel(CHANNEL_ID, name, importance);
            mNotificationManager.createNotificationChannel(mChannel);
        }
        // Promotes the service to the foreground as soon as it is created, before any tracking
        // work begins.
        startForegroundService();
        mLocationTracker.restartLocationTracker(LocationNotificationService.class.getSimpleName(), false);
        nearestWashDialogSubscribe();
    }

    @Override
    public void onDestroy() {
        mCompositeDisposable.clear();
        super.onDestroy();
    }

    /**
     * The subscription lasts until ACTION_STOP or onDestroy clears it. Events that arrive while an
     * activity is visible are dropped, not queued. An error is only printed and ends the
     * subscription, so no later events are shown.
     */
    private void nearestWashDialogSubscribe() {
        mCompositeDisposable.add(mNearestWashInteractor.getNearestWashDialogPublishSubject()
                .subscribe(nearestWashDialog -> {
                    // Alerts appear only while the app is in the background; in the foreground the
                    // event is discarded.
                    if (!App.isActivityVisible()) {
                        Notification notification = createNotification(nearestWashDialog);
                        mNotificationManager.notify(NOTIFICATION_ID, notification);
                    }
                }, Throwable::printStackTrace));
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Only ACTION_STOP is acted on; a null intent or any other action leaves the running
        // service as it is.
        if (intent != null && intent.getAction() != null && intent.getAction().equals(ACTION_STOP)) {
            mCompositeDisposable.clear();
            // Persists the choice, so isTrackingServiceAllowed reads false after the user disables
            // tracking from the notification.
            mPrefs.allowLocationTrackingService(false);
            // Passing true also removes the ongoing notification instead of leaving it posted.
            stopForeground(true);
            stopSelf();
            // The tracker is shared, so it is left running while a screen is visible and that
            // screen keeps receiving locations.
            if (!App.isActivityVisible()) {
                mLocationTracker.dispose();
            }
        }
        // If the process is killed, the system does not recreate the service on its own; it runs
        // again only when it is started anew.
        return Service.START_NOT_STICKY;
    }

    private void startForegroundService() {
        Intent stopIntent = new Intent(this, LocationNotificationService.class);
        stopIntent.setAction(ACTION_STOP);
        // Tapping the action sends ACTION_STOP back to this same service through onStartCommand;
        // the fixed request code 0 matches the same PendingIntent on every start.
        PendingIntent stopPendingIntent = PendingIntent.getService(this, 0, stopIntent, PendingIntent.FLAG_IMMUTABLE);
        Notification notification = null;
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, CHANNEL_ID)
                .setContentTitle(getString(R.string.location_tracking_enabled_text))
                .addAction(0, getString(R.string.disable_tracking_text), stopPendingIntent)
                .setWhen(System.currentTimeMillis())
                .setSmallIcon(R.mipmap.push_icon)
                .setPriority(Notification.PRIORITY_MAX);
        // The accent colour is applied only before O.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            builder.setColor(ContextCompat.getColor(getApplicationContext(), R.color.colorPrimary));
        }
        notification = builder.build();
        startForeground(SERVICE_ID, notification);
    }


    /**
     * Builds one wash alert from the dialog's argument bundle, where "dialog type" chooses the
     * texts, the activity to open and the extras passed to it.
     */
    private Notification createNotification(NearestWashDialog nearestWashDialog) {
        Intent notificationIntent = null;
        String title = "";
        String description = "";
        // The stored int is used as an ordinal of NearestWashDialogEnum, for example 0 selects the
        // first declared constant, so the enum's declaration order must match what the sender
        // stores.
        switch (NearestWashDialogEnum.values()[nearestWashDialog.getArguments().getInt("dialog type")]) {
            case USE_SUBSCRIPTION:
                title = getString(R.string.wash_available_text);
                description = getString(R.string.wash_available_description_push);
                notificationIntent = new Intent(this, WashActivity.class);
                // Tells WashActivity to open in subscription mode.
                notificationIntent.putExtra(SUBSCRIPTION_CODE, true);
                // NEW_TASK with CLEAR_TASK starts WashActivity in a fresh task and discards any
                // screens left in the old one.
                notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                break;
            case USE_CODE:
                title = getString(R.string.free_wash_text);
                description = getString(R.string.free_wash_description_push);
                notificationIntent = new Intent(this, WashActivity.class);
                notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                // Code, pinpad, transaction id and second title are copied unchanged; a missing
                // pinpad becomes 0 and a missing string becomes null.
                notificationIntent.putExtra("dialog code", nearestWashDialog.getArguments().getString("dialog code"));
                notificationIntent.putExtra("dialog pinpad", nearestWashDialog.getArguments().getInt("dialog pinpad", 0));
                notificationIntent.putExtra("dialog transaction id", nearestWashDialog.getArguments().getString("dialog transaction id"));
                notificationIntent.putExtra("dialog second title", nearestWashDialog.getArguments().getString("dialog second title"));
                break;
            case BUY_SINGLE_WASH:
                title = getString(R.string.wash_your_car_text);
                description = getString(R.string.wash_car_description_push);
                notificationIntent = new Intent(this, WashDetailActivity.class);
                // SINGLE_TOP reuses a WashDetailActivity already on top of its task instead of
                // creating another.
                notificationIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                // The location id moves from the "dialog location id" argument to the
                // "put_location_id" extra key.
                notificationIntent.putExtra("put_location_id", nearestWashDialog.getArguments().getString("dialog location id"));
                break;
            // Any other type opens WashActivity with no extras, and the title and description stay
            // as empty strings.
            default:
                notificationIntent = new Intent(this, WashActivity.class);
                notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                break;
        }
        // The request code is the current time in whole seconds, for example 1,234,567 ms gives
        // 1234, so alerts built in different seconds get separate PendingIntents instead of
        // matching an earlier one.
        PendingIntent contentIntent = PendingIntent.getActivity(
                this,
                (int) (System.currentTimeMillis() / 1000),
                notificationIntent,
                PendingIntent.FLAG_IMMUTABLE);
        // Auto-cancel removes the alert once it is tapped, and DEFAULT_ALL applies the default
        // sound, vibration and lights.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, CHANNEL_ID)
                .setContentTitle(title)
                .setContentText(description)
                .setContentIntent(contentIntent)
                .setPriority(Notification.PRIORITY_MAX)
                .setDefaults(Notification.DEFAULT_ALL)
                .setLargeIcon(BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher_round))
                .setSmallIcon(R.mipmap.push_icon)
                .setAutoCancel(true);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            builder.setColor(ContextCompat.getColor(this, R.color.colorPrimary));
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            builder.setChannelId(CHANNEL_ID);
        }
        return builder.build();
    }
}
