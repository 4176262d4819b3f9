/*
 * Fills the injected fields of a PurchasedPackagesPresenter from eight providers, one for each
 * field. The constructor and the static create factory only store the providers; nothing is
 * fetched until injectMembers. That method calls get() on each provider in the order the fields
 * are declared and writes each result through a static setter for that field. The setters assign
 * the presenter's package-private fields directly, which works because both classes are in the
 * same package, and each can also be called alone to set a single field.
 */
package com.jalvolio.cwf.ui.presenters;

import android.location.Location;

import com.jalvolio.cwf.content.impl.local.DataRepository;
import com.jalvolio.cwf.content.impl.local.NearestWashInteractor;
import com.jalvolio.cwf.storage.Prefs;
import com.jalvolio.cwf.util.SandBoxBus;
import com.jalvolio.cwf.util.events.GetNearestWash;
import com.jalvolio.cwf.util.trackers.LocationTracker;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class PurchasedPackagesPresenter_MembersInjector implements MembersInjector<PurchasedPackagesPresenter> {
  /**
   * Each provider is final and is kept for the life of the injector, so every injectMembers call
   * reads from the same eight providers.
   */
  private final Provider<LocationTracker> mTrackerProvider;

  private final Provider<Location> mUserLocationProvider;

  private final Provider<GetNearestWash> mGetNearestWashProvider;

  private final Provider<DataRepository> mRepositoryProvider;

  private final Provider<Prefs> mPrefsProvider;

  private final Provider<SandBoxBus> mSandBoxBusProvider;

  private final Provider<NearestWashInteractor> mNearestWashInteractorProvider;

  /**
   * Both GetNearestWash fields have their own provider, even though they share a type.
   */
  private final Provider<GetNearestWash> mNearestWashProvider;

  public PurchasedPackagesPresenter_MembersInjector(
      Provider<LocationTracker> mTrackerProvider,
      Provider<Location> mUserLocationProvider,
      Provider<GetNearestWash> mGetNearestWashProvider,
      Provider<DataRepository> mRepositoryProvider,
      Provider<Prefs> mPrefsProvider,
      Provider<SandBoxBus> mSandBoxBusProvider,
      Provider<NearestWashInteractor> mNearestWashInteractorProvider,
      Provider<GetNearestWash> mNearestWashProvider) {
    this.mTrackerProvider = mTrackerProvider;
    this.mUserLocationProvider = mUserLocationProvider;
    this.mGetNearestWashProvider = mGetNearestWashProvider;
    this.mRepositoryProvider = mRepositoryProvider;
    this.mPrefsProvider = mPrefsProvider;
    this.mSandBoxBusProvider = mSandBoxBusProvider;
    this.mNearestWashInteractorProvider = mNearestWashInteractorProvider;
    this.mNearestWashProvider = mNearestWashProvider;
  }

  /**
   * Gives the same result as the constructor; it only stores the eight providers and fetches
   * nothing.
   */
  public static MembersInjector<PurchasedPackagesPresenter> create(
      Provider<LocationTracker> mTrackerProvider,
      Provider<Location> mUserLocationProvider,
      Provider<GetNearestWash> mGetNearestWashProvider,
      Provider<DataRepository> mRepositoryProvider,
      Provider<Prefs> mPrefsProvider,
      Provider<SandBoxBus> mSandBoxBusProvider,
      Provider<NearestWashInteractor> mNearestWashInteractorProvider,
      Provider<GetNearestWash> mNearestWashProvider) {
    return new PurchasedPackagesPresenter_MembersInjector(
        mTrackerProvider,
        mUserLocationProvider,
        mGetNearestWashProvider,
        mRepositoryProvider,
        mPrefsProvider,
        mSandBoxBusProvider,
        mNearestWashInteractorProvider,
        mNearestWashProvider);
  }

  /**
   * Every call reads all eight providers again, so injecting the same presenter twice replaces
   * every field.
   */
  @Override
  public void injectMembers(PurchasedPackagesPresenter instance) {
    injectMTracker(instance, mTrackerProvider.get());
    injectMUserLocation(instance, mUserLocationProvider.get());
    // mGetNearestWash and, at the end, mNearestWash each get their own get() call, so whether they
    // hold one shared instance depends on how those providers are bound.
    injectMGetNearestWash(instance, mGetNearestWashProvider.get());
    injectMRepository(instance, mRepositoryProvider.get());
    injectMPrefs(instance, mPrefsProvider.get());
    injectMSandBoxBus(instance, mSandBoxBusProvider.get());
    injectMNearestWashInteractor(instance, mNearestWashInteractorProvider.get());
    injectMNearestWash(instance, mNearestWashProvider.get());
  }

  /**
   * Writes straight into the presenter's field with no null check, so whatever the provider
   * returned is stored as it is.
   */
  public static void injectMTracker(PurchasedPackagesPresenter instance, LocationTracker mTracker) {
    instance.mTracker = mTracker;
  }

  public static void injectMUserLocation(PurchasedPackagesPresenter instance,
      Location mUserLocation) {
    instance.mUserLocation = mUserLocation;
  }

  public static void injectMGetNearestWash(PurchasedPackagesPresenter instance,
      GetNearestWash mGetNearestWash) {
    instance.mGetNearestWash = mGetNearestWash;
  }

  public static void injectMRepository(PurchasedPackagesPresenter instance,
      DataRepository mRepository) {
    instance.mRepository = mRepository;
  }

  public static void injectMPrefs(PurchasedPackagesPresenter instance, Prefs mPrefs) {
    instance.mPrefs = mPrefs;
  }

  public static void injectMSandBoxBus(PurchasedPackagesPresenter instance, SandBoxBus mSandBoxBus) {
    instance.mSandBoxBus = mSandBoxBus;
  }

  public static void injectMNearestWashInteractor(PurchasedPackagesPresenter instance,
      NearestWashInteractor mNearestWashInteractor) {
    instance.mNearestWashInteractor = mNearestWashInteractor;
  }

  public static void injectMNearestWash(PurchasedPackagesPresenter instance,
      GetNearestWash mNearestWash) {
    instance.mNearestWash = mNearestWash;
  }
}
