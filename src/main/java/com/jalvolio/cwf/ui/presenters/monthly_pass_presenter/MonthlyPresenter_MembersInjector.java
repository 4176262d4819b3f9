/*
 * Fills the injected fields of a MonthlyPresenter from Dagger providers. Each injectMembers call
 * asks every provider for a value once and assigns the fields in a fixed order. Whether an object
 * is shared or new therefore depends on how each provider is bound. The static inject methods each
 * set one field directly. They can do this because MonthlyPresenter's injected fields are
 * package-private and this class shares its package.
 */
package com.jalvolio.cwf.ui.presenters.monthly_pass_presenter;

import android.location.Location;

import com.jalvolio.cwf.content.impl.local.DataRepository;
import com.jalvolio.cwf.models.internal_models.RetrofitChangeBaseUrl;
import com.jalvolio.cwf.storage.Prefs;
import com.jalvolio.cwf.util.SandBoxBus;
import com.jalvolio.cwf.util.events.GetNearestWash;
import com.jalvolio.cwf.util.trackers.LocationTracker;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MonthlyPresenter_MembersInjector implements MembersInjector<MonthlyPresenter> {
  /**
   * One provider per injected field; none is asked for a value until injectMembers runs.
   */
  private final Provider<Prefs> mPrefProvider;

  private final Provider<Location> mUserLocationProvider;

  private final Provider<LocationTracker> mTrackerProvider;

  private final Provider<DataRepository> mRepositoryProvider;

  private final Provider<GetNearestWash> mGetNearestWashProvider;

  private final Provider<SandBoxBus> mSandBoxBusProvider;

  private final Provider<RetrofitChangeBaseUrl> mRetrofitChangeBaseUrlProvider;

  public MonthlyPresenter_MembersInjector(Provider<Prefs> mPrefProvider,
      Provider<Location> mUserLocationProvider, Provider<LocationTracker> mTrackerProvider,
      Provider<DataRepository> mRepositoryProvider,
      Provider<GetNearestWash> mGetNearestWashProvider, Provider<SandBoxBus> mSandBoxBusProvider,
      Provider<RetrofitChangeBaseUrl> mRetrofitChangeBaseUrlProvider) {
    this.mPrefProvider = mPrefProvider;
    this.mUserLocationProvider = mUserLocationProvider;
    this.mTrackerProvider = mTrackerProvider;
    this.mRepositoryProvider = mRepositoryProvider;
    this.mGetNearestWashProvider = mGetNearestWashProvider;
    this.mSandBoxBusProvider = mSandBoxBusProvider;
    this.mRetrofitChangeBaseUrlProvider = mRetrofitChangeBaseUrlProvider;
  }

  /**
   * Factory that only wraps the providers; no value is fetched at this point.
   */
  public static MembersInjector<MonthlyPresenter> create(Provider<Prefs> mPrefProvider,
      Provider<Location> mUserLocationProvider, Provider<LocationTracker> mTrackerProvider,
      Provider<DataRepository> mRepositoryProvider,
      Provider<GetNearestWash> mGetNearestWashProvider, Provider<SandBoxBus> mSandBoxBusProvider,
      Provider<RetrofitChangeBaseUrl> mRetrofitChangeBaseUrlProvider) {
    return new MonthlyPresenter_MembersInjector(mPrefProvider, mUserLocationProvider, mTrackerProvider, mRepositoryProvider, mGetNearestWashProvider, mSandBoxBusProvider, mRetrofitChangeBaseUrlProvider);
  }

  @Override
  public void injectMembers(MonthlyPresenter instance) {
    // Every get runs anew on each call, so injecting the same presenter twice can replace its
    // fields with different objects.
    injectMPref(instance, mPrefProvider.get());
    injectMUserLocation(instance, mUserLocationProvider.get());
    injectMTracker(instance, mTrackerProvider.get());
    injectMRepository(instance, mRepositoryProvider.get());
    injectMGetNearestWash(instance, mGetNearestWashProvider.get());
    injectMSandBoxBus(instance, mSandBoxBusProvider.get());
    injectMRetrofitChangeBaseUrl(instance, mRetrofitChangeBaseUrlProvider.get());
  }

  /**
   * Each static setter assigns one field without needing the providers, so a single field can be
   * set on its own.
   */
  public static void injectMPref(MonthlyPresenter instance, Prefs mPref) {
    instance.mPref = mPref;
  }

  public static void injectMUserLocation(MonthlyPresenter instance, Location mUserLocation) {
    instance.mUserLocation = mUserLocation;
  }

  public static void injectMTracker(MonthlyPresenter instance, LocationTracker mTracker) {
    instance.mTracker = mTracker;
  }

  public static void injectMRepository(MonthlyPresenter instance, DataRepository mRepository) {
    instance.mRepository = mRepository;
  }

  public static void injectMGetNearestWash(MonthlyPresenter instance,
      GetNearestWash mGetNearestWash) {
    instance.mGetNearestWash = mGetNearestWash;
  }

  public static void injectMSandBoxBus(MonthlyPresenter instance, SandBoxBus mSandBoxBus) {
    instance.mSandBoxBus = mSandBoxBus;
  }

  public static void injectMRetrofitChangeBaseUrl(MonthlyPresenter instance,
      RetrofitChangeBaseUrl mRetrofitChangeBaseUrl) {
    instance.mRetrofitChangeBaseUrl = mRetrofitChangeBaseUrl;
  }
}
