/*
 * Drives a screen that shows the nearest wash, its distance from the user and a weather forecast.
 * getNearestWash restarts the location tracker and subscribes to its fixes; each fix goes to
 * locationChecker, which either shows a location-off screen or writes the coordinates into the
 * shared injected Location, asks for the nearest wash and then keeps following location changes to
 * update the distance. requestWeather shows a forecast cached in Prefs while its stored expiry is
 * still ahead; otherwise it fetches a location key, then the forecast, caches it and shows it.
 * Results reach the screen through getViewState, and onDestroy releases every subscription.
 */
package com.jalvolio.cwf.ui.presenters.wash_now_presenter;

import android.location.Location;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.jalvolio.cwf.content.data.LoyaltyData;
import com.jalvolio.cwf.content.impl.local.DataRepository;
import com.jalvolio.cwf.converters.NetworkModelConverter;
import com.jalvolio.cwf.models.internal_models.MyLocation;
import com.jalvolio.cwf.models.internal_models.WashDetailsDataInternal;
import com.jalvolio.cwf.models.internal_models.WeatherInfoInternal;
import com.jalvolio.cwf.models.network_models.DetailRequest;
import com.jalvolio.cwf.models.network_models.UserPurchasePackage;
import com.jalvolio.cwf.models.network_models.WashListRequest;
import com.jalvolio.cwf.storage.Prefs;
import com.jalvolio.cwf.ui.fragments.SyncFragment;
import com.jalvolio.cwf.ui.presenters.WashMainPresenter;
import com.jalvolio.cwf.util.App;
import com.jalvolio.cwf.util.SandBoxBus;
import com.jalvolio.cwf.util.api_interfaces.Api;
import com.jalvolio.cwf.util.api_interfaces.Weather;
import com.jalvolio.cwf.util.events.GetNearestWash;
import com.jalvolio.cwf.util.trackers.LocationTracker;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.Calendar;
import java.util.List;

import javax.inject.Inject;

import moxy.MvpPresenter;

public class WashNowFragmentPresenter extends MvpPresenter<WashNowView> {
    public static final String TAG = "WashNowFragmentPresenter";
    /**
     * Holds the two nearest-wash subscriptions made by locationChecker. It is cleared as soon as
     * one wash arrives, which also drops the error listener.
     */
    private final CompositeDisposable mDisposable = new CompositeDisposable();
    /**
     * Holds the follow-up location subscription that keeps the wash distance current after the
     * first fix.
     */
    private final CompositeDisposable mCoordinateDisposable = new CompositeDisposable();
    @Inject
    GetNearestWash mGetNearestWash;
    @Inject
    Api mApi;
    @Inject
    Weather mWeatherApi;
    /**
     * Shared mutable coordinates. locationChecker overwrites them, getWeather reads them for the
     * location key, and the same object is handed to the view.
     */
    @Inject
    Location mUserLocation;
    @Inject
    FirebaseAnalytics mFirebaseAnalytics;
    @Inject
    DetailRequest mDetailRequest;
    @Inject
    UserPurchasePackage mUserPurchasePackage;
    @Inject
    WashMainPresenter mMainPresenter;
    @Inject
    DataRepository mRepository;
    @Inject
    LocationTracker mTracker;
    @Inject
    Prefs mPrefs;
    @Inject
    WashListRequest mRequestWashes;
    @Inject
    SandBoxBus mSandBoxBus;
    /**
     * Tracker subscription made by getNearestWash. It is disposed before each new one, so at most
     * one is live.
     */
    private Disposable mTrackerDisposable;
    private Calendar mCalendar;
    /**
     * Holds weather fetches, while compositeDisposable below holds sandbox-bus subscriptions.
     */
    private CompositeDisposable mWeatherCompositeDisposable = new CompositeDisposable();
    private final CompositeDisposable compositeDisposable = new CompositeDisposable();

    public WashNowFragmentPresenter() {
        App.getApp().getApplicationComponent().inject(this);
    }

    /**
     * Each bus event, whatever its value, restarts the nearest-wash search, and bus errors go to
     * the view.
     */
    public void sandBoxSubscribe(){
       compositeDisposable.add(mSandBoxBus.getPublishSubject().observeOn(AndroidSchedulers.mainThread()).subscribe(aBoolean -> getNearestWash(), throwable -> getViewState().showError(throwable)));
    }

