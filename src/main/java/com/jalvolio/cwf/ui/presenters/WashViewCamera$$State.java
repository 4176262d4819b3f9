/*
 * Records calls meant for WashViewCamera views and forwards them, so that a view attaching later
 * can be brought up to date. Each interface method wraps its arguments in a command object and
 * hands it to the shared viewCommands queue through beforeApply. If any view is attached, the
 * method then calls itself directly on every view in views and finishes with afterApply. Every
 * command here uses SingleStateStrategy, whose beforeApply clears the queue and keeps only the new
 * command, so at most one command is ever queued. When a view attaches, MvpViewState replays that
 * queued command to it through the command's apply method.
 */
package com.jalvolio.cwf.ui.presenters;

import com.jalvolio.cwf.dialogs.NearestWashDialog;
import com.jalvolio.cwf.enums.LocationDisplayEnum;
import com.jalvolio.cwf.enums.PinPadFourCodeStatusEnum;
import com.jalvolio.cwf.models.network_models.NWQrValidatorResponse;
import com.jalvolio.cwf.ui.fragments.BaseFragment;

import java.util.Iterator;

import moxy.viewstate.MvpViewState;
import moxy.viewstate.ViewCommand;
import moxy.viewstate.strategy.SingleStateStrategy;

/**
 * Extends MvpViewState to get the views set and the viewCommands queue. It implements
 * WashViewCamera so it can stand wherever that interface is expected, such as a presenter's view
 * state.
 */
public class WashViewCamera$$State extends MvpViewState<WashViewCamera> implements WashViewCamera {

    /**
     * Holds the scan result and subscription flag of one cameraScanResultPinOne call, so the call
     * can be replayed to a view that attaches after it was made.
     */
    public class CameraScanResultPinOneCommand extends ViewCommand<WashViewCamera> {
        public final String result;
        public final boolean isSubscriptionCode;

        CameraScanResultPinOneCommand(String result, boolean isSubscriptionCode) {
            // The tag matches the method name. SingleStateStrategy never reads the tag, so replay
            // depends only on the strategy.
            super("cameraScanResultPinOne", SingleStateStrategy.class);
            this.result = result;
            this.isSubscriptionCode = isSubscriptionCode;
        }

        @Override
        public void apply(WashViewCamera mvpView) {
            // In the shown code, apply runs only during replay. Live calls in
            // cameraScanResultPinOne below go straight to the views without it.
            mvpView.cameraScanResultPinOne(result, isSubscriptionCode);
        }
    }

    @Override
    public void cameraScanResultPinOne(String result, boolean isSubscriptionCode) {
        CameraScanResultPinOneCommand cameraScanResultPinOneCommand = new CameraScanResultPinOneCommand(result, isSubscriptionCode);
        // The command is queued before the view check so the call is kept even when no view is
        // attached. Moving this below the early return would lose every call made while the screen
        // is detached.
        viewCommands.beforeApply(cameraScanResultPinOneCommand);

        // hasNotView is true when the view set is null or empty. Returning here skips afterApply
        // and leaves the freshly queued command in place for the next attach.
        if (hasNotView()) {
            return;
        }

        // Every attached view gets the call with the same arguments. With one view attached, the
        // loop runs once.
        Iterator<WashViewCamera> it = views.iterator();
        while (it.hasNext()) {
            it.next().cameraScanResultPinOne(result, isSubscriptionCode);
        }

        // SingleStateStrategy's afterApply does nothing, so the command stays queued after
        // delivery. A view that detaches and attaches again receives it once more.
        viewCommands.afterApply(cameraScanResultPinOneCommand);
    }

    /**
     * Has the same shape as the pin-one command but its own tag. A cameraScanResultPinFour call
     * evicts a queued cameraScanResultPinOne, and the reverse is also true, since each one clears
     * the queue.
     */
    public class CameraScanResultPinFourCommand extends ViewCommand<WashViewCamera> {
        public final String result;
        public final boolean isSubscriptionCode;

        CameraScanResultPinFourCommand(String result, boolean isSubscriptionCode) {
            super("cameraScanResultPinFour", SingleStateStrategy.class);
            this.result = result;
            this.isSubscriptionCode = isSubscriptionCode;
        }

