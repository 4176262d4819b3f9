/*
 * Turns a car wash's detail record into a list of plan bundles for the plans screen, and cancels
 * one of those plans on request. getSubscriptionPlans rebuilds the shared plans list from scratch
 * and fills each bundle from the wash. For the package the user already holds, it recomputes the
 * day, week and month washes left from the usage history kept in Prefs. unSubscribePlan sends a
 * cancel request, then reloads the user and marks the matching bundle in that same list as
 * cancelled, so it can only find a plan after getSubscriptionPlans has filled the list. Both
 * network requests share one error handler that maps exception types to view messages.
 */
package com.jalvolio.cwf.ui.presenters;

import com.jalvolio.cwf.content.impl.external.data.UpdateUserInfo;
import com.jalvolio.cwf.content.impl.local.DataRepository;
import com.jalvolio.cwf.models.internal_models.PlansBundle;
import com.jalvolio.cwf.models.internal_models.SubscriptionInfoInternal;
import com.jalvolio.cwf.models.internal_models.WashDetailsDataInternal;
import com.jalvolio.cwf.models.internal_models.WashDetailsSubscriptionInfoInternal;
import com.jalvolio.cwf.models.network_models.GetUsersModel;
import com.jalvolio.cwf.models.network_models.SubscriptionCancelRequestModel;
import com.jalvolio.cwf.mvp.MvpBasePresenter;
import com.jalvolio.cwf.storage.Prefs;
import com.jalvolio.cwf.ui.presenters.views.PlansView;
import com.jalvolio.cwf.util.App;
import com.jalvolio.cwf.util.StringCreator;
import com.jalvolio.cwf.util.custom_exceptions.RXNetworkException;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.net.SocketException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

public class PlansPresenter extends MvpBasePresenter<PlansView> {
    @Inject
    DataRepository mRepository;
    @Inject
    Prefs mPrefs;

    /**
     * Holds the bundles from the latest getSubscriptionPlans call; updatePlans changes entries in
     * place and hands this same list back to the view.
     */
    private List<PlansBundle> plans = new ArrayList<>();

    public PlansPresenter() {
        App.getApp().getApplicationComponent().inject(this);
    }

