/*
 * Supplies LocationNotificationService with its three injected fields. An instance holds one
 * provider per field, and injectMembers takes a value from each and writes it straight into the
 * service's package-visible field, in the order prefs, location tracker, nearest-wash interactor.
 * The static inject methods let each field be set on its own.
 */
package com.jalvolio.cwf.services;

import com.jalvolio.cwf.content.impl.local.NearestWashInteractor;
import com.jalvolio.cwf.storage.Prefs;
import com.jalvolio.cwf.util.trackers.LocationTracker;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class LocationNotificationService_MembersInjector implements MembersInjector<LocationNotificationService> {
  private final Provider<Prefs> mPrefsProvider;

  private final Provider<LocationTracker> mLocationTrackerProvider;

  private final Provider<NearestWashInteractor> mNearestWashInteractorProvider;

  public LocationNotificationService_MembersInjector(Provider<Prefs> mPrefsProvider,
      Provider<LocationTracker> mLocationTrackerProvider,
      Provider<NearestWashInteractor> mNearestWashInteractorProvider) {
    this.mPrefsProvider = mPrefsProvider;
    this.mLocationTrackerProvider = mLocationTrackerProvider;
    this.mNearestWashInteractorProvider = mNearestWashInteractorProvider;
  }

  /**
   * Static factory that does the same as calling the constructor with the same three providers.
   */
  public static MembersInjector<LocationNotificationService> create(
      Provider<Prefs> mPrefsProvider, Provider<LocationTracker> mLocationTrackerProvider,
      Provider<NearestWashInteractor> mNearestWashInteractorProvider) {
    return new LocationNotificationService_MembersInjector(mPrefsProvider, mLocationTrackerProvider, mNearestWashInteractorProvider);
  }

  @Override
  public void injectMembers(LocationNotificationService instance) {
    // Each call asks its provider again, so whether the service gets a shared object or a new one
    // depends on how that provider is scoped.
    injectMPrefs(instance, mPrefsProvider.get());
    injectMLocationTracker(instance, mLocationTrackerProvider.get());
    injectMNearestWashInteractor(instance, mNearestWashInteractorProvider.get());
  }

  public static void injectMPrefs(LocationNotificationService instance, Prefs mPrefs) {
    instance.mPrefs = mPrefs;
  }

  public static void injectMLocationTracker(LocationNotificationService instance,
      LocationTracker mLocationTracker) {
    instance.mLocationTracker = mLocationTracker;
  }

  public static void injectMNearestWashInteractor(LocationNotificationService instance,
      NearestWashInteractor mNearestWashInteractor) {
    instance.mNearestWashInteractor = mNearestWashInteractor;
  }
}
