package com.jalvolio.cwf.ui.presenters.wash_detail_presenter;

import com.jalvolio.cwf.dialogs.NearestWashDialog;
import com.jalvolio.cwf.enums.LocationDisplayEnum;
import com.jalvolio.cwf.enums.PinPadFourCodeStatusEnum;
import com.jalvolio.cwf.models.internal_models.ButtonStateEnum;
import com.jalvolio.cwf.models.internal_models.PlansBundle;
import com.jalvolio.cwf.models.internal_models.PromoCodeApplyModel;
import com.jalvolio.cwf.models.internal_models.WashDetailsDataInternal;
import com.jalvolio.cwf.models.internal_models.WashDetailsPackageInfoInternal;
import com.jalvolio.cwf.models.network_models.NWQrValidatorResponse;
import com.jalvolio.cwf.models.network_models.NWTransactData;
import com.jalvolio.cwf.util.custom_views.MainButton;
import com.jalvolio.cwf.util.custom_views.PromoCodeInput;

import moxy.MvpView;
import moxy.viewstate.strategy.OneExecutionStateStrategy;
import moxy.viewstate.strategy.StateStrategyType;

/**
 * Every command runs once: it reaches the view at once, or on the next attach if none is attached,
 * and is then dropped. So coming back to the screen (from the thank-you or payment screen) does
 * not open those screens, dialogs or sheets again; the presenter re-sends the state it restores
 * (tab, details, open code) from onStart.
 */
@StateStrategyType(OneExecutionStateStrategy.class)
public interface WashDetailView extends MvpView {

    void setTabPosition(int position);

    void openNearestWashDialog(NearestWashDialog dialog);

    void dismissBottomSheet();

    void showBottomMessage(LocationDisplayEnum type, boolean isShowDescription, String transactionCode, String name);

    /**
     * The restore after a return has no product name; the view then falls back to the package,
     * plan or wash name.
     */
    default void showBottomMessage(LocationDisplayEnum type, boolean isShowDescription, String transactionCode) {
        showBottomMessage(type, isShowDescription, transactionCode, null);
    }

    void showLocationOffDialog();

    void showDescriptionDialog();

    void showLocationFarDialog();

    void stateBackButton(boolean isEnable);

    void openDiscountPopUp();

    void setButtonDialogState(ButtonStateEnum state);

    void dismissPopUpMessage();

    void promoCodeNewState(PromoCodeInput.PromoCodeState type);

    void showConnectionError();

    void showError(Throwable error);

    void openValidationPopUp(PromoCodeApplyModel model);

    void openWashActivity();

    void hideProgressBar();

    void onWashDetailsDataSuccess(WashDetailsDataInternal details);

    void setCurrentPage(int currentPage);

    void openPaymentActivity(int requestCode, PlansBundle details);

    void setButtonState(ButtonStateEnum state, MainButton button);

    void showPages();

    void enableUserTouch();

    void openBuyPackageThankYouScreen(NWTransactData data, WashDetailsPackageInfoInternal packageInfo, int points, LocationDisplayEnum type);

    void openBuyUsePointsPackageThankYouScreen(NWTransactData data, WashDetailsPackageInfoInternal packageInfo, int points, LocationDisplayEnum type);

    void startPaymentInfoActivity(int showTutorials);

    void showChangeSubscriptionPopUp(PlansBundle bundle);

    void showPopUp(String message, boolean isError);

    void showProgressBar();

    void thankYouScreenOpen(String code);

    void openInBrowser(String url);

    void openInPhoneBook(String phone);

    void requestCameraPermission();

    void showWorkTime();

    void setScanErrorMessagePinOne(boolean goValidator);

    void cameraScanResultPinPadOne(String scanBarcode);

    void cameraScanResultPinPadFour(String scanData);

    void showConfirmDialog(String code);

    void startThankYouScreen();

    void showCloseScanDialog();

    void hideProgressDialog();

    void onSuccess(NWQrValidatorResponse result);

    void onError(Throwable throwable);

    void onSuccessPinPadFour(NWQrValidatorResponse response, String scanResult);

    void openConfirmWashActivity(PinPadFourCodeStatusEnum type, String transactionCode);

    void changeDiscountPopUp(PromoCodeApplyModel model);
}