    /**
     * Ends either with setSubscriptionPlans and the rebuilt list, or with createEmptyPlans when
     * details is null or has no subscription package.
     */
    public void getSubscriptionPlans(WashDetailsDataInternal details) {
        // Cleared first so that a repeated call replaces the earlier plans instead of appending to
        // them.
        plans.clear();
        if (details != null && details.hasSubscriptionPackage()) {
            final String packageName = details.getSubscriptionInfo() != null ? details.getSubscriptionInfo().getSubscriptionName() : "";
            for (WashDetailsSubscriptionInfoInternal model : details.getSubscriptionPackage()) {
                if (model != null) {
                    PlansBundle bundle = new PlansBundle();
                    bundle.setSubscriptionPlan(model);
                    // Only the price survives from this block, because both branches below replace
                    // the subscription with a freshly built one.
                    if (details.getSubscriptionInfo() != null) {
                        bundle.setPrice(details.getSubscriptionInfo().getPrice());
                        bundle.setSubscription(details.getSubscriptionInfo());
                    }
                    bundle.setSubscribe(model.getSubscribe());
                    bundle.setCurrency(details.getCountry());
                    bundle.setCarwashId(details.getId());
                    bundle.setRadius(details.getRadius());
                    bundle.setUsedWash(details.getUsedWashes());
                    bundle.setLocationId(details.getLocationId());
                    bundle.setCarwashName(details.getName());
                    plans.add(bundle);
                    // Usage is recomputed only for the plan whose name equals the current
                    // subscription name, and only when the stored history string contains that
                    // package id; every other plan keeps the counts from its own model.
                    if (packageName.equals(model.getName()) && mPrefs.getHistoryWashes().contains(details.getSubscriptionInfo().getPackageId())) {
                        String historyWashesFromTargetPackage = StringCreator.removeTillWord(mPrefs.getHistoryWashes(), details.getSubscriptionInfo().getPackageId());
                        // After the history is cut at the package id, the text before the first
                        // '-' is this package's entry. The part after its first ':' must hold
                        // three comma-separated integers for today, week and month, so "1,2,5"
                        // gives today 1, week 2 and month 5. A missing ':' or a non-numeric part
                        // throws and stops the method.
                        historyWashesFromTargetPackage = historyWashesFromTargetPackage.split("-")[0].trim();
                        String historyValuesString = historyWashesFromTargetPackage.split(":")[1];
                        String weekMonthValuesString = historyValuesString.substring(historyValuesString.indexOf(",") + 1);
                        int usedWashesThisWeek = Integer.parseInt(weekMonthValuesString.split(",")[0]);
                        int usedWashesThisMonth = Integer.parseInt(weekMonthValuesString.substring(weekMonthValuesString.indexOf(",") + 1));
                        int usedWashesToday = Integer.parseInt(historyValuesString.substring(0, historyValuesString.indexOf(",")));
                        // The frequency is kept as is unless the usage has reached it: when
                        // frequency minus used is zero or below and the frequency is not -1, the
                        // difference is used instead. For example, frequency 2 gives 2 with 1
                        // used, 0 with 2 used and -1 with 3 used. A frequency of -1 always stays
                        // -1.
                        final int availableWashesToday = details.getSubscriptionInfo().getFrequencyDayWashes() - usedWashesToday <= 0
                                && details.getSubscriptionInfo().getFrequencyDayWashes() != -1
                                ? details.getSubscriptionInfo().getFrequencyDayWashes() - usedWashesToday
                                : details.getSubscriptionInfo().getFrequencyDayWashes();

                        // Same rule, applied to the weekly frequency and the washes used this
                        // week.
                        final int availableWashesWeek = details.getSubscriptionInfo().getFrequencyWeekWashed() - usedWashesThisWeek <= 0
                                && details.getSubscriptionInfo().getFrequencyWeekWashed() != -1
                                ? details.getSubscriptionInfo().getFrequencyWeekWashed() - usedWashesThisWeek
                                : details.getSubscriptionInfo().getFrequencyWeekWashed();

                        // Same rule, applied to the monthly frequency and the washes used this
                        // month.
                        final int availableWashesMonth = details.getSubscriptionInfo().getFrequencyMonthWashes() - usedWashesThisMonth <= 0
                                && details.getSubscriptionInfo().getFrequencyMonthWashes() != -1
                                ? details.getSubscriptionInfo().getFrequencyMonthWashes() - usedWashesThisMonth
                                : details.getSubscriptionInfo().getFrequencyMonthWashes();

                        // The subscription is rebuilt from the current subscription info with the
                        // three recomputed counts and the first four arguments set to 0. Its
                        // package id comes from getPackageId, the value that updatePlans later
                        // matches.
                        bundle.setSubscription(new SubscriptionInfoInternal(
                                0
                                , 0
                                , 0
                                , 0
                                , details.getSubscriptionInfo().getWashPerMonth()
                                , availableWashesToday
                                , availableWashesWeek
                                , availableWashesMonth
                                , details.getSubscriptionInfo().getIsUnlimited()
                                , details.getSubscriptionInfo().getSubscriptionName()
                                , details.getSubscriptionInfo().getPackageId()
                                , details.getSubscriptionInfo().getFrequencyDayWashes()
                                , details.getSubscriptionInfo().getFrequencyWeekWashed()
                                , details.getSubscriptionInfo().getFrequencyMonthWashes()
                                , details.getSubscriptionInfo().getAppLimitDisplay()
                                , details.getSubscriptionInfo().getHistoryCount()
                                , details.getSubscriptionInfo().getUsageLimitDay()
                                , details.getSubscriptionInfo().getUsageLimitWeek()
                                , details.getSubscriptionInfo().getUsageLimitMonth()
                                , details.getSubscriptionInfo().getIsUnlimitedDay()
                                , details.getSubscriptionInfo().getIsUnlimitedWeek()
                                , details.getSubscriptionInfo().getIsUnlimitedMonth()
                        ));
                    } else {
                        // For every other plan the counts come straight from the plan model, and
                        // the plan's subscription id fills the package id slot that updatePlans
                        // matches.
                        bundle.setSubscription(new SubscriptionInfoInternal(
                                0
                                , 0
                                , 0
                                , 0
                                , model.getWashPerMonth()
                                , model.getAvailableDayWashes()
                                , model.getAvailableWeekWashes()
                                , model.getAvailableMonthWashes()
                                , model.getIsUnlimited()
                                , model.getName()
                                , model.getSubscriptionId()
                                , model.getFrequencyDayWashes()
                                , model.getFrequencyWeekWashed()
                                , model.getFrequencyMonthWashes()
                                , model.getAppLimitDisplay()
                                , model.getHistoryCount()
                                , model.getUsageLimitDay()
                                , model.getUsageLimitWeek()
                                , model.getUsageLimitMonth()
                                , model.getIsUnlimitedDay()
                                , model.getIsUnlimitedWeek()
                                , model.getIsUnlimitedMonth()
                        ));
                    }

                } else {
                    // A null entry shows the empty state, but the loop keeps going, and
                    // setSubscriptionPlans still runs afterwards with the bundles built from the
                    // non-null entries.
                    getView().createEmptyPlans();
                }
            }
            getView().setSubscriptionPlans(plans);
        } else {
            getView().createEmptyPlans();
        }
    }

