/*
 * Decides which card screen the payment activity shows for a status code, stores that code, and
 * uses it again when the user closes or skips. startFragment must run before onSkipClick or
 * closePaymentScreen, since both depend on the stored code; the injected CreditCardInfo decides
 * whether closing asks for confirmation.
 */
package com.jalvolio.cwf.ui.presenters;

import com.jalvolio.cwf.content.data.UsersData;
import com.jalvolio.cwf.content.impl.local.DataRepository;
import com.jalvolio.cwf.models.network_models.CreditCardInfo;
import com.jalvolio.cwf.mvp.MvpBasePresenter;
import com.jalvolio.cwf.storage.Prefs;
import com.jalvolio.cwf.ui.activities.PaymentInfoActivity;
import com.jalvolio.cwf.ui.fragments.CurrentCreditCardFragment;
import com.jalvolio.cwf.ui.fragments.NoCreditCardFragment;
import com.jalvolio.cwf.ui.fragments.PaymentInfoFragment;
import com.jalvolio.cwf.ui.presenters.views.PaymentView;
import com.jalvolio.cwf.util.App;

import javax.inject.Inject;

public class PaymentPresenter extends MvpBasePresenter<PaymentView> {

    /**
     * Zero until startFragment stores a code; onSkipClick reads it.
     */
    private int mCardStatus;
    @Inject
    DataRepository mDataRepository;
    @Inject
    Prefs mPrefs;
    @Inject
    CreditCardInfo mCreditCardInfo;

    public PaymentPresenter() {
        App.getApp().getApplicationComponent().inject(this);
    }

    /**
     * Sets every field of the injected CreditCardInfo, the full data included, to null, leaving
     * the same object in place for whoever holds it.
     */
    public void clearCreditCardInfo() {
        mCreditCardInfo.setCreditZipCode(null);
        mCreditCardInfo.setCreditCardName(null);
        mCreditCardInfo.setCreditCardNumber(null);
        mCreditCardInfo.setCreditMonth(null);
        mCreditCardInfo.setCreditYear(null);
        mCreditCardInfo.setCreditCvv(null);
        mCreditCardInfo.setFullData(null);
    }

    public void startFragment(int mCardStatus) {
        this.mCardStatus = mCardStatus;
        // REGISTER_CARD to SUBSCRIBE_PLAN open the card entry form. UPDATE_CARD_FROM_PROFILE checks
        // for a stored card, and CHANGE_CARD_INFO_FROM_PLANS always shows the current card. Any
        // other code opens nothing.
        switch (mCardStatus) {
            case PaymentInfoActivity.REGISTER_CARD:
                getView().openFragment(PaymentInfoFragment.newInstance());
                break;
            case PaymentInfoActivity.REGISTER_CARD_BUY:
                getView().openFragment(PaymentInfoFragment.newInstance());
                break;
            case PaymentInfoActivity.CHANGE_CARD_INFO_FROM_PACKAGES:
                getView().openFragment(PaymentInfoFragment.newInstance());
                break;
            case PaymentInfoActivity.SUBSCRIBE_PLAN:
                getView().openFragment(PaymentInfoFragment.newInstance());
                break;
            case PaymentInfoActivity.UPDATE_CARD_FROM_PROFILE:
                // Reads the first stored row for the current user, so one must exist; an empty
                // card id selects NoCreditCardFragment, otherwise the stored card is passed to
                // CurrentCreditCardFragment.
                UsersData user = mDataRepository.getUser(mPrefs.getUserId()).get(0);
                if (!user.getCardId().isEmpty()) {
                    getView().openFragment(CurrentCreditCardFragment.Companion.newInstance(user.getUserCard()));
                } else {
                    getView().openFragment(NoCreditCardFragment.newInstance());
                }
                break;
            case PaymentInfoActivity.CHANGE_CARD_INFO_FROM_PLANS:
                // Unlike the profile case, the card id is not checked here, so the row's card is
                // shown as it is.
                UsersData user1 = mDataRepository.getUser(mPrefs.getUserId()).get(0);
                getView().openFragment(CurrentCreditCardFragment.Companion.newInstance(user1.getUserCard()));
                break;
        }
    }

    /**
     * Asks for confirmation when CreditCardInfo reports that data has been entered; otherwise it
     * acts exactly like a skip for the current status.
     */
    public void closePaymentScreen() {
        if (mCreditCardInfo.isNotEmpty()) {
            getView().showCloseDialog();
        } else {
            onSkipClick();
        }
    }

    /**
     * Uses the code stored by startFragment; a code matching no case leaves the screen open.
     */
    public void onSkipClick() {
        // REGISTER_CARD continues to the tutorial, and the other known codes close the activity.
        switch (mCardStatus) {
            case PaymentInfoActivity.REGISTER_CARD:
                getView().openTutorialActivity();
                break;
            case PaymentInfoActivity.REGISTER_CARD_BUY:
                getView().closeActivity();
                break;
            case PaymentInfoActivity.CHANGE_CARD_INFO_FROM_PACKAGES:
                getView().closeActivity();
                break;
            case PaymentInfoActivity.SUBSCRIBE_PLAN:
                getView().closeActivity();
                break;
            case PaymentInfoActivity.UPDATE_CARD_FROM_PROFILE:
                getView().closeActivity();
                break;
            case PaymentInfoActivity.CHANGE_CARD_INFO_FROM_PLANS:
                getView().closeActivity();
                break;
        }
    }

}
