/*
 * Presents the monthly-pass screen through a Moxy view state: it buys a subscription package,
 * looks up and refreshes the nearest wash from tracked locations, shows cached or fetched weather,
 * and reports how many washes a pass allows. The injected Location is shared state:
 * locationChecker and the coordinate stream write the device position into it, and getWeather
 * reads it. Work runs on io threads and results reach the view on the main thread. Subscriptions
 * are split across several CompositeDisposables, so clearing one, such as the nearest-wash pair,
 * leaves location following and other work running.
 */
package com.jalvolio.cwf.ui.presenters.monthly_pass_presenter;

import android.location.Location;
import android.util.Pair;

import com.annimon.stream.Collectors;
import com.annimon.stream.Stream;
import com.google.gson.Gson;
import com.jalvolio.cwf.content.data.LocationData;
import com.jalvolio.cwf.content.data.UserWashesData;
import com.jalvolio.cwf.content.data.UsersData;
import com.jalvolio.cwf.content.impl.local.DataRepository;
import com.jalvolio.cwf.converters.NetworkModelConverter;
import com.jalvolio.cwf.enums.LocationDisplayEnum;
import com.jalvolio.cwf.models.internal_models.ButtonStateEnum;
import com.jalvolio.cwf.models.internal_models.MyLocation;
import com.jalvolio.cwf.models.internal_models.PeriodEnum;
import com.jalvolio.cwf.models.internal_models.RetrofitChangeBaseUrl;
import com.jalvolio.cwf.models.internal_models.WeatherInfoInternal;
import com.jalvolio.cwf.models.network_models.NWDetails;
import com.jalvolio.cwf.models.network_models.NWSubscriptionCodeRequest;
import com.jalvolio.cwf.models.network_models.NWSubscriptionSales;
import com.jalvolio.cwf.models.network_models.NWTransactResponse;
import com.jalvolio.cwf.storage.Prefs;
import com.jalvolio.cwf.ui.fragments.SyncFragment;
import com.jalvolio.cwf.util.App;
import com.jalvolio.cwf.util.SandBoxBus;
import com.jalvolio.cwf.util.SystemUtils;
import com.jalvolio.cwf.util.events.GetNearestWash;
import com.jalvolio.cwf.util.trackers.LocationTracker;
import com.jalvolio.cwf.util.validators.CountWashesPerMonth;
import com.jalvolio.cwf.util.validators.NonNullChecker;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.Calendar;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

import moxy.MvpPresenter;

public class MonthlyPresenter extends MvpPresenter<MonthlyView> {

    /**
     * Holds the sandbox, purchase and wash-count subscriptions; onDestroy clears it rather than
     * disposing it.
     */
    private final CompositeDisposable compositeDisposable = new CompositeDisposable();

    /**
     * One Location object whose coordinates are overwritten in place by location updates; weather
     * requests use whatever it holds when they start.
     */
    @Inject
    Location mUserLocation;
    @Inject
    LocationTracker mTracker;
    /**
     * Location id of the latest purchase, read back in updateSubscribeWashCounts to choose the
     * display mode.
     */
    private String mCurrentLocationId;
    private CompositeDisposable mWeatherCompositeDisposable = new CompositeDisposable();
    @Inject
    DataRepository mRepository;
    @Inject
    Prefs mPref;
    private Disposable mWeatherDisposable;
    private Disposable mTrackerDisposable;
    @Inject
    GetNearestWash mGetNearestWash;
    @Inject
    RetrofitChangeBaseUrl mRetrofitChangeBaseUrl;
    @Inject
    SandBoxBus mSandBoxBus;
    private final CompositeDisposable mCoordinateDisposable = new CompositeDisposable();
    /**
     * Holds the nearest-wash lookup pair; the success handler clears it, which also ends the
     * error-stream subscription.
     */
    private final CompositeDisposable mDisposable;
    private Calendar mCalendar;

    public MonthlyPresenter() {
        App.getApp().getApplicationComponent().inject(this);
        mDisposable = new CompositeDisposable();
    }

    /**
     * Each emission of the sandbox subject starts a new nearest-wash lookup on the main thread; an
     * error is shown on the view and ends this subscription.
     */
    public void sandBoxSubscribe() {
        compositeDisposable.add(
                mSandBoxBus.getPublishSubject()
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(b -> getNearestWash(), getViewState()::showError));
    }

