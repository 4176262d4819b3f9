package com.jalvolio.cwf.ui.presenters;

import android.view.View;

/**
 * Callbacks of the code sheets and the camera scanner (WashDetailsActivityBinder) to the presenter
 * of the screen that opened them.
 */
public interface PopUpBind {

    void requestCameraPermission();

    void showCameraErrorMessage(int errorMessage);

    void cameraScanResultPinOne(String result, boolean isSubscriptionCode);

    void cameraScanResultPinFour(String result, boolean isSubscriptionCode);

    void showConfirmDialog(String code);

    View.OnClickListener closeBottomView();

    View.OnClickListener showThankScreen(String code);
}