    /**
     * Loads the user on an io thread and handles the result or the error on the main thread; the
     * base presenter's bindUntilDestroy is composed in before the schedulers are set.
     */
    private void getUserInfo(boolean mShowToast, String carWashName) {
        mRepository
                .getUser()
                .compose(bindUntilDestroy())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((getUsersModel) -> updateInfo(getUsersModel, mShowToast, carWashName), this::isError);
    }

    /**
     * Always saves the fresh user data through UpdateUserInfo. Only when mShowToast is true does
     * it store the wash name in Prefs and open the thank-you screen; the one call in this class
     * passes false.
     */
    private void updateInfo(GetUsersModel data, boolean mShowToast, String carWashName) {
        new UpdateUserInfo().updateUserInfo(data);
        if (mShowToast) {
            mPrefs.setCarWashName(carWashName);
            sendActionToView(plansView -> plansView.thankYouScreenOpen(carWashName));
        }
    }

    /**
     * RXNetworkException messages go to a pop-up, while the two lookup and socket failures show
     * the connection error.
     */
    private void isError(Throwable e) {
        if (e instanceof RXNetworkException) {
            sendActionToView(plansView -> plansView.showPopUp(((RXNetworkException) e).getErrorMessage(), true));
        } else if (e instanceof SocketException || e instanceof UnknownHostException) {
            sendActionToView(PlansView::showConnectionError);
        } else {
            // Any other throwable is passed whole to showError.
            sendActionToView(plansView -> plansView.showError(e));
        }
    }

    /**
     * The cancel request is built from the client id in Prefs and targetId; position only selects
     * which row's cancel button shows progress.
     */
    public void unSubscribePlan(String targetId, int position) {
        SubscriptionCancelRequestModel model = new SubscriptionCancelRequestModel(
                mPrefs.getClientId(),
                targetId
        );
        mRepository.cancelSubscription(model)
                .compose(bindUntilDestroy())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(disposable -> sendActionToView(e -> e.cancelBtnProgressState(position, true)))
                .doOnSuccess(o -> sendActionToView(e -> e.cancelBtnProgressState(position, false)))
                .doOnError(throwable -> sendActionToView(e -> e.cancelBtnProgressState(position, false)))
                .subscribe(o -> {
                    // On success the user is reloaded without the thank-you screen, and then the
                    // plan is marked cancelled in the local list.
                    getUserInfo(false, "");
                    updatePlans(targetId);
                }, this::isError);
    }

    /**
     * Flags the plan model of the first bundle whose package id equals targetId, re-sends the
     * whole list and stops. If no bundle matches, the view is not updated.
     */
    private void updatePlans(String targetId) {
        for (PlansBundle plan : plans) {
            if (plan.getSubscription().getPackageId().equals(targetId)) {
                plan.getSubscriptionPlan().setCancelled(true);
                getView().setSubscriptionPlans(plans);
                break;
            }
        }
    }
}
