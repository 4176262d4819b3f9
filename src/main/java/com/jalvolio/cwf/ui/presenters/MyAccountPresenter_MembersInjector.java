/*
 * Writes Prefs, DataRepository and WashDetailsDataInternal into a MyAccountPresenter's fields
 * under Dagger's MembersInjector contract, drawing one value from each stored provider whenever
 * injectMembers is called.
 */
package com.jalvolio.cwf.ui.presenters;

import com.jalvolio.cwf.content.impl.local.DataRepository;
import com.jalvolio.cwf.models.internal_models.WashDetailsDataInternal;
import com.jalvolio.cwf.storage.Prefs;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MyAccountPresenter_MembersInjector implements MembersInjector<MyAccountPresenter> {
  private final Provider<Prefs> mPrefsProvider;

  private final Provider<DataRepository> mRepositoryProvider;

  private final Provider<WashDetailsDataInternal> mWashDetailsProvider;

  public MyAccountPresenter_MembersInjector(
      Provider<Prefs> mPrefsProvider,
      Provider<DataRepository> mRepositoryProvider,
      Provider<WashDetailsDataInternal> mWashDetailsProvider) {
    this.mPrefsProvider = mPrefsProvider;
    this.mRepositoryProvider = mRepositoryProvider;
    this.mWashDetailsProvider = mWashDetailsProvider;
  }

  public static MembersInjector<MyAccountPresenter> create(
      Provider<Prefs> mPrefsProvider,
      Provider<DataRepository> mRepositoryProvider,
      Provider<WashDetailsDataInternal> mWashDetailsProvider) {
    return new MyAccountPresenter_MembersInjector(mPrefsProvider, mRepositoryProvider, mWashDetailsProvider);
  }

  /**
   * Sets the fields in the order prefs, repository, wash details; each setter is a plain field
   * assignment, so a provider that throws leaves the earlier fields already set and the later ones
   * untouched.
   */
  @Override
  public void injectMembers(MyAccountPresenter instance) {
    injectMPrefs(instance, mPrefsProvider.get());
    injectMRepository(instance, mRepositoryProvider.get());
    injectMWashDetails(instance, mWashDetailsProvider.get());
  }

  public static void injectMPrefs(MyAccountPresenter instance, Prefs mPrefs) {
    instance.mPrefs = mPrefs;
  }

  public static void injectMRepository(MyAccountPresenter instance,
      DataRepository mRepository) {
    instance.mRepository = mRepository;
  }

  /**
   * Static like the other setters, so one field can be assigned from a value already at hand
   * without going through a provider.
   */
  public static void injectMWashDetails(MyAccountPresenter instance,
      WashDetailsDataInternal mWashDetails) {
    instance.mWashDetails = mWashDetails;
  }
}
