/*
 * Contract the card form implements: the state of its submit button, the stored card mask,
 * success, popup and error feedback, and the moves on to the tutorial or wash screens.
 */
package com.jalvolio.cwf.ui.presenters.views;

import com.jalvolio.cwf.models.internal_models.ButtonStateEnum;
import com.jalvolio.cwf.mvp.MvpView;

/**
 * Commands from PaymentInfoPresenter to the card form.
 */
public interface PaymentInfoView extends MvpView {

    void setButtonState(ButtonStateEnum state);

    void openTutorialActivity();

    void openWashActivity();

    void updateCardInfo(String cardMask);

    void showSuccessCardUpdateMessage();

    void showPopUp(String message, boolean isError);

    void showError();
}