        @Override
        public void apply(WashViewCamera mvpView) {
            mvpView.cameraScanResultPinFour(result, isSubscriptionCode);
        }
    }

    @Override
    public void cameraScanResultPinFour(String result, boolean isSubscriptionCode) {
        CameraScanResultPinFourCommand cameraScanResultPinFourCommand = new CameraScanResultPinFourCommand(result, isSubscriptionCode);
        // Example: cameraScanResultPinOne("a", false) followed by this call with ("b", true), both
        // made while detached, leaves only this command. A view that attaches next receives
        // cameraScanResultPinFour("b", true) and nothing else.
        viewCommands.beforeApply(cameraScanResultPinFourCommand);

        if (hasNotView()) {
            return;
        }

        Iterator<WashViewCamera> it = views.iterator();
        while (it.hasNext()) {
            it.next().cameraScanResultPinFour(result, isSubscriptionCode);
        }

        viewCommands.afterApply(cameraScanResultPinFourCommand);
    }

    /**
     * Carries no arguments. Replaying it on attach repeats requestCameraPermission on the newly
     * attached view.
     */
    public class RequestCameraPermissionCommand extends ViewCommand<WashViewCamera> {
        RequestCameraPermissionCommand() {
            super("requestCameraPermission", SingleStateStrategy.class);
        }

        @Override
        public void apply(WashViewCamera mvpView) {
            mvpView.requestCameraPermission();
        }
    }

    @Override
    public void requestCameraPermission() {
        RequestCameraPermissionCommand requestCameraPermissionCommand = new RequestCameraPermissionCommand();
        // The call is recorded even with no view attached. A permission request made while
        // detached therefore reaches the next view that attaches, unless another call replaces it
        // first.
        viewCommands.beforeApply(requestCameraPermissionCommand);

        if (hasNotView()) {
            return;
        }

        Iterator<WashViewCamera> it = views.iterator();
        while (it.hasNext()) {
            it.next().requestCameraPermission();
        }

        viewCommands.afterApply(requestCameraPermissionCommand);
    }

    /**
     * Takes no arguments, like the camera request. Queuing it discards a still-pending
     * requestCameraPermission, so a view attaching after both calls sees only this one.
     */
    public class RequestLocatePermissionCommand extends ViewCommand<WashViewCamera> {
        RequestLocatePermissionCommand() {
            super("requestLocatePermission", SingleStateStrategy.class);
        }

        @Override
        public void apply(WashViewCamera mvpView) {
            mvpView.requestLocatePermission();
        }
    }

    @Override
    public void requestLocatePermission() {
        RequestLocatePermissionCommand requestLocatePermissionCommand = new RequestLocatePermissionCommand();
        viewCommands.beforeApply(requestLocatePermissionCommand);

        if (hasNotView()) {
            return;
        }

        Iterator<WashViewCamera> it = views.iterator();
        while (it.hasNext()) {
            it.next().requestLocatePermission();
        }

        viewCommands.afterApply(requestLocatePermissionCommand);
    }

    /**
     * Only the latest show value survives for replay; an earlier true or false is discarded by the
     * next call of any method.
     */
    public class SetScanMessagePinPadCommand extends ViewCommand<WashViewCamera> {
        public final boolean show;

        SetScanMessagePinPadCommand(boolean show) {
            super("setScanMessagePinPad", SingleStateStrategy.class);
            this.show = show;
        }

        @Override
        public void apply(WashViewCamera mvpView) {
            mvpView.setScanMessagePinPad(show);
        }
    }

    @Override
    public void setScanMessagePinPad(boolean show) {
        SetScanMessagePinPadCommand setScanMessagePinPadCommand = new SetScanMessagePinPadCommand(show);
        viewCommands.beforeApply(setScanMessagePinPadCommand);

        if (hasNotView()) {
            return;
        }

        Iterator<WashViewCamera> it = views.iterator();
        while (it.hasNext()) {
            it.next().setScanMessagePinPad(show);
        }

        viewCommands.afterApply(setScanMessagePinPadCommand);
    }

