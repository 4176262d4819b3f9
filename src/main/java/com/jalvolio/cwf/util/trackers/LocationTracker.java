/*
 * Registers one listener with both the GPS and network providers and pushes each fix into a
 * BehaviorSubject as a MyLocation. Tracking starts only when restartLocationTracker is called.
 * That call first drops any earlier registration, then either emits an error position or registers
 * again and emits the newest cached fix at once. Callbacks run on the main looper. dispose stops
 * updates but leaves the subject open, so a later restart resumes on the same stream.
 */
package com.jalvolio.cwf.util.trackers;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Looper;
import android.provider.Settings;
import android.util.Log;

import com.jalvolio.cwf.models.internal_models.MyLocation;
import com.jalvolio.cwf.util.validators.LocationTypeValidator;

import io.reactivex.Observable;
import io.reactivex.subjects.BehaviorSubject;

/**
 * Follows the device position through LocationManager and replays the latest one to each
 * subscriber. Without permission or with location off it emits a MyLocation with errorStatus.
 */
public class LocationTracker {

    private static final String TAG = LocationTracker.class.getSimpleName();
    /**
     * Continuous updates come at most every 5 s and only after 10 m of movement.
     */
    private static final long MIN_TIME_MS = 5000;
    private static final float MIN_DISTANCE_M = 10;
    private static final String[] PROVIDERS = {LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER};

    private final Context mContext;
    private final LocationManager mLocationManager;
    private final BehaviorSubject<MyLocation> mSubjectLocation = BehaviorSubject.create();
    /**
     * One listener instance for the tracker's whole life, so removeUpdates matches what was
     * registered.
     */
    private final LocationListener mListener = this::onLocation;

    public LocationTracker(Context context) {
        // The application context keeps the tracker from holding on to the activity that created
        // it.
        mContext = context.getApplicationContext();
        mLocationManager = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
    }

    /**
     * The Settings.Secure.LOCATION_MODE value that the enabled providers make: 0 off, 1 GPS only,
     * 2 network only, 3 both.
     */
    public static int getLocationMode(Context context) {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        boolean gps = manager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        boolean network = manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        if (gps && network) return Settings.Secure.LOCATION_MODE_HIGH_ACCURACY;
        if (gps) return Settings.Secure.LOCATION_MODE_SENSORS_ONLY;
        if (network) return Settings.Secure.LOCATION_MODE_BATTERY_SAVING;
        return Settings.Secure.LOCATION_MODE_OFF;
    }

    public Observable<MyLocation> subjectLocation() {
        return mSubjectLocation;
    }

    /**
     * Re-registers for updates and emits the newest known position at once (or the last one
     * emitted), so subscribers get a fresh value. singleUpdate asks for one fix only.
     */
    public void restartLocationTracker(String tag, boolean singleUpdate) {
        Log.d(TAG, "restartLocationTracker: " + tag);
        // Unregisters first so that repeated restarts never stack registrations.
        mLocationManager.removeUpdates(mListener);
        if (!LocationTypeValidator.isLocationAccess(mContext)) {
            // Error positions carry 0,0 and errorStatus; GetNearestWash filters them out.
            mSubjectLocation.onNext(new MyLocation(0, 0, true));
            return;
        }
        Location newest = null;
        for (String provider : PROVIDERS) {
            if (!mLocationManager.isProviderEnabled(provider)) continue;
            Location last = mLocationManager.getLastKnownLocation(provider);
            // Keeps the later fix by time; for example, a GPS fix at 1000 ms loses to a network
            // fix at 2000 ms.
            if (last != null && (newest == null || last.getTime() > newest.getTime())) newest = last;
            if (singleUpdate) {
                mLocationManager.requestSingleUpdate(provider, mListener, Looper.getMainLooper());
            } else {
                mLocationManager.requestLocationUpdates(provider, MIN_TIME_MS, MIN_DISTANCE_M, mListener,
                        Looper.getMainLooper());
            }
        }
        if (newest != null) {
            onLocation(newest);
        } else if (mSubjectLocation.getValue() != null && !mSubjectLocation.getValue().isErrorStatus()) {
            mSubjectLocation.onNext(mSubjectLocation.getValue());
        }
    }

    public void dispose() {
        mLocationManager.removeUpdates(mListener);
    }

    private void onLocation(Location location) {
        mSubjectLocation.onNext(new MyLocation(location.getLatitude(), location.getLongitude(), false));
    }
}