    public void buySubscribePackage(NWSubscriptionCodeRequest nwSubscriptionCodeRequest, String subscriptionName) {
        // Saved before the request so updateSubscribeWashCounts can look up the display mode for
        // this location.
        mCurrentLocationId = nwSubscriptionCodeRequest.getLocationId();
        // The transaction response is paired with the subscription id. zip then waits for the user
        // fetch and drops its result, so the pair moves on only after the user is reloaded. On any
        // error the button returns to STATE_BUTTON before showError runs.
        compositeDisposable.add(
                mRepository.getSubscriptionCode(nwSubscriptionCodeRequest)
                        .flatMap(nwTransactResponse -> Observable.just(new Pair<>(nwTransactResponse, nwSubscriptionCodeRequest.getNsubscriptionid())))
                        .flatMap(pair -> Observable.zip(mRepository.getUser(mRetrofitChangeBaseUrl.getApi()), Observable.just(pair), (userModel, p) -> pair))
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .flatMapSingle(pair -> {
                            // The finish state comes first, then the Single from
                            // SystemUtils.singleTimerCreate must emit before the pair reaches
                            // updateSubscribeWashCounts; the timer's value is dropped.
                            getViewState().setButtonState(ButtonStateEnum.STATE_FINISH);
                            return SystemUtils.singleTimerCreate().map(a -> pair);
                        })
                        .doOnSubscribe(disposable -> getViewState().setButtonState(ButtonStateEnum.STATE_PROGRESS))
                        .doOnNext(pair -> getViewState().setButtonState(ButtonStateEnum.STATE_FINISH))
                        .doOnError(throwable -> getViewState().setButtonState(ButtonStateEnum.STATE_BUTTON))
                        .subscribe(nwTransactResponse -> updateSubscribeWashCounts(nwTransactResponse, subscriptionName),
                                throwable -> getViewState().showError(throwable))
        );
    }

    /**
     * mDisposable is disposed permanently. The others are only cleared and could accept new
     * subscriptions.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mDisposable != null) {
            mDisposable.dispose();
        }
        mCoordinateDisposable.clear();
        compositeDisposable.clear();
        mWeatherCompositeDisposable.clear();
    }

    public void requestWeather() {
        // Current time is turned into epoch seconds to compare with the cached lastRequestDate.
        mCalendar = Calendar.getInstance();
        List<WeatherInfoInternal> weather = mPref.getWeatherInfo();
        // Fetches when nothing is cached or the first entry's lastRequestDate is not after now.
        // Example: lastRequestDate 1001800 with now 1001800000 ms (1001800 s) fetches; with now
        // 1001799000 ms the cached list is shown.
        if (weather.isEmpty() || weather.get(0).getLastRequestDate() <= mCalendar.getTimeInMillis() / 1000) {
            getWeather();
        } else {
            getViewState().showWeather(weather);
        }
    }

    private void getWeather() {
        // One calendar per fetch, so two fetches don't move the same one.
        final Calendar calendar = Calendar.getInstance();
        // The calendar is taken when the fetch starts, so the 30 minutes count from request time,
        // not from the reply. A failed fetch leaves the view unchanged.
        mWeatherCompositeDisposable.add(
                mRepository.getLocationKey(mUserLocation.getLatitude(), mUserLocation.getLongitude())
                        .flatMap(locationKeyResponse -> mRepository.getWeather(locationKeyResponse.getLocationKey()))
                        .map(weatherResponses -> {
                            // The expiry goes to Prefs in seconds but to convertWeather in
                            // milliseconds. Example: a start at 1000000 s stores 1001800 and
                            // passes 1001800000.
                            calendar.add(Calendar.MINUTE, 30);
                            mPref.setWeather(weatherResponses, calendar.getTimeInMillis() / 1000);
                            return NetworkModelConverter.convertWeather(weatherResponses, calendar.getTimeInMillis());
                        })
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(weatherInfoInternal -> getViewState().showWeather(weatherInfoInternal), throwable -> {

                        })
        );
    }

    public void getNearestWash() {
        mTracker.restartLocationTracker("WashActivity", false);
        // Disposing the earlier tracker subscription keeps a single listener; locationChecker
        // disposes this one on its first location, so each call handles one fix.
        if (mTrackerDisposable != null) mTrackerDisposable.dispose();
        mTrackerDisposable = mTracker.subjectLocation()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::locationChecker,
                        Throwable::printStackTrace);
    }

    public void findLocation(String locationId, String code) {
        // Does nothing unless both values are non-empty. The code must contain '|', and only the
        // part before the first one is kept, e.g. "A1|30" becomes "A1".
        if (locationId != null && !locationId.isEmpty() && code != null && !code.isEmpty()) {
            mPref.setCurrentLocation(locationId);
            code = code.substring(0, code.indexOf("|"));
            // A final copy is needed because the lambda below reads it and code was reassigned.
            String finalCode = code;
            compositeDisposable.add(
                    mRepository.getAll()
                            .map(locationData -> getPeriodWashes(locationId, finalCode, locationData))
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(s -> getViewState().updateWashesCount(s),
                                    throwable -> getViewState().showError(throwable)));
        }
    }

    /**
     * Parses each location's details JSON into NWDetails and drops null results, then looks for a
     * subscription-sales entry keyed by code. Once any LocationData has the given id, the details
     * of every location are searched and the first matching key wins. A match with no
     * appLimitDisplay yields the period of PeriodEnum.MONTH; no matching id or key yields an empty
     * string.
     */
    private String getPeriodWashes(String locationId, String code,
                                   List<LocationData> locationData) {
        List<NWDetails> list = Stream.of(locationData)
                .map(locationData1 -> new Gson().fromJson(locationData1.getLocationDetailsJson(), NWDetails.class))
                .filter(NonNullChecker::checkNotNull)
                .collect(Collectors.toList());

        for (LocationData data : locationData) {
            if (data.getLocationId().equals(locationId)) {
                for (NWDetails details : list) {
                    if (details.getSubscriptionSales() != null) {
                        for (Map.Entry<String, NWSubscriptionSales> entry : details.getSubscriptionSales().entrySet()) {
                            if (entry.getKey().equals(code)) {
                                if (entry.getValue().getAppLimitDisplay() == null) {
                                    return PeriodEnum.MONTH.getPeriod();
                                }
                                return entry.getValue().getAppLimitDisplay();
                            }
                        }
                    }
                }
            }
        }
        return "";
    }


