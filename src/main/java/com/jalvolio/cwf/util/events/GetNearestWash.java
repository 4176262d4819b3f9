/*
 * Turns each usable device position from LocationTracker into one outcome on a shared
 * BehaviorSubject. The outcome is either the wash built from the repository's first entry for that
 * position, together with products, subscriptions, points and loyalty data, or a Throwable. Errors
 * travel as ordinary items, so the subject never terminates and later positions still produce
 * outcomes. Both getters filter the same subject, so a late subscriber sees the latest outcome
 * only on the getter whose type matches it.
 */
package com.jalvolio.cwf.util.events;

import android.util.Log;

import com.jalvolio.cwf.content.data.LocationData;
import com.jalvolio.cwf.content.impl.external.data.CarwashTransformers;
import com.jalvolio.cwf.content.impl.local.DataRepository;
import com.jalvolio.cwf.models.internal_models.MyLocation;
import com.jalvolio.cwf.models.internal_models.WashDetailsDataInternal;
import com.jalvolio.cwf.storage.Prefs;
import com.jalvolio.cwf.util.AppConstants;
import com.jalvolio.cwf.util.custom_exceptions.SynchronizedException;
import com.jalvolio.cwf.util.trackers.LocationTracker;

import io.reactivex.Observable;
import io.reactivex.subjects.BehaviorSubject;

import java.util.List;

/**
 * Finds the stored wash nearest to each position LocationTracker reports. The latest outcome is
 * replayed to new subscribers: a wash on getNearestWash, or, when no wash is stored yet, a
 * SynchronizedException on getThrowableNearestWash.
 */
public class GetNearestWash {

    private static final String TAG = GetNearestWash.class.getSimpleName();

    private final DataRepository mRepository;
    private final Prefs mPrefs;
    /**
     * Holds both washes and throwables; only the newest item is replayed, whichever type it is.
     */
    private final BehaviorSubject<Object> mOutcome = BehaviorSubject.create();
    private MyLocation mLastLocation;

    public GetNearestWash(DataRepository repository, LocationTracker tracker, Prefs prefs) {
        mRepository = repository;
        mPrefs = prefs;
        // The tracker replays its latest position, so a lookup can already run during
        // construction, on the emitting thread, with the repository called synchronously.
        tracker.subjectLocation()
                .filter(location -> !location.isErrorStatus())
                .subscribe(this::findNearestWash, Throwable::printStackTrace);
    }

    public Observable<WashDetailsDataInternal> getNearestWash() {
        return mOutcome.ofType(WashDetailsDataInternal.class);
    }

    public Observable<Throwable> getThrowableNearestWash() {
        return mOutcome.ofType(Throwable.class);
    }

    /**
     * The position the latest outcome was found for, or null before the first one.
     */
    public MyLocation getLastLocation() {
        return mLastLocation;
    }

    private void findNearestWash(MyLocation location) {
        // Set before the lookup, so it names the position even when the lookup fails.
        mLastLocation = location;
        try {
            List<LocationData> locations = mRepository.getAll(toLocation(location));
            if (locations.isEmpty()) {
                mOutcome.onNext(new SynchronizedException(AppConstants.CANNOT_SYNC_DATA));
                return;
            }
            LocationData nearest = locations.get(0);
            String userId = mPrefs.getUserId();
            mOutcome.onNext(CarwashTransformers.toWashDetailsDataInternal().apply(nearest,
                    mRepository.getAllProducts(),
                    mRepository.getAllSubscibes(userId),
                    mRepository.getUserPoints(userId),
                    mRepository.getAllLoyaltiesData()));
        } catch (Exception e) {
            Log.e(TAG, "findNearestWash: " + e);
            // Any failure, from the repository or the transformer, is emitted as an item rather
            // than as onError.
            mOutcome.onNext(e);
        }
    }

    private static android.location.Location toLocation(MyLocation myLocation) {
        // Only latitude and longitude are carried over; the repository gets no time or accuracy.
        android.location.Location location = new android.location.Location("");
        location.setLatitude(myLocation.getLatitude());
        location.setLongitude(myLocation.getLongtitude());
        return location;
    }
}
