/*
 * Fills the three injected fields of CurrentCreditCardPresenter through Dagger's MembersInjector
 * contract. Providers are held from construction, and on each injectMembers call one instance is
 * drawn from each and written straight into the presenter's fields. The static inject methods let
 * a caller set a single field without a full injector.
 */
package com.jalvolio.cwf.ui.presenters;

import com.jalvolio.cwf.content.impl.local.DataRepository;
import com.jalvolio.cwf.models.internal_models.RetrofitChangeBaseUrl;
import com.jalvolio.cwf.storage.Prefs;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class CurrentCreditCardPresenter_MembersInjector implements MembersInjector<CurrentCreditCardPresenter> {
  private final Provider<DataRepository> dataRepositoryProvider;

  private final Provider<Prefs> prefsProvider;

  private final Provider<RetrofitChangeBaseUrl> retrofitChangeBaseUrlProvider;

  /**
   * The providers are stored, not resolved, so nothing is fetched until injectMembers runs.
   */
  public CurrentCreditCardPresenter_MembersInjector(
      Provider<DataRepository> dataRepositoryProvider,
      Provider<Prefs> prefsProvider,
      Provider<RetrofitChangeBaseUrl> retrofitChangeBaseUrlProvider) {
    this.dataRepositoryProvider = dataRepositoryProvider;
    this.prefsProvider = prefsProvider;
    this.retrofitChangeBaseUrlProvider = retrofitChangeBaseUrlProvider;
  }

  public static MembersInjector<CurrentCreditCardPresenter> create(
      Provider<DataRepository> dataRepositoryProvider,
      Provider<Prefs> prefsProvider,
      Provider<RetrofitChangeBaseUrl> retrofitChangeBaseUrlProvider) {
    return new CurrentCreditCardPresenter_MembersInjector(
        dataRepositoryProvider, prefsProvider, retrofitChangeBaseUrlProvider);
  }

  /**
   * Calls get() on every provider for each injection, so whether two presenters share a
   * DataRepository, Prefs or RetrofitChangeBaseUrl depends on each provider's binding, not on this
   * class.
   */
  @Override
  public void injectMembers(CurrentCreditCardPresenter instance) {
    injectDataRepository(instance, dataRepositoryProvider.get());
    injectPrefs(instance, prefsProvider.get());
    injectRetrofitChangeBaseUrl(instance, retrofitChangeBaseUrlProvider.get());
  }

  public static void injectDataRepository(
      CurrentCreditCardPresenter instance, DataRepository dataRepository) {
    instance.dataRepository = dataRepository;
  }

  public static void injectPrefs(CurrentCreditCardPresenter instance, Prefs prefs) {
    instance.prefs = prefs;
  }

  public static void injectRetrofitChangeBaseUrl(
      CurrentCreditCardPresenter instance, RetrofitChangeBaseUrl retrofitChangeBaseUrl) {
    instance.retrofitChangeBaseUrl = retrofitChangeBaseUrl;
  }
}