    private void locationChecker(MyLocation myLocation) {
        // Disposed on the first location, which makes the getNearestWash subscription one-shot.
        mTrackerDisposable.dispose();
        if (myLocation.isErrorStatus()) {
            getViewState().showLocationOffFragment();
        } else {
            // Reads the first user row for the stored id; an empty result throws
            // IndexOutOfBoundsException here.
            UsersData user = mRepository.getUser(mPref.getUserId()).get(0);
            // The shared Location takes this fix before the lookup and is passed to the view with
            // its result.
            mUserLocation.setLatitude(myLocation.getLatitude());
            mUserLocation.setLongitude(myLocation.getLongtitude());
            mDisposable.add(
                    mGetNearestWash.getNearestWash()
                            .subscribe(
                                    locationInternal -> {
                                        getViewState().setNearestWashLocation(locationInternal, mUserLocation, user.getUserCard());
                                        // Clearing ends both lookup subscriptions after the first
                                        // result, so later emissions are ignored until
                                        // locationChecker runs again.
                                        mDisposable.clear();
                                    },
                                    throwable -> getViewState().showError(throwable))
            );
            // Either an emission or an error on this stream shows SyncFragment.
            mDisposable.add(
                    mGetNearestWash.getThrowableNearestWash()
                            .subscribe(throwable -> getViewState().showFragment(SyncFragment.newInstance()),
                                    throwable -> getViewState().showFragment(SyncFragment.newInstance()))
            );
            // Continues to follow location updates so the distance stays current. It lives in
            // mCoordinateDisposable so the clear above does not stop it, and replaces the one an
            // earlier lookup started.
            mCoordinateDisposable.clear();
            mCoordinateDisposable.add(
                    mTracker.subjectLocation()
                            .subscribe(myLocationInternal -> {
                                        mUserLocation.setLongitude(myLocationInternal.getLongtitude());
                                        mUserLocation.setLatitude(myLocationInternal.getLatitude());
                                        getViewState().updateWashDistance(mUserLocation);
                                    },
                                    Throwable::printStackTrace));
        }
    }

    private void updateSubscribeWashCounts(Pair<NWTransactResponse, String> pair, String subscriptionName) {
        // pair.second is the subscription id from the request; when no record is found, no wash
        // count is updated.
        UserWashesData userWashesData = mRepository.getUserSubscription(pair.second, mPref.getUserId());
        NWTransactResponse response = pair.first;
        // The display mode comes from the map returned for the fixed key, looked up by the
        // location id saved in buySubscribePackage.
        LocationDisplayEnum locationDisplay = LocationDisplayEnum.getValue(mRepository.findAvaliableCodesWashes("4g9enlu1jpwyn34v").get(mCurrentLocationId));
        // Purchase data is saved and a new nearest-wash lookup is started only when the response
        // carries data; the button reset and back-button enable below run either way.
        if (response != null && response.getData() != null) {
            if (userWashesData != null) {
                // CountWashesPerMonth.updateUserMonthWashes returns a function that is applied to
                // the record before it is written back.
                mRepository.insertOrUpdateUser(CountWashesPerMonth.updateUserMonthWashes().apply(userWashesData));
            }
            mPref.setPurchaseCode(response.getData().getCode());
            mPref.setPreviousController("MonthlyPassFragment");
            getViewState().showMessage(response, locationDisplay, subscriptionName);
            getNearestWash();
        }
        getViewState().setButtonState(ButtonStateEnum.STATE_BUTTON);
        getViewState().enableBackButton();
    }
}