    /**
     * Because finish stays queued for replay, a view that attaches after finish was called, with
     * no later call in between, is sent finish as soon as it attaches.
     */
    public class FinishCommand extends ViewCommand<WashViewCamera> {
        FinishCommand() {
            super("finish", SingleStateStrategy.class);
        }

        @Override
        public void apply(WashViewCamera mvpView) {
            mvpView.finish();
        }
    }

    @Override
    public void finish() {
        FinishCommand finishCommand = new FinishCommand();
        viewCommands.beforeApply(finishCommand);

        if (hasNotView()) {
            return;
        }

        Iterator<WashViewCamera> it = views.iterator();
        while (it.hasNext()) {
            it.next().finish();
        }

        viewCommands.afterApply(finishCommand);
    }

    /**
     * Any later call drops a queued startThankYouScreen. A reattached view sees it only if nothing
     * else was called after it.
     */
    public class StartThankYouScreenCommand extends ViewCommand<WashViewCamera> {
        StartThankYouScreenCommand() {
            super("startThankYouScreen", SingleStateStrategy.class);
        }

        @Override
        public void apply(WashViewCamera mvpView) {
            mvpView.startThankYouScreen();
        }
    }

    @Override
    public void startThankYouScreen() {
        StartThankYouScreenCommand startThankYouScreenCommand = new StartThankYouScreenCommand();
        viewCommands.beforeApply(startThankYouScreenCommand);

        if (hasNotView()) {
            return;
        }

        Iterator<WashViewCamera> it = views.iterator();
        while (it.hasNext()) {
            it.next().startThankYouScreen();
        }

        viewCommands.afterApply(startThankYouScreenCommand);
    }

    public class DestroyToolTipCommand extends ViewCommand<WashViewCamera> {
        DestroyToolTipCommand() {
            super("destroyToolTip", SingleStateStrategy.class);
        }

        @Override
        public void apply(WashViewCamera mvpView) {
            mvpView.destroyToolTip();
        }
    }

    @Override
    public void destroyToolTip() {
        // Destroying the tooltip is recorded like any other call. A tooltip call made while
        // detached is still delivered on attach if it is the most recent.
        DestroyToolTipCommand destroyToolTipCommand = new DestroyToolTipCommand();
        viewCommands.beforeApply(destroyToolTipCommand);

        if (hasNotView()) {
            return;
        }

        Iterator<WashViewCamera> it = views.iterator();
        while (it.hasNext()) {
            it.next().destroyToolTip();
        }

        viewCommands.afterApply(destroyToolTipCommand);
    }

    public class ShowProgressDialogCommand extends ViewCommand<WashViewCamera> {
        ShowProgressDialogCommand() {
            super("showProgressDialog", SingleStateStrategy.class);
        }

        @Override
        public void apply(WashViewCamera mvpView) {
            mvpView.showProgressDialog();
        }
    }

    @Override
    public void showProgressDialog() {
        // Any later call, even one unrelated to the dialog, removes a queued show from the queue.
        // A reattached view then never gets it.
        ShowProgressDialogCommand showProgressDialogCommand = new ShowProgressDialogCommand();
        viewCommands.beforeApply(showProgressDialogCommand);

        if (hasNotView()) {
            return;
        }

        Iterator<WashViewCamera> it = views.iterator();
        while (it.hasNext()) {
            it.next().showProgressDialog();
        }

        viewCommands.afterApply(showProgressDialogCommand);
    }

    /**
     * Example: showProgressDialog() then hideProgressDialog() while detached leaves only this
     * command, so the next view gets hideProgressDialog alone. In the reverse order, it gets only
     * showProgressDialog.
     */
    public class HideProgressDialogCommand extends ViewCommand<WashViewCamera> {
        HideProgressDialogCommand() {
            super("hideProgressDialog", SingleStateStrategy.class);
        }

        @Override
        public void apply(WashViewCamera mvpView) {
            mvpView.hideProgressDialog();
        }
    }

