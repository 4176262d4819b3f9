/*
 * Provides the mutable objects that several screens share, plus the interactors that find the
 * nearest wash. @Singleton providers create one instance per component, so a change one screen
 * makes to the Location, CreditCardInfo or WashDetailsDataInternal is visible to every other
 * holder. GetNearestWash and NearestWashInteractor receive the same repository, tracker and Prefs,
 * and the interactor also gets the shared WashDetailsDataInternal. The unscoped providers at the
 * end return a new object on every injection.
 */
package com.jalvolio.cwf.di;

import android.location.Location;
import android.location.LocationManager;

import com.jalvolio.cwf.content.impl.local.DataRepository;
import com.jalvolio.cwf.content.impl.local.NearestWashInteractor;
import com.jalvolio.cwf.content.impl.local.WashPurchaseInteractor;
import com.jalvolio.cwf.models.internal_models.WashDetailsDataInternal;
import com.jalvolio.cwf.models.network_models.CreditCardInfo;
import com.jalvolio.cwf.models.network_models.DetailRequest;
import com.jalvolio.cwf.models.network_models.UserPurchasePackage;
import com.jalvolio.cwf.models.network_models.WashListRequest;
import com.jalvolio.cwf.storage.Prefs;
import com.jalvolio.cwf.ui.presenters.MyCodesPresenter;
import com.jalvolio.cwf.ui.presenters.PaymentPresenter;
import com.jalvolio.cwf.ui.presenters.SignUpThankYouScreenPresenter;
import com.jalvolio.cwf.ui.presenters.SubscribedPlansPresenter;
import com.jalvolio.cwf.ui.presenters.WashMainPresenter;
import com.jalvolio.cwf.util.App;
import com.jalvolio.cwf.util.CopyPasteListenerPaymentEdit;
import com.jalvolio.cwf.util.SandBoxBus;
import com.jalvolio.cwf.util.events.GetNearestWash;
import com.jalvolio.cwf.util.trackers.LocationTracker;

import javax.inject.Singleton;

import dagger.Module;
import dagger.Provides;

/**
 * State shared by the screens (the user's location, the card being entered, the nearest wash and
 * the location and sandbox streams), the request models and the presenters built by injection.
 */
@Module
public class GlobalModule {

    private final App mApp;

    public GlobalModule(App app) {
        mApp = app;
    }

    /**
     * One instance: presenters write the latest coordinates into it and the others read them.
     */
    @Provides
    @Singleton
    Location provideUserLocation() {
        // Starts with GPS_PROVIDER as its provider name and no fix, so latitude and longitude read
        // 0.0 until a presenter writes real values.
        return new Location(LocationManager.GPS_PROVIDER);
    }

    @Provides
    @Singleton
    CreditCardInfo provideCreditCardInfo() {
        // Shared, so card fields entered on one screen are still present on the next. Nothing here
        // resets it, so earlier values persist until overwritten.
        return new CreditCardInfo();
    }

    @Provides
    @Singleton
    WashDetailsDataInternal provideNearestWash() {
        // The same instance is passed to provideNearestWashInteractor below, so whatever the
        // interactor stores in it is what injected screens read.
        return new WashDetailsDataInternal();
    }

    @Provides
    @Singleton
    LocationTracker provideLocationTracker() {
        // Created with the App rather than an Activity, so its context is not tied to any single
        // screen.
        return new LocationTracker(mApp);
    }

    @Provides
    @Singleton
    SandBoxBus provideSandBoxBus() {
        return new SandBoxBus();
    }

    @Provides
    @Singleton
    GetNearestWash provideGetNearestWash(DataRepository repository, LocationTracker tracker, Prefs prefs) {
        // The repository comes from AppModule and the tracker from the provider above, so both
        // arguments are the shared singletons rather than new copies.
        return new GetNearestWash(repository, tracker, prefs);
    }

    @Provides
    @Singleton
    NearestWashInteractor provideNearestWashInteractor(DataRepository repository, LocationTracker tracker,
                                                       GetNearestWash getNearestWash, Prefs prefs,
                                                       WashDetailsDataInternal nearestWash) {
        return new NearestWashInteractor(repository, tracker, getNearestWash, prefs, nearestWash);
    }

    @Provides
    @Singleton
    WashPurchaseInteractor provideWashPurchaseInteractor() {
        return new WashPurchaseInteractor();
    }

    /**
     * Unscoped: each injection gets a fresh, empty request, so two screens never share request
     * fields.
     */
    @Provides
    DetailRequest provideDetailRequest() {
        return new DetailRequest();
    }

    @Provides
    UserPurchasePackage provideUserPurchasePackage() {
        return new UserPurchasePackage();
    }

    @Provides
    WashListRequest provideWashListRequest() {
        return new WashListRequest();
    }

    @Provides
    CopyPasteListenerPaymentEdit provideCopyPasteListener() {
        return new CopyPasteListenerPaymentEdit();
    }

    @Provides
    PaymentPresenter providePaymentPresenter() {
        return new PaymentPresenter();
    }

    @Provides
    SignUpThankYouScreenPresenter provideSignUpThankYouScreenPresenter() {
        return new SignUpThankYouScreenPresenter();
    }

    @Provides
    SubscribedPlansPresenter provideSubscribedPlansPresenter() {
        return new SubscribedPlansPresenter();
    }

    @Provides
    MyCodesPresenter provideMyCodesPresenter() {
        return new MyCodesPresenter();
    }

    @Provides
    WashMainPresenter provideWashMainPresenter() {
        return new WashMainPresenter();
    }
}
