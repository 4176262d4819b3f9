/*
 * Submits the card held in the injected CreditCardInfo to the repository and, on a reply with
 * data, records the new card locally and moves the user on according to the status code given
 * through setCardStatus. When the stored user already has a card, the new card is added first, and
 * the old one is deleted if the server then lists more than one saved card. Replies reach
 * isUpdated and failures reach isError, while the view's button shows progress, finish, or returns
 * to its normal state.
 */
package com.jalvolio.cwf.ui.presenters;

import com.jalvolio.cwf.content.data.UsersData;
import com.jalvolio.cwf.content.impl.local.DataRepository;
import com.jalvolio.cwf.models.internal_models.ButtonStateEnum;
import com.jalvolio.cwf.models.network_models.CreditCardInfo;
import com.jalvolio.cwf.models.network_models.CreditCardModel;
import com.jalvolio.cwf.models.network_models.DeleteCreditCardModel;
import com.jalvolio.cwf.models.network_models.NWUserResponse;
import com.jalvolio.cwf.mvp.MvpBasePresenter;
import com.jalvolio.cwf.storage.Prefs;
import com.jalvolio.cwf.ui.activities.PaymentInfoActivity;
import com.jalvolio.cwf.ui.presenters.views.PaymentInfoView;
import com.jalvolio.cwf.util.App;
import com.jalvolio.cwf.util.AppConstants;
import com.jalvolio.cwf.util.CopyPasteListenerPaymentEdit;
import com.jalvolio.cwf.util.custom_exceptions.RXNetworkException;
import com.jalvolio.cwf.util.events.CardWasUpdated;
import com.jalvolio.cwf.util.events.PurchaseSubscription;
import com.jalvolio.cwf.util.events.RequestPurchasePackage;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

import org.greenrobot.eventbus.EventBus;

public class PaymentInfoPresenter extends MvpBasePresenter<PaymentInfoView> {

    @Inject
    EventBus mEventBus;

    /**
     * Status code from PaymentInfoActivity; it is read only in isUpdated, to choose where to go
     * after a successful save.
     */
    private int mCardStatus;
    @Inject
    DataRepository mDataRepository;
    @Inject
    CopyPasteListenerPaymentEdit mEditDisabler;
    @Inject
    Prefs mPrefs;
    @Inject
    CreditCardInfo mCreditCardInfo;

    public PaymentInfoPresenter() {
        App.getApp().getApplicationComponent().inject(this);
    }

    public void onSubmitClick() {
        // Takes the first stored row for the current user id, so at least one row must exist
        // before submitting; an empty card id means no card is on file.
        UsersData user = mDataRepository.getUser(mPrefs.getUserId()).get(0);

        if (!user.getCardId().isEmpty()) {
            // Add the new card, then drop the previously stored one if both are saved
            addCardSingle().flatMap(response -> {
                // With two or more saved cards after the add, the old card from the local row is
                // removed, and the delete reply, not the add reply, goes on to isUpdated; with one
                // card the add reply passes through unchanged.
                if (response.getData().getData().getCcInfo().getSavedCards().size() > 1) {
                    return deleteCardSingle(user);
                }
                return Single.just(response);
            })
                    .compose(bindUntilDestroy())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnSubscribe(disposable -> getView().setButtonState(ButtonStateEnum.STATE_PROGRESS))
                    .doOnSuccess(response -> getView().setButtonState(ButtonStateEnum.STATE_FINISH))
                    .doOnError(e -> sendActionToView(view -> view.setButtonState(ButtonStateEnum.STATE_BUTTON)))
                    .subscribe(this::isUpdated, this::isError);
        } else {
            addCardSingle().compose(bindUntilDestroy())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnSubscribe(disposable -> getView().setButtonState(ButtonStateEnum.STATE_PROGRESS))
                    .doOnSuccess(response -> getView().setButtonState(ButtonStateEnum.STATE_FINISH))
                    .doOnError(e -> sendActionToView(view -> view.setButtonState(ButtonStateEnum.STATE_BUTTON)))
                    .subscribe(this::isUpdated, this::isError);
        }
    }


