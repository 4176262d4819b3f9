package com.jalvolio.cwf.ui.presenters;

import com.jalvolio.cwf.content.data.UsersData;
import com.jalvolio.cwf.content.impl.local.DataRepository;
import com.jalvolio.cwf.models.network_models.CreditCardInfo;
import com.jalvolio.cwf.mvp.MvpBasePresenter;
import com.jalvolio.cwf.storage.Prefs;
import com.jalvolio.cwf.ui.fragments.CurrentCreditCardFragment;
import com.jalvolio.cwf.ui.fragments.NoCreditCardFragment;
import com.jalvolio.cwf.ui.fragments.PaymentInfoFragment;
import com.jalvolio.cwf.ui.presenters.views.PaymentView;
import com.jalvolio.cwf.util.App;

import javax.inject.Inject;

public class PaymentPresenter extends MvpBasePresenter<PaymentView> {

    /**
     * startFragment stores this value and onSkipClick reads it. Before any call it is 0, so
     * skipping does nothing.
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
     * Nulls every field of the injected card info, including the combined full data.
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
        // Codes 1000 to 1003 open the card entry form. Code 1004 checks for a stored card, and
        // 1005 always shows the current card. Any other code opens nothing.
        switch (mCardStatus) {
            case 1000:
                getView().openFragment(PaymentInfoFragment.newInstance());
                break;
            case 1001:
                getView().openFragment(PaymentInfoFragment.newInstance());
                break;
            case 1002:
                getView().openFragment(PaymentInfoFragment.newInstance());
                break;
            case 1003:
                getView().openFragment(PaymentInfoFragment.newInstance());
                break;
            case 1004:
                UsersData user = mDataRepository.getUser(mPrefs.getUserId()).get(0);
                // An empty card id means no card is saved, so the no-card screen is shown.
                if (!user.getCardId().isEmpty()) {
                    getView().openFragment(CurrentCreditCardFragment.Companion.newInstance(user.getUserCard()));
                } else {
                    getView().openFragment(NoCreditCardFragment.newInstance());
                }
                break;
            case 1005:
                UsersData user1 = mDataRepository.getUser(mPrefs.getUserId()).get(0);
                getView().openFragment(CurrentCreditCardFragment.Companion.newInstance(user1.getUserCard()));
                break;
        }
    }

    public void closePaymentScreen() {
        // If there is unsaved card input, a confirmation dialog is shown instead of leaving.
        if (mCreditCardInfo.isNotEmpty()) {
            getView().showCloseDialog();
        } else {
            onSkipClick();
        }
    }

    public void onSkipClick() {
        // Code 1000 continues to the tutorial, and the other known codes close the activity.
        switch (mCardStatus) {
            case 1000:
                getView().openTutorialActivity();
                break;
            case 1001:
                getView().closeActivity();
                break;
            case 1002:
                getView().closeActivity();
                break;
            case 1003:
                getView().closeActivity();
                break;
            case 1004:
                getView().closeActivity();
                break;
            case 1005:
                getView().closeActivity();
                break;
        }
    }

}
