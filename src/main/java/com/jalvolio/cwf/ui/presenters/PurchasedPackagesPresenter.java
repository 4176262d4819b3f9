/*
 * Loads the user's purchased codes, stores them locally, turns them into package models and shows
 * them sorted around the nearest wash. getCodes starts the chain, and after sandBoxSubscribe it
 * also reruns each time the sandbox bus emits. isSuccess replaces the stored codes,
 * convertingCodes joins each code with its product data, and sortingPackages keeps the result in
 * mPurchases before waiting for the nearest wash. When that wash arrives, sortByLocation works out
 * the time offset, caches all locations in locationDataList and sorts off the main thread.
 * createGoogleMapIntent reads that cache, and onDestroy releases the bus subscription and the
 * request chain.
 */
package com.jalvolio.cwf.ui.presenters;

import android.location.Location;
import android.text.TextUtils;

import com.annimon.stream.Collectors;
import com.annimon.stream.Stream;
import com.google.common.reflect.TypeToken;
import com.google.gson.Gson;
import com.jalvolio.cwf.content.data.LocationData;
import com.jalvolio.cwf.content.data.UserCodes;
import com.jalvolio.cwf.content.impl.external.data.CarwashTransformers;
import com.jalvolio.cwf.content.impl.local.DataRepository;
import com.jalvolio.cwf.content.impl.local.NearestWashInteractor;
import com.jalvolio.cwf.enums.LocationDisplayEnum;
import com.jalvolio.cwf.models.internal_models.CountedPurchasesBundle;
import com.jalvolio.cwf.models.internal_models.WashDetailsDataInternal;
import com.jalvolio.cwf.models.network_models.NWCarwashModel;
import com.jalvolio.cwf.models.network_models.NWCode;
import com.jalvolio.cwf.models.network_models.NWCodesResponse;
import com.jalvolio.cwf.models.network_models.NWProductData;
import com.jalvolio.cwf.models.network_models.PurchasedPackageModel;
import com.jalvolio.cwf.storage.Prefs;
import com.jalvolio.cwf.ui.presenters.views.PurchasedPackageView;
import com.jalvolio.cwf.util.App;
import com.jalvolio.cwf.util.ArrayUtils;
import com.jalvolio.cwf.util.PackageSorting;
import com.jalvolio.cwf.util.SandBoxBus;
import com.jalvolio.cwf.util.SystemUtils;
import com.jalvolio.cwf.util.custom_exceptions.RXNetworkException;
import com.jalvolio.cwf.util.events.GetNearestWash;
import com.jalvolio.cwf.util.trackers.LocationTracker;
import com.jalvolio.cwf.util.validators.NonNullChecker;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.lang.reflect.Type;
import java.net.SocketException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import javax.inject.Inject;

import moxy.MvpPresenter;

public class PurchasedPackagesPresenter extends MvpPresenter<PurchasedPackageView> {

    @Inject
    LocationTracker mTracker;
    @Inject
    Location mUserLocation;
    @Inject
    GetNearestWash mGetNearestWash;
    @Inject
    DataRepository mRepository;
    @Inject
    Prefs mPrefs;
    @Inject
    SandBoxBus mSandBoxBus;
    @Inject
    NearestWashInteractor mNearestWashInteractor;
    @Inject
    GetNearestWash mNearestWash;

    /**
     * Holds the code request and the nearest-wash and sorting subscriptions; getCodes clears it,
     * which disposes anything left from an earlier run before the new one starts.
     */
    private CompositeDisposable mDisposable = new CompositeDisposable();
    /**
     * Set by sortingPackages and read by the sort that sortByLocation starts.
     */
    private List<PurchasedPackageModel> mPurchases;
    private Disposable mSandBoxDisposable;
    /**
     * The last nearest wash received; it stays null until getNearestWashForCodes first emits.
     */
    private WashDetailsDataInternal mDataInternal;
    /**
     * Filled by sortByLocation; createGoogleMapIntent loops over it, so it has to be called after
     * the packages have been sorted.
     */
    private List<LocationData> locationDataList;

    public PurchasedPackagesPresenter() {
        App.getApp().getApplicationComponent().inject(this);
    }