    /**
     * A null data field is treated as a rejection: the first error, if any, is shown as a pop-up,
     * and with no data and no errors nothing happens.
     */
    private void isUpdated(NWUserResponse response) {
        if (response.getData() != null) {
            mPrefs.setCardMask(response.getData().getData().getCcInfo().getDefaultCard().trim());
            String userId = response.getData().getUserId();
            // The user row is rebuilt with row id 0 from the first key the cards map yields and
            // that card's mask; an empty cards map makes next() throw NoSuchElementException.
            String cardId = response.getData().getData().getCcInfo().getCards().keySet().iterator().next();
            String mask = response.getData().getData().getCcInfo().getCards().get(cardId).getMaskNumber();
            mDataRepository.insertOrUpdateUser(new UsersData(0, userId, cardId, mask));
            getView().showSuccessCardUpdateMessage();

            // Every branch acts only after MESSAGE_DELAY_MILLISEC, with the success message
            // already shown; a status matching no case shows the message and does nothing more.
            switch (mCardStatus) {
                case PaymentInfoActivity.REGISTER_CARD:
                    Single.timer(AppConstants.MESSAGE_DELAY_MILLISEC, TimeUnit.MILLISECONDS).compose(bindUntilDestroy()).subscribe(aLong -> getView().openTutorialActivity());
                    break;
                // REGISTER_CARD_BUY and SUBSCRIBE_PLAN both post an event and then open the wash
                // screen; they differ only in posting RequestPurchasePackage rather than
                // PurchaseSubscription.
                case PaymentInfoActivity.REGISTER_CARD_BUY:
                    Single.timer(AppConstants.MESSAGE_DELAY_MILLISEC, TimeUnit.MILLISECONDS).compose(bindUntilDestroy()).subscribe(aLong -> {
                        mEventBus.post(new RequestPurchasePackage());
                        getView().openWashActivity();
                    });
                    break;
                case PaymentInfoActivity.CHANGE_CARD_INFO_FROM_PACKAGES:
                    // The event is created now, but its card number is set to the new mask only
                    // when the timer fires, just before posting; CHANGE_CARD_INFO_FROM_PLANS does
                    // the same.
                    CardWasUpdated event1 = new CardWasUpdated();
                    Single.timer(AppConstants.MESSAGE_DELAY_MILLISEC, TimeUnit.MILLISECONDS).compose(bindUntilDestroy()).subscribe(aLong -> {
                        event1.setCardNumber(mask);
                        mEventBus.post(event1);
                        getView().updateCardInfo(mask);
                    });
                    break;
                case PaymentInfoActivity.SUBSCRIBE_PLAN:
                    Single.timer(AppConstants.MESSAGE_DELAY_MILLISEC, TimeUnit.MILLISECONDS).compose(bindUntilDestroy()).subscribe(aLong -> {
                        mEventBus.post(new PurchaseSubscription());
                        getView().openWashActivity();
                    });
                    break;
                case PaymentInfoActivity.UPDATE_CARD_FROM_PROFILE:
                    Single.timer(AppConstants.MESSAGE_DELAY_MILLISEC, TimeUnit.MILLISECONDS).compose(bindUntilDestroy()).subscribe(aLong -> getView().openWashActivity());
                    break;
                case PaymentInfoActivity.CHANGE_CARD_INFO_FROM_PLANS:
                    CardWasUpdated event = new CardWasUpdated();
                    Single.timer(AppConstants.MESSAGE_DELAY_MILLISEC, TimeUnit.MILLISECONDS).compose(bindUntilDestroy()).subscribe(aLong -> {
                        event.setCardNumber(mask);
                        mEventBus.post(event);
                        getView().updateCardInfo(mask);
                    });
                    break;
            }

        } else if (!response.getErrors().isEmpty()) {
            String message = response.getErrors().get(0).toString();
            getView().showPopUp(message, true);
        }
    }

    /**
     * An RXNetworkException carries its own message for the pop-up; any other throwable gets the
     * view's generic error.
     */
    private void isError(Throwable throwable) {
        if (throwable instanceof RXNetworkException) {
            sendActionToView(view -> view.showPopUp(((RXNetworkException) throwable).getErrorMessage(), true));
        } else {
            sendActionToView(PaymentInfoView::showError);
        }
    }

    /**
     * Deletes the card whose id is in the local user row, which is the card held before this
     * submit.
     */
    private Single<NWUserResponse> deleteCardSingle(UsersData user) {
        return mDataRepository.deleteCreditCard(new DeleteCreditCardModel("YOUR_CLIENT_ID", user.getCardId()));

    }

    /**
     * Builds the request from the injected CreditCardInfo as it stands when called, so the form
     * data must already be in it before onSubmitClick.
     */
    private Single<NWUserResponse> addCardSingle() {
        CreditCardModel model = new CreditCardModel();
        model.setClientId("YOUR_CLIENT_ID");
        model.setCcInfo(mCreditCardInfo);

        return mDataRepository.addCreditCard(model);
    }

    /**
     * The status codes of PaymentInfoActivity, the same ones PaymentPresenter handles.
     */
    public void setCardStatus(int mCardStatus) {
        this.mCardStatus = mCardStatus;
    }
}