    @Override
    public void hideProgressDialog() {
        HideProgressDialogCommand hideProgressDialogCommand = new HideProgressDialogCommand();
        viewCommands.beforeApply(hideProgressDialogCommand);

        if (hasNotView()) {
            return;
        }

        Iterator<WashViewCamera> it = views.iterator();
        while (it.hasNext()) {
            it.next().hideProgressDialog();
        }

        viewCommands.afterApply(hideProgressDialogCommand);
    }

    /**
     * Argument-free. On replay it dismisses whatever pop-up the attaching view has, because the
     * earlier showPopUp that raised it was cleared from the queue when this command was queued.
     */
    public class DismissPopUpMessageCommand extends ViewCommand<WashViewCamera> {
        DismissPopUpMessageCommand() {
            super("dismissPopUpMessage", SingleStateStrategy.class);
        }

        @Override
        public void apply(WashViewCamera mvpView) {
            mvpView.dismissPopUpMessage();
        }
    }

    @Override
    public void dismissPopUpMessage() {
        DismissPopUpMessageCommand dismissPopUpMessageCommand = new DismissPopUpMessageCommand();
        viewCommands.beforeApply(dismissPopUpMessageCommand);

        if (hasNotView()) {
            return;
        }

        Iterator<WashViewCamera> it = views.iterator();
        while (it.hasNext()) {
            it.next().dismissPopUpMessage();
        }

        viewCommands.afterApply(dismissPopUpMessageCommand);
    }

    /**
     * Keeps message and isError for replay. A later dismissPopUpMessage replaces it, so a view
     * attaching after both gets only the dismiss.
     */
    public class ShowPopUpCommand extends ViewCommand<WashViewCamera> {
        public final String message;
        public final boolean isError;

        ShowPopUpCommand(String message, boolean isError) {
            super("showPopUp", SingleStateStrategy.class);
            this.message = message;
            this.isError = isError;
        }

        @Override
        public void apply(WashViewCamera mvpView) {
            mvpView.showPopUp(message, isError);
        }
    }

    @Override
    public void showPopUp(String message, boolean isError) {
        // Example: showPopUp("x", true) then finish() leaves finish queued. The attaching view is
        // never shown the "x" pop-up.
        ShowPopUpCommand showPopUpCommand = new ShowPopUpCommand(message, isError);
        viewCommands.beforeApply(showPopUpCommand);

        if (hasNotView()) {
            return;
        }

        Iterator<WashViewCamera> it = views.iterator();
        while (it.hasNext()) {
            it.next().showPopUp(message, isError);
        }

        viewCommands.afterApply(showPopUpCommand);
    }

    public class ShowFragmentCommand extends ViewCommand<WashViewCamera> {
        /**
         * The fragment reference is held for as long as this is the queued command. That fragment
         * instance stays reachable until some other call replaces the command, and a replay passes
         * the same instance again.
         */
        public final BaseFragment fragment;

        ShowFragmentCommand(BaseFragment fragment) {
            super("showFragment", SingleStateStrategy.class);
            this.fragment = fragment;
        }

        @Override
        public void apply(WashViewCamera mvpView) {
            mvpView.showFragment(fragment);
        }
    }

    @Override
    public void showFragment(BaseFragment fragment) {
        ShowFragmentCommand showFragmentCommand = new ShowFragmentCommand(fragment);
        viewCommands.beforeApply(showFragmentCommand);

        if (hasNotView()) {
            return;
        }

        Iterator<WashViewCamera> it = views.iterator();
        while (it.hasNext()) {
            it.next().showFragment(fragment);
        }

        viewCommands.afterApply(showFragmentCommand);
    }

    /**
     * Holds the validator response for replay. The constructor assigns the reference as given, so
     * every replay passes the same response object.
     */
    public class OnSuccessCommand extends ViewCommand<WashViewCamera> {
        /**
         * The response is kept under the interface method's parameter name.
         */
        public final NWQrValidatorResponse response;

        OnSuccessCommand(NWQrValidatorResponse response) {
            super("onSuccess", SingleStateStrategy.class);
            this.response = response;
        }

        @Override
        public void apply(WashViewCamera mvpView) {
            mvpView.onSuccess(response);
        }
    }

