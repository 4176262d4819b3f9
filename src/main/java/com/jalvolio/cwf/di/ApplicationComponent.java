/*
 * Declares the single Dagger graph built from AppModule, NetworkModule and GlobalModule, each of
 * which takes the App in its constructor. @Singleton ties the scoped providers to one component
 * instance, so a second component would hold its own copy of every singleton. Each inject method
 * fills the @Inject-annotated fields of the object passed in. Those fields stay null until some
 * code calls inject with that object. prefs() lets code read the Prefs singleton without field
 * injection.
 */
package com.jalvolio.cwf.di;

import com.jalvolio.cwf.content.impl.external.data.UpdateUserInfo;
import com.jalvolio.cwf.content.impl.local.DataRepository;
import com.jalvolio.cwf.services.LocationNotificationService;
import com.jalvolio.cwf.storage.Prefs;
import com.jalvolio.cwf.ui.activities.LogInEmailActivity;
import com.jalvolio.cwf.ui.activities.PaymentInfoActivity;
import com.jalvolio.cwf.ui.activities.SignUpThankYouScreenActivity;
import com.jalvolio.cwf.ui.activities.WashActivity;
import com.jalvolio.cwf.ui.activities.WashDetailActivity;
import com.jalvolio.cwf.ui.fragments.CurrentCreditCardFragment;
import com.jalvolio.cwf.ui.fragments.MonthlyPassFragment;
import com.jalvolio.cwf.ui.fragments.MyAccountFragment;
import com.jalvolio.cwf.ui.fragments.PackagesFragment;
import com.jalvolio.cwf.ui.fragments.SubscribedPlansFragment;
import com.jalvolio.cwf.ui.fragments.SyncFragment;
import com.jalvolio.cwf.ui.fragments.WashNowFragment;
import com.jalvolio.cwf.ui.presenters.ChangePasswordPresenter;
import com.jalvolio.cwf.ui.presenters.CurrentCreditCardPresenter;
import com.jalvolio.cwf.ui.presenters.MyAccountPresenter;
import com.jalvolio.cwf.ui.presenters.PaymentInfoPresenter;
import com.jalvolio.cwf.ui.presenters.PaymentPresenter;
import com.jalvolio.cwf.ui.presenters.PlansPresenter;
import com.jalvolio.cwf.ui.presenters.PurchasedPackagesPresenter;
import com.jalvolio.cwf.ui.presenters.SignUpThankYouScreenPresenter;
import com.jalvolio.cwf.ui.presenters.loginpresenter.LogInPresenter;
import com.jalvolio.cwf.ui.presenters.monthly_pass_presenter.MonthlyPresenter;
import com.jalvolio.cwf.ui.presenters.wash_detail_presenter.WashDetailPresenter;
import com.jalvolio.cwf.ui.presenters.wash_now_presenter.WashNowFragmentPresenter;
import com.jalvolio.cwf.util.AnaliticsSender;
import com.jalvolio.cwf.util.App;

import com.jalvolio.cwf.ui.activities.AdditionalInfoActivity;
import com.jalvolio.cwf.ui.activities.SignUpActivity;
import com.jalvolio.cwf.ui.fragments.PaymentInfoFragment;
import com.jalvolio.cwf.ui.fragments.PromotionsOffersListFragment;
import com.jalvolio.cwf.ui.presenters.additional_info.AdditionalInfoPresenter;
import com.jalvolio.cwf.ui.presenters.signup_presenter.SignUpPresenter;
import com.jalvolio.cwf.adapters.recycler_view_adapters.SearchWashAdapter;
import com.jalvolio.cwf.ui.fragments.MyCodesFragment;
import com.jalvolio.cwf.ui.presenters.SubscribedPlansPresenter;
import com.jalvolio.cwf.ui.presenters.SyncPresenter;
import com.jalvolio.cwf.ui.presenters.WashMainPresenter;
import com.jalvolio.cwf.ui.presenters.search_fragment_presenter.SearchPresenter;
import javax.inject.Singleton;

import dagger.Component;

@Singleton
@Component(modules = {AppModule.class, NetworkModule.class, GlobalModule.class})
public interface ApplicationComponent {
    Prefs prefs();

    void inject(App app);

    // DataRepository is constructed by AppModule.provideDataRepository. Dagger does not inject
    // members of objects returned from @Provides methods, so any @Inject fields of the repository
    // are filled only when this method is called on it.
    void inject(DataRepository repository);

    void inject(LocationNotificationService service);

    void inject(AnaliticsSender sender);

    void inject(WashActivity activity);

    void inject(WashDetailActivity activity);

    void inject(LogInEmailActivity activity);

    void inject(PaymentInfoActivity activity);

    void inject(SignUpThankYouScreenActivity activity);

    void inject(SyncFragment fragment);

    void inject(WashNowFragment fragment);

    void inject(MonthlyPassFragment fragment);

    void inject(PackagesFragment fragment);

    void inject(SubscribedPlansFragment fragment);

    void inject(MyAccountFragment fragment);

    void inject(CurrentCreditCardFragment fragment);

    void inject(LogInPresenter presenter);

    void inject(ChangePasswordPresenter presenter);

    // PaymentPresenter, SignUpThankYouScreenPresenter, SubscribedPlansPresenter and
    // WashMainPresenter are also created by GlobalModule with no-argument constructors. Their own
    // @Inject fields are filled only through these inject calls, not when the provider builds
    // them.
    void inject(PaymentPresenter presenter);

    void inject(PaymentInfoPresenter presenter);

    void inject(SignUpThankYouScreenPresenter presenter);

    void inject(CurrentCreditCardPresenter presenter);

    void inject(MyAccountPresenter presenter);

    void inject(PlansPresenter presenter);

    void inject(PurchasedPackagesPresenter presenter);

    void inject(MonthlyPresenter presenter);

    void inject(WashDetailPresenter presenter);

    void inject(WashNowFragmentPresenter presenter);

    // Field injection is not limited to Android components: any class with @Inject members can be
    // filled from the same graph this way.
    void inject(UpdateUserInfo updateUserInfo);

    void inject(SignUpActivity activity);

    void inject(AdditionalInfoActivity activity);

    void inject(PaymentInfoFragment fragment);

    void inject(PromotionsOffersListFragment fragment);

    void inject(SignUpPresenter presenter);

    void inject(AdditionalInfoPresenter presenter);

    void inject(WashMainPresenter presenter);

    void inject(SyncPresenter presenter);

    void inject(SubscribedPlansPresenter presenter);

    void inject(SearchPresenter presenter);

    void inject(MyCodesFragment fragment);

    // An adapter draws from the same graph as the screens, so any @Singleton binding it requests
    // is the very instance the screens and presenters receive.
    void inject(SearchWashAdapter adapter);
}