    /**
     * Each value on the bus triggers a full getCodes reload and the value itself is ignored. The
     * subscription is kept outside mDisposable, so the clear in getCodes does not drop it.
     */
    public void sandBoxSubscribe() {
        mSandBoxDisposable = mSandBoxBus.getPublishSubject()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(aBoolean -> getCodes(), this::isError);
    }


    public void getCodes() {
        mDisposable.clear();
        mDisposable.add(mRepository.getCodes()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnError(throwable -> getViewState().hideProgressBar())
                .subscribe(this::isSuccess, this::isError));
    }

    public WashDetailsDataInternal getNearestUserWash() {
        return mDataInternal;
    }

    /**
     * Picks the closest of the bundle's locations by the sum of the absolute latitude and
     * longitude differences in degrees. For example, with the user at (10, 20), a location at
     * (10.5, 20.5) scores 1.0 and one at (9.8, 20.1) scores 0.3, so the second one is chosen.
     */
    public void createGoogleMapIntent(CountedPurchasesBundle bundle) {
        double tempLatitude;
        double tempLongitude;
        double distance;
        double shortestDistance = 0;
        double newLatitude = -1;
        double newLongitude = -1;
        for (LocationData data : locationDataList) {
            if (bundle.getAvailableLocations().contains(data.getLocationId())) {
                NWCarwashModel parsedJson = new Gson().fromJson(data.getLocationJson(), NWCarwashModel.class);
                tempLatitude = Double.parseDouble(parsedJson.getNWCarWashData().getCoords().getProxLat());
                tempLongitude = Double.parseDouble(parsedJson.getNWCarWashData().getCoords().getProxLng());
                // A value of -1 marks that no location has been picked yet; the first matching
                // location sets the starting shortest distance.
                if (newLatitude == -1) {
                    shortestDistance = Math.abs(mUserLocation.getLatitude() - tempLatitude) + Math.abs(mUserLocation.getLongitude() - tempLongitude);
                    newLatitude = tempLatitude;
                    newLongitude = tempLongitude;
                }
                distance = Math.abs(mUserLocation.getLatitude() - tempLatitude) + Math.abs(mUserLocation.getLongitude() - tempLongitude);
                // The comparison is strict, so on a tie the location met earlier in
                // locationDataList wins.
                if (distance < shortestDistance) {
                    newLatitude = tempLatitude;
                    newLongitude = tempLongitude;
                    shortestDistance = distance;
                }
            }
        }
        // If none of the bundle's locations appear in the list, the intent is built with -1 for
        // both coordinates.
        getViewState().startActivity(
                SystemUtils.createGoogleMapIntent(mUserLocation, newLatitude, newLongitude));
    }


    private void isSuccess(NWCodesResponse response) {
        List<NWCode> codes = response.getData().getCodeList();
        // Stored codes are cleared before the insert, so the table holds only this response; a
        // null code list leaves it empty.
        mRepository.clearCodes();
        List<UserCodes> userCodes = new ArrayList<>();
        if (NonNullChecker.checkNotNull(codes)) {
            // Each stored row takes the hash code of its transaction id as its id, and its
            // location list is saved as JSON, which convertingCodes parses back.
            userCodes = Stream.of(codes).map(codeModel -> new UserCodes(
                    codeModel.getTransactionId().hashCode(),
                    mPrefs.getUserId(),
                    codeModel.getCode(),
                    codeModel.getProductId(),
                    new Gson().toJson(codeModel.getLocationsList()),
                    codeModel.getDisplayAs(),
                    codeModel.getTransactionId(),
                    codeModel.getExpiry().toString()
            )).collect(Collectors.toList());
        }
        Stream.of(userCodes).forEach(mRepository::insert);
        convertingCodes(userCodes);
    }

    private void isError(Throwable e) {
        String errorMessage;
        if (e instanceof RXNetworkException) {
            errorMessage = ((RXNetworkException) e).getErrorMessage();
        } else if (e instanceof SocketException || e instanceof IOException) {
            getViewState().showConnectionError();
            errorMessage = "";
        } else if (!TextUtils.isEmpty(e.getMessage())) {
            errorMessage = e.getMessage();
        } else {
            errorMessage = "";
        }
        // A pop-up appears only when a non-empty message was found.
        if (!TextUtils.isEmpty(errorMessage)) {
            getViewState().showPopUp(errorMessage, true);
        }
    }