    @Override
    public void onSuccess(NWQrValidatorResponse response) {
        OnSuccessCommand onSuccessCommand = new OnSuccessCommand(response);
        viewCommands.beforeApply(onSuccessCommand);

        if (hasNotView()) {
            return;
        }

        Iterator<WashViewCamera> it = views.iterator();
        while (it.hasNext()) {
            it.next().onSuccess(response);
        }

        viewCommands.afterApply(onSuccessCommand);
    }

    public class OnErrorCommand extends ViewCommand<WashViewCamera> {
        /**
         * The throwable is only stored and later passed to onError; nothing here throws it.
         */
        public final Throwable throwable;

        OnErrorCommand(Throwable throwable) {
            super("onError", SingleStateStrategy.class);
            this.throwable = throwable;
        }

        @Override
        public void apply(WashViewCamera mvpView) {
            mvpView.onError(throwable);
        }
    }

    @Override
    public void onError(Throwable throwable) {
        // onError and showError use separate command classes and tags, but each one clears the
        // queue. Only whichever of the two came last is replayed.
        OnErrorCommand onErrorCommand = new OnErrorCommand(throwable);
        viewCommands.beforeApply(onErrorCommand);

        if (hasNotView()) {
            return;
        }

        Iterator<WashViewCamera> it = views.iterator();
        while (it.hasNext()) {
            it.next().onError(throwable);
        }

        viewCommands.afterApply(onErrorCommand);
    }

    /**
     * Keeps the controllerName of one syncSuccess call. A null name is stored and replayed as
     * null, since nothing here checks it.
     */
    public class SyncSuccessCommand extends ViewCommand<WashViewCamera> {
        public final String controllerName;

        SyncSuccessCommand(String controllerName) {
            super("syncSuccess", SingleStateStrategy.class);
            this.controllerName = controllerName;
        }

        @Override
        public void apply(WashViewCamera mvpView) {
            mvpView.syncSuccess(controllerName);
        }
    }

    @Override
    public void syncSuccess(String controllerName) {
        SyncSuccessCommand syncSuccessCommand = new SyncSuccessCommand(controllerName);
        viewCommands.beforeApply(syncSuccessCommand);

        if (hasNotView()) {
            return;
        }

        Iterator<WashViewCamera> it = views.iterator();
        while (it.hasNext()) {
            it.next().syncSuccess(controllerName);
        }

        viewCommands.afterApply(syncSuccessCommand);
    }

    public class DismissBottomSheetCommand extends ViewCommand<WashViewCamera> {
        DismissBottomSheetCommand() {
            super("dismissBottomSheet", SingleStateStrategy.class);
        }

        @Override
        public void apply(WashViewCamera mvpView) {
            mvpView.dismissBottomSheet();
        }
    }

    @Override
    public void dismissBottomSheet() {
        // Recorded even while detached. The next attaching view gets dismissBottomSheet if no
        // other call follows.
        DismissBottomSheetCommand dismissBottomSheetCommand = new DismissBottomSheetCommand();
        viewCommands.beforeApply(dismissBottomSheetCommand);

        if (hasNotView()) {
            return;
        }

        Iterator<WashViewCamera> it = views.iterator();
        while (it.hasNext()) {
            it.next().dismissBottomSheet();
        }

        viewCommands.afterApply(dismissBottomSheetCommand);
    }

    /**
     * No arguments. Queuing it replaces any pending command, including a pending
     * dismissBottomSheet.
     */
    public class ShowCloseScanDialogCommand extends ViewCommand<WashViewCamera> {
        ShowCloseScanDialogCommand() {
            super("showCloseScanDialog", SingleStateStrategy.class);
        }

        @Override
        public void apply(WashViewCamera mvpView) {
            mvpView.showCloseScanDialog();
        }
    }

    @Override
    public void showCloseScanDialog() {
        ShowCloseScanDialogCommand showCloseScanDialogCommand = new ShowCloseScanDialogCommand();
        viewCommands.beforeApply(showCloseScanDialogCommand);

        if (hasNotView()) {
            return;
        }

        Iterator<WashViewCamera> it = views.iterator();
        while (it.hasNext()) {
            it.next().showCloseScanDialog();
        }

        viewCommands.afterApply(showCloseScanDialogCommand);
    }

