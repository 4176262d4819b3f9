package com.jalvolio.cwf.util.trackers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.provider.Settings;

import com.jalvolio.cwf.models.internal_models.MyLocation;

import io.reactivex.observers.TestObserver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLocationManager;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LocationTrackerTest {

    @Test
    public void errorWithoutPermissionThenDevicePositions() {
        Application app = RuntimeEnvironment.getApplication();
        ShadowLocationManager manager = shadowOf(app.getSystemService(LocationManager.class));
        manager.setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        manager.setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
        assertEquals(Settings.Secure.LOCATION_MODE_SENSORS_ONLY, LocationTracker.getLocationMode(app));

        LocationTracker tracker = new LocationTracker(app);
        TestObserver<MyLocation> positions = tracker.subjectLocation().test();
        tracker.restartLocationTracker("test", false);
        assertTrue(positions.values().get(0).isErrorStatus());

        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        tracker.restartLocationTracker("test", false);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(40.7);
        fix.setLongitude(-74.0);
        fix.setTime(System.currentTimeMillis());
        manager.simulateLocation(fix);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(new MyLocation(40.7, -74.0, false), positions.values().get(positions.values().size() - 1));
    }
}
