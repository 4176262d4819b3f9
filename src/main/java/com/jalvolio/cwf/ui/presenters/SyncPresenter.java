/*
 * Drives the sync screen. It checks the device location mode, takes one fresh fix and stores it in
 * the shared Location, then asks for the nearest wash, whose plan info decides the screen name
 * passed to syncSuccess. Separately it runs the delta sync, announcing changes on the sandbox bus,
 * and shows the first server message. Every stream is bound to the presenter's lifetime.
 */
package com.jalvolio.cwf.ui.presenters;

import android.location.Location;
import android.provider.Settings;

import com.jalvolio.cwf.content.impl.local.DataRepository;
import com.jalvolio.cwf.models.internal_models.MyLocation;
import com.jalvolio.cwf.models.network_models.MessageResponse;
import com.jalvolio.cwf.mvp.MvpBasePresenter;
import com.jalvolio.cwf.ui.presenters.views.SyncView;
import com.jalvolio.cwf.util.App;
import com.jalvolio.cwf.util.SandBoxBus;
import com.jalvolio.cwf.util.api_interfaces.Api;
import com.jalvolio.cwf.util.events.GetNearestWash;
import com.jalvolio.cwf.util.trackers.LocationTracker;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import javax.inject.Inject;

/**
 * Sync screen of the wash tab: delta sync of the catalogue, then the nearest wash decides which
 * wash screen follows (monthly pass for a wash with the user's plan, wash now otherwise).
 */
public class SyncPresenter extends MvpBasePresenter<SyncView> {
    public static final String TAG = "SyncPresenter";
    @Inject
    DataRepository mRepository;
    @Inject
    Api mApi;
    @Inject
    SandBoxBus mSandBoxBus;
    @Inject
    GetNearestWash mGetNearestWash;
    @Inject
    LocationTracker mTracker;
    /**
     * Injected location instance; writing into it here makes the fix visible to every holder of
     * the same instance.
     */
    @Inject
    Location mUserLocation;

    public SyncPresenter() {
        App.getApp().getApplicationComponent().inject(this);
    }

    public void checkGpsEnabled() {
        // With location turned off in system settings, both the error message and the location-off
        // screen are shown, and permissions are not checked.
        if (LocationTracker.getLocationMode(App.getApp()) == Settings.Secure.LOCATION_MODE_OFF) {
            sendActionToView(SyncView::showErrorLocationMessage);
            sendActionToView(SyncView::showLocationOffFragment);
        } else {
            sendActionToView(SyncView::checkLocationPermissions);
        }
    }

    /**
     * The fresh fix is stored in the shared user location and the nearest wash is looked up.
     */
    public void requestMyLocation() {
        // The tracker is restarted before subscribing. take(1) keeps only the first fix the
        // subject delivers, so one request leads to at most one lookup.
        mTracker.restartLocationTracker(TAG, false);
        mTracker.subjectLocation()
                .take(1)
                .compose(bindUntilDestroy())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::locationChecker, throwable -> sendActionToView(view -> view.showError(throwable)));
    }

    private void locationChecker(MyLocation myLocation) {
        // A fix with an error status shows the location-off screen and skips the lookup.
        if (myLocation.isErrorStatus()) {
            sendActionToView(SyncView::showLocationOffFragment);
            return;
        }
        mUserLocation.setLatitude(myLocation.getLatitude());
        mUserLocation.setLongitude(myLocation.getLongtitude());
        // Two one-shot subscriptions follow the lookup. A wash with subscription info gives
        // MonthlyPassFragment and any other wash gives WashNowFragment, while the separate
        // throwable stream reports a failure through showError.
        mGetNearestWash.getNearestWash()
                .take(1)
                .compose(bindUntilDestroy())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(wash -> sendActionToView(view -> view.syncSuccess(
                        wash.getSubscriptionInfo() != null ? "MonthlyPassFragment" : "WashNowFragment")),
                        throwable -> sendActionToView(view -> view.showError(throwable)));
        mGetNearestWash.getThrowableNearestWash()
                .take(1)
                .compose(bindUntilDestroy())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(throwable -> sendActionToView(view -> view.showError(throwable)),
                        throwable -> sendActionToView(view -> view.showError(throwable)));
    }

    /**
     * Delta sync; a change is announced on the sandbox bus.
     */
    public void sandBoxSubscribe() {
        mRepository.updateSandBox(mApi)
                .compose(bindUntilDestroy())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(changed -> {
                    // Only a real change is published; an unchanged catalogue emits nothing on the
                    // bus.
                    if (changed) {
                        mSandBoxBus.getPublishSubject().onNext(true);
                    }
                }, throwable -> sendActionToView(view -> view.showError(throwable)));
    }

    public void getMessages() {
        mRepository.getMessages()
                .compose(bindUntilDestroy())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    // Only the first message is shown. A null or empty list shows nothing, and
                    // errors are only printed.
                    if (response.getData() != null && !response.getData().isEmpty()) {
                        MessageResponse.Message message = response.getData().get(0);
                        sendActionToView(view -> view.showMessageDialog(message.getMessageTitle(), message.getMessageContents(), message.getId()));
                    }
                }, Throwable::printStackTrace);
    }
}
