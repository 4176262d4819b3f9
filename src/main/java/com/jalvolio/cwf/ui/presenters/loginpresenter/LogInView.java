/*
 * Callbacks the login presenter uses: the resulting user, a failure, the dialog after an
 * unconfirmed-user reset request, and the button state.
 */
package com.jalvolio.cwf.ui.presenters.loginpresenter;

import com.jalvolio.cwf.models.internal_models.ButtonStateEnum;
import com.jalvolio.cwf.models.internal_models.MyPreviousUser;
import com.jalvolio.cwf.mvp.MvpView;

public interface LogInView extends MvpView {

    void success(MyPreviousUser myPreviousUser);

    void failed(Throwable throwable);

    void showDialog();

    void setButtonState(ButtonStateEnum state);
}
