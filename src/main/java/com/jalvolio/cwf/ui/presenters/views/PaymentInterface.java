package com.jalvolio.cwf.ui.presenters.views;

/**
 * What the payment fragments ask of their host activity.
 */
public interface PaymentInterface {

    void closeActivityWithResult();

    int getCardStatus();

    void updateCardInfo(String cardMask);

    void showSuccessCardUpdateMessage();

    void openTutorialActivity();
}