    private void convertingCodes(List<UserCodes> codes) {
        List<PurchasedPackageModel> purchases = new ArrayList<>();
        if (!codes.isEmpty()) {
            purchases = Stream.of(codes)
                    .map(userCodes -> {
                        // Uses the first product row stored for the code's product id; an empty
                        // result throws inside the map.
                        NWProductData nwProductData = CarwashTransformers.toNWProductData(mRepository.getProductData(userCodes.getProductId()).get(0));
                        Type type = new TypeToken<ArrayList<String>>() {
                        }.getType();
                        // Turns the JSON saved in isSuccess back into a list of location ids.
                        List<String> locationList = new Gson().fromJson(userCodes.getLocationList(), type);
                        return new PurchasedPackageModel(
                                userCodes.getProductId()
                                , nwProductData.getName()
                                , nwProductData.getDescription()
                                , userCodes.getCode()
                                , locationList
                                , userCodes.getTransactionId()
                                , userCodes.getExpire());
                    }).collect(Collectors.toList());
            if (NonNullChecker.checkNotNull(purchases) && !purchases.isEmpty()) {
                sortingPackages(purchases);
            } else {
                getViewState().showNoDataFragment();
            }
        } else {
            // An empty code list reaches sortingPackages as an empty list, which ends in the error
            // state.
            sortingPackages(purchases);
        }
    }

    /**
     * Keeps the list for sortByLocation; with no purchases it hides the progress bar and shows the
     * error instead of waiting for a wash.
     */
    private void sortingPackages(List<PurchasedPackageModel> data) {
        mPurchases = data;
        if (ArrayUtils.isNotEmptyList(mPurchases)) {
            getNearestWash();
        } else {
            getViewState().hideProgressBar();
            getViewState().showError();
        }
    }

    private void getNearestWash() {
        Consumer<Throwable> throwableConsumer = throwable -> getViewState().showError();
        mDisposable.add(mNearestWashInteractor
                .getNearestWashForCodes()
                .subscribe(washDetailsDataInternal -> {
                    // Sorting starts before mDataInternal is updated, so getNearestUserWash still
                    // returns the previous wash while that call runs.
                    sortByLocation(washDetailsDataInternal.getLocationId());
                    mDataInternal = washDetailsDataInternal;
                }, throwableConsumer));
        // This stream emits throwables as values, so both its values and its errors show the error
        // state.
        mDisposable.add(mNearestWash
                .getThrowableNearestWash()
                .subscribe(throwableConsumer, throwableConsumer));
    }

    private void sortByLocation(String location) {
        // The display mode is the entry for this location in the map the repository returns for
        // the fixed key passed here.
        final LocationDisplayEnum displayEnum = LocationDisplayEnum.getValue(
                mRepository
                        .findAvaliableCodesWashes("4g9enlu1jpwyn34v")
                        .get(location));
        final LocationData locationData = mRepository.findByLocationId(location);
        long offsetValue;
        // The location's own GMT offset is used when its JSON is stored; otherwise the device's
        // current offset is used. TimeZone gives milliseconds, which are divided by 1000 to get
        // seconds, so a UTC+2 device gives 7200000 / 1000 = 7200.
        if (locationData != null && locationData.getLocationJson() != null) {
            offsetValue = CarwashTransformers.toTimeZone().apply(locationData).getGmtOffset();
        } else {
            offsetValue = TimeZone.getDefault().getOffset(new Date().getTime()) / 1000;
        }
        // Cached for createGoogleMapIntent as well as being passed to the sort.
        locationDataList = mRepository.getAll(mUserLocation);
        // The sort runs on an io thread. doFinally hides the progress bar after either outcome,
        // and the view then gets the sorted list or the error state.
        mDisposable.add(
                Single.fromCallable(() -> PackageSorting.packageSort(
                        location,
                        mPurchases,
                        displayEnum,
                        locationDataList,
                        offsetValue))
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .doFinally(() -> getViewState().hideProgressBar())
                        .subscribe(purchasedPackageModels -> getViewState().showPackages(purchasedPackageModels),
                                throwable -> getViewState().showError())
        );
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Expects sandBoxSubscribe to have run, since the field is disposed without a null check.
        mSandBoxDisposable.dispose();
        // Clearing disposes any code request, nearest-wash subscription or sort still pending.
        mDisposable.clear();
    }
}