    public class BarcodeViewResumeCommand extends ViewCommand<WashViewCamera> {
        BarcodeViewResumeCommand() {
            super("barcodeViewResume", SingleStateStrategy.class);
        }

        @Override
        public void apply(WashViewCamera mvpView) {
            mvpView.barcodeViewResume();
        }
    }

    @Override
    public void barcodeViewResume() {
        // barcodeViewResume is kept for replay like every other call. A view attaching after it,
        // with nothing called since, is told to resume again on attach.
        BarcodeViewResumeCommand barcodeViewResumeCommand = new BarcodeViewResumeCommand();
        viewCommands.beforeApply(barcodeViewResumeCommand);

        if (hasNotView()) {
            return;
        }

        Iterator<WashViewCamera> it = views.iterator();
        while (it.hasNext()) {
            it.next().barcodeViewResume();
        }

        viewCommands.afterApply(barcodeViewResumeCommand);
    }

    /**
     * Holds both the response and the scanResult so that a replay passes the pair exactly as the
     * original call did.
     */
    public class OnSuccessPinPadFourCommand extends ViewCommand<WashViewCamera> {
        public final NWQrValidatorResponse response;
        public final String scanResult;

        OnSuccessPinPadFourCommand(NWQrValidatorResponse response, String scanResult) {
            super("onSuccessPinPadFour", SingleStateStrategy.class);
            this.response = response;
            this.scanResult = scanResult;
        }

        @Override
        public void apply(WashViewCamera mvpView) {
            mvpView.onSuccessPinPadFour(response, scanResult);
        }
    }

    @Override
    public void onSuccessPinPadFour(NWQrValidatorResponse response, String scanResult) {
        OnSuccessPinPadFourCommand onSuccessPinPadFourCommand = new OnSuccessPinPadFourCommand(response, scanResult);
        viewCommands.beforeApply(onSuccessPinPadFourCommand);

        if (hasNotView()) {
            return;
        }

        Iterator<WashViewCamera> it = views.iterator();
        while (it.hasNext()) {
            it.next().onSuccessPinPadFour(response, scanResult);
        }

        viewCommands.afterApply(onSuccessPinPadFourCommand);
    }

    /**
     * Pairs the codeStatus enum value with the scanResult string. Both are passed back unchanged,
     * in this order, on replay.
     */
    public class OpenConfirmWashActivityCommand extends ViewCommand<WashViewCamera> {
        public final PinPadFourCodeStatusEnum codeStatus;
        public final String scanResult;

        OpenConfirmWashActivityCommand(PinPadFourCodeStatusEnum codeStatus, String scanResult) {
            super("openConfirmWashActivity", SingleStateStrategy.class);
            this.codeStatus = codeStatus;
            this.scanResult = scanResult;
        }

        @Override
        public void apply(WashViewCamera mvpView) {
            mvpView.openConfirmWashActivity(codeStatus, scanResult);
        }
    }

    @Override
    public void openConfirmWashActivity(PinPadFourCodeStatusEnum codeStatus, String scanResult) {
        OpenConfirmWashActivityCommand openConfirmWashActivityCommand = new OpenConfirmWashActivityCommand(codeStatus, scanResult);
        viewCommands.beforeApply(openConfirmWashActivityCommand);

        if (hasNotView()) {
            return;
        }

        Iterator<WashViewCamera> it = views.iterator();
        while (it.hasNext()) {
            it.next().openConfirmWashActivity(codeStatus, scanResult);
        }

        viewCommands.afterApply(openConfirmWashActivityCommand);
    }

    public class OpenNearestWashDialogCommand extends ViewCommand<WashViewCamera> {
        /**
         * Like the fragment command, it keeps this dialog instance reachable while queued. A
         * replay hands the same instance to the attaching view.
         */
        public final NearestWashDialog dialog;

        OpenNearestWashDialogCommand(NearestWashDialog dialog) {
            super("openNearestWashDialog", SingleStateStrategy.class);
            this.dialog = dialog;
        }

        @Override
        public void apply(WashViewCamera mvpView) {
            mvpView.openNearestWashDialog(dialog);
        }
    }