    public void requestWeather() {
        mCalendar = Calendar.getInstance();
        List<WeatherInfoInternal> list = mPrefs.getWeatherInfo();

        // The first cached entry's lastRequestDate is read as an expiry in epoch seconds, as
        // getWeather writes it. Example: with now at 1,000,000 s and a stored 1,001,800 s, the
        // cache is shown. An empty list, or a stored time at or before now, triggers a fetch.
        if (!list.isEmpty() && list.get(0).getLastRequestDate() > mCalendar.getTimeInMillis() / 1000L) {
            getViewState().showWeather(list);
        } else {
            getWeather();
        }

    }

    private void getWeather() {
        // Taken here so the 30-minute offset below counts from this fetch, not from an earlier
        // call, and kept per fetch so two fetches don't move one calendar.
        final Calendar calendar = Calendar.getInstance();
        // The forecast needs the location key taken from the current mUserLocation, hence flatMap.
        // Network work runs on the io scheduler and results are delivered on the main thread.
        mWeatherCompositeDisposable.add(mRepository.getLocationKey(mUserLocation.getLatitude(), mUserLocation.getLongitude())
                .flatMap(response -> mRepository.getWeather(response.getLocationKey()))
                .map(weatherResponses -> {
                    // Example: for a fetch started at 12:00 the expiry becomes 12:30, stored in
                    // seconds in Prefs and given in milliseconds to the converted list.
                    calendar.add(Calendar.MINUTE, 30);
                    mPrefs.setWeather(weatherResponses, calendar.getTimeInMillis() / 1000L);
                    return NetworkModelConverter.convertWeather(weatherResponses, calendar.getTimeInMillis());
                }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(list -> getViewState().showWeather(list), throwable -> {
                }));
    }

    public void getNearestWash() {
        mTracker.restartLocationTracker("WashActivity", false);
        // Disposing the earlier subscription keeps repeated calls, such as from the sandbox bus,
        // from passing each location to locationChecker more than once.
        if (mTrackerDisposable != null) mTrackerDisposable.dispose();
        mTrackerDisposable = mTracker.subjectLocation()
                .distinctUntilChanged()
                .subscribe(this::locationChecker, Throwable::printStackTrace);
    }

    /**
     * Passes loyalty data to the view's fetchCard unchanged.
     */
    public void getLoyalty(List<LoyaltyData> data) {
        getViewState().fetchCard(data);
    }

    private void locationChecker(MyLocation location) {
        // An error status replaces the screen with the location-off view and skips the search
        // entirely.
        if (location.isErrorStatus()) {
            getViewState().showLocationOffFragment();
        } else {
            // The shared Location is updated before the search, so the view receives the same fix
            // the search ran for.
            mUserLocation.setLatitude(location.getLatitude());
            mUserLocation.setLongitude(location.getLongtitude());

            mDisposable.add(mGetNearestWash.getNearestWash()
                    .subscribe((WashDetailsDataInternal data) -> {
                        getViewState().setNearestWashLocation(data, mUserLocation);
                        // Clearing here disposes this subscription and the error-stream listener
                        // below once one wash has arrived.
                        mDisposable.clear();
                    }, (Throwable t) -> getViewState().showError(t)));

            // Both a value and an error on this stream lead to the same sync screen.
            mDisposable.add(mGetNearestWash.getThrowableNearestWash()
                    .subscribe((Throwable t) -> {
                        getViewState().showFragment(SyncFragment.newInstance());
                    }, (Throwable t2) -> {
                        getViewState().showFragment(SyncFragment.newInstance());
                    }));
            // Consecutive equal locations are dropped. Each call to locationChecker replaces the
            // previous one of these subscriptions.
            mCoordinateDisposable.clear();
            mCoordinateDisposable.add(mTracker.subjectLocation()
                    .distinctUntilChanged()
                    .subscribe((MyLocation loc) -> {
                        mUserLocation.setLongitude(loc.getLongtitude());
                        mUserLocation.setLatitude(loc.getLatitude());
                        getViewState().updateWashDistance(mUserLocation);
                    }, Throwable::printStackTrace));
        }
    }

    @Override
    public void onDestroy() {
        // The composites are cleared rather than disposed. The tracker subscription is disposed
        // only if getNearestWash created one.
        super.onDestroy();
        mDisposable.clear();
        mCoordinateDisposable.clear();
        compositeDisposable.clear();
        mWeatherCompositeDisposable.clear();
        if (mTrackerDisposable != null) mTrackerDisposable.dispose();
    }
}
