/*
 * Loads the user's profile, refreshes the stored user data from it, and turns its subscription
 * entries into plan rows for the view. Cancelling sends a request and then repeats the load. Both
 * streams run on the io scheduler, deliver on the main thread and end when the presenter is
 * destroyed.
 */
package com.jalvolio.cwf.ui.presenters;

import com.jalvolio.cwf.content.data.ProductData;
import com.jalvolio.cwf.content.impl.external.data.CarwashTransformers;
import com.jalvolio.cwf.content.impl.external.data.UpdateUserInfo;
import com.jalvolio.cwf.content.impl.local.DataRepository;
import com.jalvolio.cwf.models.internal_models.PlansBundle;
import com.jalvolio.cwf.models.internal_models.WashDetailsSubscriptionInfoInternal;
import com.jalvolio.cwf.models.network_models.GetUsersModel;
import com.jalvolio.cwf.models.network_models.NWProductData;
import com.jalvolio.cwf.models.network_models.NWSubscriptionData;
import com.jalvolio.cwf.models.network_models.SubscriptionCancelRequestModel;
import com.jalvolio.cwf.mvp.MvpBasePresenter;
import com.jalvolio.cwf.storage.Prefs;
import com.jalvolio.cwf.ui.presenters.views.SubscribedPlansView;
import com.jalvolio.cwf.util.App;
import com.jalvolio.cwf.util.DateConverter;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

/**
 * The plans the user is subscribed to, read from the user's profile, and their cancelling.
 */
public class SubscribedPlansPresenter extends MvpBasePresenter<SubscribedPlansView> {
    @Inject
    DataRepository mRepository;
    @Inject
    Prefs mPrefs;

    public SubscribedPlansPresenter() {
        App.getApp().getApplicationComponent().inject(this);
    }

    public void getSubsctiptionPlans() {
        // updateUserInfo and toPlans run on the io scheduler, upstream of observeOn, so the
        // product lookups in toPlans stay off the main thread.
        mRepository.getUser()
                .doOnNext(user -> new UpdateUserInfo().updateUserInfo(user))
                .map(this::toPlans)
                .compose(bindUntilDestroy())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(plans -> sendActionToView(view -> view.showSubscriptions(plans)),
                        throwable -> sendActionToView(SubscribedPlansView::showError));
    }

    /**
     * One row per plan of the profile ("productId|subscriptionId" keys), named after its product;
     * the key is what the cancel request takes. Renew dates come in seconds.
     */
    private List<PlansBundle> toPlans(GetUsersModel user) {
        List<PlansBundle> plans = new ArrayList<>();
        Map<String, NWSubscriptionData> sales = user.getData().getData().getSubscriptionSales();
        // A profile without subscription sales gives an empty list, not an error.
        if (sales == null) {
            return plans;
        }
        for (Map.Entry<String, NWSubscriptionData> entry : sales.entrySet()) {
            // The product id is the text before the first pipe: a key of p42|s7 gives p42, and a
            // key without a pipe is used whole.
            String productId = entry.getKey().split("\\|")[0];
            List<ProductData> products = mRepository.getProductData(productId);
            // Only the first stored product for the id is used. With none, the row falls back to
            // the product id as its name, an empty description and no clear price.
            NWProductData product = products.isEmpty() ? null : CarwashTransformers.toNWProductData(products.get(0));
            PlansBundle bundle = new PlansBundle();
            // Every row built from the profile is flagged as subscribed.
            bundle.setSubscribe(true);
            // The full key, not only the product id, becomes the plan's id. The renew date is
            // converted from seconds to milliseconds before formatting, so 60 becomes 60000.
            WashDetailsSubscriptionInfoInternal plan = new WashDetailsSubscriptionInfoInternal(entry.getKey(),
                    product != null ? product.getName() : productId,
                    product != null ? product.getDescription() : "",
                    entry.getValue().isCancelled(),
                    DateConverter.parseDateRenews(TimeUnit.SECONDS.toMillis(entry.getValue().getRenewDate())));
            if (product != null) {
                plan.setClearPrice(product.getClearPrice());
            }
            bundle.setSubscriptionPlan(plan);
            plans.add(bundle);
        }
        return plans;
    }

    /**
     * The list is read again after a cancel, so the row shows the plan as cancelled, and the user is
     * refreshed, so the plan's local record (the monthly pass card) is cancelled too.
     */
    public void cancelPlan(String packageId) {
        // The client id comes from Prefs. The progress flag turns on at subscription and off only
        // on error. After a success the list is simply loaded again, and an error is only printed.
        mRepository.cancelSubscription(new SubscriptionCancelRequestModel(mPrefs.getClientId(), packageId))
                .compose(bindUntilDestroy())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(disposable -> sendActionToView(view -> view.updateCancelProgressState(true)))
                .doOnError(throwable -> sendActionToView(view -> view.updateCancelProgressState(false)))
                .subscribe(o -> getSubsctiptionPlans(), Throwable::printStackTrace);
    }
}