    @Override
    public void openNearestWashDialog(NearestWashDialog dialog) {
        OpenNearestWashDialogCommand openNearestWashDialogCommand = new OpenNearestWashDialogCommand(dialog);
        viewCommands.beforeApply(openNearestWashDialogCommand);

        if (hasNotView()) {
            return;
        }

        Iterator<WashViewCamera> it = views.iterator();
        while (it.hasNext()) {
            it.next().openNearestWashDialog(dialog);
        }

        viewCommands.afterApply(openNearestWashDialogCommand);
    }

    public class OpenWashDetailActivityCommand extends ViewCommand<WashViewCamera> {
        /**
         * Stores only the locationId string, so replaying openWashDetailActivity repeats it with
         * that same id.
         */
        public final String locationId;

        OpenWashDetailActivityCommand(String locationId) {
            super("openWashDetailActivity", SingleStateStrategy.class);
            this.locationId = locationId;
        }

        @Override
        public void apply(WashViewCamera mvpView) {
            mvpView.openWashDetailActivity(locationId);
        }
    }

    @Override
    public void openWashDetailActivity(String locationId) {
        OpenWashDetailActivityCommand openWashDetailActivityCommand = new OpenWashDetailActivityCommand(locationId);
        viewCommands.beforeApply(openWashDetailActivityCommand);

        if (hasNotView()) {
            return;
        }

        Iterator<WashViewCamera> it = views.iterator();
        while (it.hasNext()) {
            it.next().openWashDetailActivity(locationId);
        }

        viewCommands.afterApply(openWashDetailActivityCommand);
    }

    /**
     * All five arguments are captured together. A replay repeats washCar with exactly the values
     * of the call that queued it, in the same parameter order.
     */
    public class WashCarCommand extends ViewCommand<WashViewCamera> {
        public final String code;
        public final LocationDisplayEnum pinPadType;
        public final boolean subscription;
        public final String transactionId;
        public final String productName;

        WashCarCommand(String code, LocationDisplayEnum pinPadType, boolean subscription, String transactionId, String productName) {
            super("washCar", SingleStateStrategy.class);
            this.code = code;
            this.pinPadType = pinPadType;
            this.subscription = subscription;
            this.transactionId = transactionId;
            this.productName = productName;
        }

        @Override
        public void apply(WashViewCamera mvpView) {
            mvpView.washCar(code, pinPadType, subscription, transactionId, productName);
        }
    }

    @Override
    public void washCar(String code, LocationDisplayEnum pinPadType, boolean subscription, String transactionId, String productName) {
        // Example: washCar(code, type, true, id, name) made while detached, followed by
        // showError(e), leaves only showError queued. The attaching view does not receive washCar.
        WashCarCommand washCarCommand = new WashCarCommand(code, pinPadType, subscription, transactionId, productName);
        viewCommands.beforeApply(washCarCommand);

        if (hasNotView()) {
            return;
        }

        Iterator<WashViewCamera> it = views.iterator();
        while (it.hasNext()) {
            it.next().washCar(code, pinPadType, subscription, transactionId, productName);
        }

        viewCommands.afterApply(washCarCommand);
    }

    public class ShowErrorCommand extends ViewCommand<WashViewCamera> {
        /**
         * Keeps the error for replay. It is separate from onError's command, but competes for the
         * same single queue slot.
         */
        public final Throwable error;

        ShowErrorCommand(Throwable error) {
            super("showError", SingleStateStrategy.class);
            this.error = error;
        }

        @Override
        public void apply(WashViewCamera mvpView) {
            mvpView.showError(error);
        }
    }

    @Override
    public void showError(Throwable error) {
        ShowErrorCommand showErrorCommand = new ShowErrorCommand(error);
        viewCommands.beforeApply(showErrorCommand);

        if (hasNotView()) {
            return;
        }

        Iterator<WashViewCamera> it = views.iterator();
        while (it.hasNext()) {
            it.next().showError(error);
        }

        viewCommands.afterApply(showErrorCommand);
    }

    public class StopRefreshingCommand extends ViewCommand<WashViewCamera> {
        /**
         * The isError flag is passed through unchanged. A replay calls stopRefreshing with the
         * value from the most recent call.
         */
        public final boolean isError;

