/*
 * Callbacks for a password-change screen: button state changes plus a failure or success outcome.
 */
package com.jalvolio.cwf.ui.presenters.views;

import com.jalvolio.cwf.models.internal_models.ButtonStateEnum;
import com.jalvolio.cwf.mvp.MvpView;

public interface ChangePasswordView extends MvpView {

    void setButtonState(ButtonStateEnum state);

    void failed(Throwable throwable);

    void success();
}
