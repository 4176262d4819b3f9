/*
 * Tests the location notification service while the app is in the background. The test signs in,
 * turns location on and creates the service, then checks the title of its foreground notification.
 * It then feeds a position at Harbor Wash and waits for a second notification with id 12345678
 * whose tap opens the wash detail screen for loc-1. Last, it replays the intent of the tracking
 * notification's first action into the service and expects the service to have stopped itself.
 */
package com.jalvolio.cwf.wash;

import static com.jalvolio.cwf.wash.WashTestSupport.HARBOR_LAT;
import static com.jalvolio.cwf.wash.WashTestSupport.HARBOR_LNG;
import static com.jalvolio.cwf.wash.WashTestSupport.enableLocation;
import static com.jalvolio.cwf.wash.WashTestSupport.locationAt;
import static com.jalvolio.cwf.wash.WashTestSupport.signIn;
import static com.jalvolio.cwf.wash.WashTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import org.robolectric.RuntimeEnvironment;

import com.jalvolio.cwf.BackendRule;
import com.jalvolio.cwf.util.App;
import com.jalvolio.cwf.services.LocationNotificationService;
import com.jalvolio.cwf.ui.activities.WashDetailActivity;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLocationManager;
import org.robolectric.shadows.ShadowNotificationManager;

/**
 * The tracking service runs in the foreground, tells the user about the wash they reach while
 * no screen shows, and stops from its notification's action.
 */
@RunWith(RobolectricTestRunner.class)
public class LocationServiceTest {

    /**
     * A ClassRule is set up once before the first test of the class and torn down after the last,
     * so this class's tests share whatever state it holds.
     */
    @ClassRule
    public static BackendRule backend = new BackendRule();

    @Test
    public void foregroundTrackingNotifiesNearestWashAndStops() throws Exception {
        signIn();
        // App's visible-screen flag is static: earlier tests may leave it set; the app is in the background here
        App.activityPaused();
        // Location is switched on before the service is created, so it starts with permissions
        // granted and both providers enabled.
        ShadowLocationManager locationManager = enableLocation();
        // create() runs only onCreate, with no start command yet, so the foreground notification
        // checked next must be posted from onCreate.
        ServiceController<LocationNotificationService> controller = Robolectric.buildService(LocationNotificationService.class).create();
        Notification tracking = shadowOf(controller.get()).getLastForegroundNotification();
        assertEquals("Location tracking is on", tracking.extras.getString(Notification.EXTRA_TITLE));

        // simulateLocation hands the fix to the listeners registered with the shadow location
        // manager, unlike the last-known location that placeDevice sets.
        locationManager.simulateLocation(locationAt(HARBOR_LAT, HARBOR_LNG));
        ShadowNotificationManager notifications = shadowOf((NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE));
        // The wash notification is posted asynchronously, so the test polls for the id 12345678
        // before reading it.
        waitUntil(() -> notifications.getNotification(12345678) != null);
        Notification wash = notifications.getNotification(12345678);
        assertEquals("Wash your car", wash.extras.getString(Notification.EXTRA_TITLE));
        // getSavedIntent recovers the Intent wrapped in the PendingIntent, so its target and
        // extras can be checked without launching anything.
        Intent open = shadowOf(wash.contentIntent).getSavedIntent();
        assertEquals(WashDetailActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("loc-1", open.getStringExtra("put_location_id"));

        // The action's intent comes from the tracking notification captured at creation and is
        // sent to the service as the system would when the action is tapped.
        Intent stop = shadowOf(tracking.actions[0].actionIntent).getSavedIntent();
        // Flags 0 and start id 1 are passed to onStartCommand.
        controller.withIntent(stop).startCommand(0, 1);
        assertTrue(shadowOf(controller.get()).isStoppedBySelf());
    }
}