        StopRefreshingCommand(boolean isError) {
            super("stopRefreshing", SingleStateStrategy.class);
            this.isError = isError;
        }

        @Override
        public void apply(WashViewCamera mvpView) {
            mvpView.stopRefreshing(isError);
        }
    }

    @Override
    public void stopRefreshing(boolean isError) {
        StopRefreshingCommand stopRefreshingCommand = new StopRefreshingCommand(isError);
        viewCommands.beforeApply(stopRefreshingCommand);

        if (hasNotView()) {
            return;
        }

        Iterator<WashViewCamera> it = views.iterator();
        while (it.hasNext()) {
            it.next().stopRefreshing(isError);
        }

        viewCommands.afterApply(stopRefreshingCommand);
    }

    public class ShowConfirmDialogCommand extends ViewCommand<WashViewCamera> {
        /**
         * Stores the code string of one showConfirmDialog call for replay on attach.
         */
        public final String code;

        ShowConfirmDialogCommand(String code) {
            super("showConfirmDialog", SingleStateStrategy.class);
            this.code = code;
        }

        @Override
        public void apply(WashViewCamera mvpView) {
            mvpView.showConfirmDialog(code);
        }
    }

    @Override
    public void showConfirmDialog(String code) {
        ShowConfirmDialogCommand showConfirmDialogCommand = new ShowConfirmDialogCommand(code);
        viewCommands.beforeApply(showConfirmDialogCommand);

        if (hasNotView()) {
            return;
        }

        Iterator<WashViewCamera> it = views.iterator();
        while (it.hasNext()) {
            it.next().showConfirmDialog(code);
        }

        viewCommands.afterApply(showConfirmDialogCommand);
    }

    public class ShowMessageDialogCommand extends ViewCommand<WashViewCamera> {
        public final String title;
        public final String content;
        /**
         * messageId is a boxed Long, so null can be stored and replayed as null; nothing here
         * unboxes it.
         */
        public final Long messageId;

        ShowMessageDialogCommand(String title, String content, Long messageId) {
            super("showMessageDialog", SingleStateStrategy.class);
            this.title = title;
            this.content = content;
            this.messageId = messageId;
        }

        @Override
        public void apply(WashViewCamera mvpView) {
            mvpView.showMessageDialog(title, content, messageId);
        }
    }

    @Override
    public void showMessageDialog(String title, String content, Long messageId) {
        ShowMessageDialogCommand showMessageDialogCommand = new ShowMessageDialogCommand(title, content, messageId);
        viewCommands.beforeApply(showMessageDialogCommand);

        if (hasNotView()) {
            return;
        }

        Iterator<WashViewCamera> it = views.iterator();
        while (it.hasNext()) {
            it.next().showMessageDialog(title, content, messageId);
        }

        viewCommands.afterApply(showMessageDialogCommand);
    }

    public class CheckCurrentWashTheSameStateCommand extends ViewCommand<WashViewCamera> {
        /**
         * Keeps the controllerName of one checkCurrentWashTheSameState call so it can be replayed.
         */
        public final String controllerName;

        CheckCurrentWashTheSameStateCommand(String controllerName) {
            super("checkCurrentWashTheSameState", SingleStateStrategy.class);
            this.controllerName = controllerName;
        }

        @Override
        public void apply(WashViewCamera mvpView) {
            mvpView.checkCurrentWashTheSameState(controllerName);
        }
    }

    @Override
    public void checkCurrentWashTheSameState(String controllerName) {
        CheckCurrentWashTheSameStateCommand checkCurrentWashTheSameStateCommand = new CheckCurrentWashTheSameStateCommand(controllerName);
        viewCommands.beforeApply(checkCurrentWashTheSameStateCommand);

        if (hasNotView()) {
            return;
        }

        Iterator<WashViewCamera> it = views.iterator();
        while (it.hasNext()) {
            it.next().checkCurrentWashTheSameState(controllerName);
        }

        // Like every command here, this one stays queued after delivery until any other
        // WashViewCamera method is called on this state.
        viewCommands.afterApply(checkCurrentWashTheSameStateCommand);
    }
}
