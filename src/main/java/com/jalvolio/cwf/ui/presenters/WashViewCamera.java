/*
 * Declares every call a presenter can make on the camera scanning screen's view. The
 * interface-wide SingleStateStrategy makes each call, as recorded by the view state, replace any
 * earlier queued call, so a view that attaches or reattaches receives only the most recent one.
 */
package com.jalvolio.cwf.ui.presenters;

import com.jalvolio.cwf.dialogs.NearestWashDialog;
import com.jalvolio.cwf.enums.LocationDisplayEnum;
import com.jalvolio.cwf.enums.PinPadFourCodeStatusEnum;
import com.jalvolio.cwf.models.network_models.NWQrValidatorResponse;
import com.jalvolio.cwf.ui.fragments.BaseFragment;

import moxy.MvpView;
import moxy.viewstate.strategy.SingleStateStrategy;
import moxy.viewstate.strategy.StateStrategyType;

/**
 * No method overrides this interface-wide strategy. A command for one method therefore evicts
 * commands for all the others, not just earlier calls to the same method.
 */
@StateStrategyType(SingleStateStrategy.class)
public interface WashViewCamera extends MvpView {

    void cameraScanResultPinOne(String result, boolean isSubscriptionCode);

    void cameraScanResultPinFour(String result, boolean isSubscriptionCode);

    void requestCameraPermission();

    void requestLocatePermission();

    void setScanMessagePinPad(boolean show);

    void dismissBottomSheet();

    void showCloseScanDialog();

    void barcodeViewResume();

    void finish();

    void startThankYouScreen();

    void destroyToolTip();

    void showProgressDialog();

    void hideProgressDialog();

    void dismissPopUpMessage();

    void showPopUp(String message, boolean isError);

    void showFragment(BaseFragment fragment);

    void onSuccess(NWQrValidatorResponse response);

    void onError(Throwable throwable);

    void syncSuccess(String controllerName);

    void onSuccessPinPadFour(NWQrValidatorResponse response, String scanResult);

    void openConfirmWashActivity(PinPadFourCodeStatusEnum codeStatus, String scanResult);

    void openNearestWashDialog(NearestWashDialog dialog);

    void openWashDetailActivity(String locationId);

    /**
     * The boolean subscription flag sits third among the five parameters. A replay passes all five
     * back in this same order.
     */
    void washCar(String code, LocationDisplayEnum pinPadType, boolean subscription, String transactionId, String productName);

    void showError(Throwable error);

    void stopRefreshing(boolean isError);

    void showConfirmDialog(String code);

    void showMessageDialog(String title, String content, Long messageId);

    void checkCurrentWashTheSameState(String controllerName);
}
