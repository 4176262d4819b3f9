/*
 * Queues and forwards each call the wash detail presenter makes on its view. Every method builds a
 * command holding its arguments, passes it to the inherited viewCommands queue, calls the same
 * method on each view in the inherited views set, then calls afterApply. All commands use
 * OneExecutionStateStrategy. A call made while a view is attached is removed from the queue right
 * after dispatch. A call made with no view stays queued until Moxy applies it once, through the
 * command's apply, to the next view that attaches. Calls made while detached therefore arrive once
 * each, in call order.
 */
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

import java.util.Iterator;

import moxy.viewstate.MvpViewState;
import moxy.viewstate.ViewCommand;
import moxy.viewstate.strategy.OneExecutionStateStrategy;

/**
 * Implements WashDetailView itself, so the presenter calls these methods as if they were the
 * screen. Real views are reached only through the inherited views set, and commands not yet
 * delivered live in the inherited viewCommands list.
 */
public class WashDetailView$$State extends MvpViewState<WashDetailView> implements WashDetailView {

    /**
     * Holds the tab index as given. Nothing here checks its range, so an index the view cannot use
     * is only met when the view applies it, either right away or at replay.
     */
    public class SetTabPositionCommand extends ViewCommand<WashDetailView> {
        public final int position;

        SetTabPositionCommand(int position) {
            super("setTabPosition", OneExecutionStateStrategy.class);
            this.position = position;
        }

        @Override
        public void apply(WashDetailView mvpView) {
            mvpView.setTabPosition(position);
        }
    }

    @Override
    public void setTabPosition(int position) {
        SetTabPositionCommand setTabPositionCommand = new SetTabPositionCommand(position);
        // The command is queued before the view check. Under OneExecutionStateStrategy this
        // appends it, so a call made with no view attached waits for the next attach instead of
        // being lost.
        viewCommands.beforeApply(setTabPositionCommand);

        // Returning here skips afterApply, which is what leaves the command queued. For example,
        // setTabPosition(2) made while detached reaches the view once, as setTabPosition(2), when
        // it attaches.
        if (hasNotView()) {
            return;
        }

        // Attached views get the method called directly, not through the command's apply; apply
        // runs only when the queue replays to a view that attaches later.
        Iterator<WashDetailView> it = views.iterator();
        while (it.hasNext()) {
            it.next().setTabPosition(position);
        }

        // afterApply takes the command back out of the queue after all attached views have it, so
        // a view attaching afterwards does not get it again. If a view throws in the loop, this
        // line is not reached and the command stays queued for the next attach.
        viewCommands.afterApply(setTabPositionCommand);
    }

    /**
     * Keeps the NearestWashDialog object itself. A dialog passed in while no view is attached
     * stays referenced by this state until a view attaches and the command is applied and removed.
     */
    public class OpenNearestWashDialogCommand extends ViewCommand<WashDetailView> {
        public final NearestWashDialog dialog;

        OpenNearestWashDialogCommand(NearestWashDialog dialog) {
            super("openNearestWashDialog", OneExecutionStateStrategy.class);
            this.dialog = dialog;
        }

        @Override
        public void apply(WashDetailView mvpView) {
            mvpView.openNearestWashDialog(dialog);
        }
    }

    /**
     * With several views attached, the same dialog object is handed to each of them in turn within
     * one call; afterApply then runs once, after the last view.
     */
    @Override
    public void openNearestWashDialog(NearestWashDialog dialog) {
        OpenNearestWashDialogCommand openNearestWashDialogCommand = new OpenNearestWashDialogCommand(dialog);
        viewCommands.beforeApply(openNearestWashDialogCommand);

        if (hasNotView()) {
            return;
        }

        Iterator<WashDetailView> it = views.iterator();
        while (it.hasNext()) {
            it.next().openNearestWashDialog(dialog);
        }

        viewCommands.afterApply(openNearestWashDialogCommand);
    }

    /**
     * Carries no arguments. Called while detached, it still waits in the queue behind any command
     * queued earlier and is applied after them on attach.
     */
    public class DismissBottomSheetCommand extends ViewCommand<WashDetailView> {
        DismissBottomSheetCommand() {
            super("dismissBottomSheet", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(WashDetailView mvpView) {
            mvpView.dismissBottomSheet();
        }
    }

    @Override
    public void dismissBottomSheet() {
        DismissBottomSheetCommand dismissBottomSheetCommand = new DismissBottomSheetCommand();
        viewCommands.beforeApply(dismissBottomSheetCommand);

        if (hasNotView()) {
            return;
        }

        Iterator<WashDetailView> it = views.iterator();
        while (it.hasNext()) {
            it.next().dismissBottomSheet();
        }

        viewCommands.afterApply(dismissBottomSheetCommand);
    }

    /**
     * All four arguments are captured in final fields at call time. A replay therefore uses the
     * type, description flag, transaction code and name from this call, not values the presenter
     * holds later.
     */
    public class ShowBottomMessageCommand extends ViewCommand<WashDetailView> {
        public final LocationDisplayEnum type;
        public final boolean isShowDescription;
        public final String transactionCode;
        public final String name;

        ShowBottomMessageCommand(LocationDisplayEnum type, boolean isShowDescription, String transactionCode, String name) {
            super("showBottomMessage", OneExecutionStateStrategy.class);
            this.type = type;
            this.isShowDescription = isShowDescription;
            this.transactionCode = transactionCode;
            this.name = name;
        }

        @Override
        public void apply(WashDetailView mvpView) {
            mvpView.showBottomMessage(type, isShowDescription, transactionCode, name);
        }
    }

    /**
     * Arguments go to each attached view in the order the interface declares them. The command's
     * apply uses the same order, so live and replayed calls match.
     */
    @Override
    public void showBottomMessage(LocationDisplayEnum type, boolean isShowDescription, String transactionCode, String name) {
        ShowBottomMessageCommand showBottomMessageCommand = new ShowBottomMessageCommand(type, isShowDescription, transactionCode, name);
        viewCommands.beforeApply(showBottomMessageCommand);

        if (hasNotView()) {
            return;
        }

        Iterator<WashDetailView> it = views.iterator();
        while (it.hasNext()) {
            it.next().showBottomMessage(type, isShowDescription, transactionCode, name);
        }

        viewCommands.afterApply(showBottomMessageCommand);
    }

    /**
     * Repeated calls are not merged, because OneExecutionStateStrategy appends each one. Two calls
     * made before a view attaches run showLocationOffDialog twice on that view.
     */
    public class ShowLocationOffDialogCommand extends ViewCommand<WashDetailView> {
        ShowLocationOffDialogCommand() {
            super("showLocationOffDialog", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(WashDetailView mvpView) {
            mvpView.showLocationOffDialog();
        }
    }

    @Override
    public void showLocationOffDialog() {
        ShowLocationOffDialogCommand showLocationOffDialogCommand = new ShowLocationOffDialogCommand();
        viewCommands.beforeApply(showLocationOffDialogCommand);

        if (hasNotView()) {
            return;
        }

        Iterator<WashDetailView> it = views.iterator();
        while (it.hasNext()) {
            it.next().showLocationOffDialog();
        }

        viewCommands.afterApply(showLocationOffDialogCommand);
    }

    /**
     * Once delivered it is removed, so a view that detaches and reattaches after seeing it does
     * not get this dialog call again from this state.
     */
    public class ShowDescriptionDialogCommand extends ViewCommand<WashDetailView> {
        ShowDescriptionDialogCommand() {
            super("showDescriptionDialog", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(WashDetailView mvpView) {
            mvpView.showDescriptionDialog();
        }
    }

    @Override
    public void showDescriptionDialog() {
        ShowDescriptionDialogCommand showDescriptionDialogCommand = new ShowDescriptionDialogCommand();
        viewCommands.beforeApply(showDescriptionDialogCommand);

        if (hasNotView()) {
            return;
        }

        Iterator<WashDetailView> it = views.iterator();
        while (it.hasNext()) {
            it.next().showDescriptionDialog();
        }

        viewCommands.afterApply(showDescriptionDialogCommand);
    }

    /**
     * The far and off location dialogs are separate commands. If both are called while detached,
     * both replay on attach, in the order they were called.
     */
    public class ShowLocationFarDialogCommand extends ViewCommand<WashDetailView> {
        ShowLocationFarDialogCommand() {
            super("showLocationFarDialog", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(WashDetailView mvpView) {
            mvpView.showLocationFarDialog();
        }
    }

    @Override
    public void showLocationFarDialog() {
        ShowLocationFarDialogCommand showLocationFarDialogCommand = new ShowLocationFarDialogCommand();
        viewCommands.beforeApply(showLocationFarDialogCommand);

        if (hasNotView()) {
            return;
        }

        Iterator<WashDetailView> it = views.iterator();
        while (it.hasNext()) {
            it.next().showLocationFarDialog();
        }

        viewCommands.afterApply(showLocationFarDialogCommand);
    }

    /**
     * Each state is kept separately. For example, stateBackButton(false) then
     * stateBackButton(true) while detached are both applied on attach, in that order, so the view
     * ends with true.
     */
    public class StateBackButtonCommand extends ViewCommand<WashDetailView> {
        public final boolean isEnable;

        StateBackButtonCommand(boolean isEnable) {
            super("stateBackButton", OneExecutionStateStrategy.class);
            this.isEnable = isEnable;
        }

        @Override
        public void apply(WashDetailView mvpView) {
            mvpView.stateBackButton(isEnable);
        }
    }

    /**
     * If no view is attached, successive calls pile up rather than replace each other. A presenter
     * that toggles the button many times while detached causes as many calls on attach.
     */
    @Override
    public void stateBackButton(boolean isEnable) {
        StateBackButtonCommand stateBackButtonCommand = new StateBackButtonCommand(isEnable);
        viewCommands.beforeApply(stateBackButtonCommand);

        if (hasNotView()) {
            return;
        }

        Iterator<WashDetailView> it = views.iterator();
        while (it.hasNext()) {
            it.next().stateBackButton(isEnable);
        }

        viewCommands.afterApply(stateBackButtonCommand);
    }

    /**
     * No arguments. A popup opened while detached appears once on attach and is not reopened on a
     * later reattach.
     */
    public class OpenDiscountPopUpCommand extends ViewCommand<WashDetailView> {
        OpenDiscountPopUpCommand() {
            super("openDiscountPopUp", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(WashDetailView mvpView) {
            mvpView.openDiscountPopUp();
        }
    }

    @Override
    public void openDiscountPopUp() {
        OpenDiscountPopUpCommand openDiscountPopUpCommand = new OpenDiscountPopUpCommand();
        viewCommands.beforeApply(openDiscountPopUpCommand);

        if (hasNotView()) {
            return;
        }

        Iterator<WashDetailView> it = views.iterator();
        while (it.hasNext()) {
            it.next().openDiscountPopUp();
        }

        viewCommands.afterApply(openDiscountPopUpCommand);
    }

    /**
     * Later states are appended rather than merged, so every state set while detached is replayed
     * in turn. It is a different command from setButtonState and carries no MainButton.
     */
    public class SetButtonDialogStateCommand extends ViewCommand<WashDetailView> {
        public final ButtonStateEnum state;

        SetButtonDialogStateCommand(ButtonStateEnum state) {
            super("setButtonDialogState", OneExecutionStateStrategy.class);
            this.state = state;
        }

        @Override
        public void apply(WashDetailView mvpView) {
            mvpView.setButtonDialogState(state);
        }
    }

    @Override
    public void setButtonDialogState(ButtonStateEnum state) {
        SetButtonDialogStateCommand setButtonDialogStateCommand = new SetButtonDialogStateCommand(state);
        viewCommands.beforeApply(setButtonDialogStateCommand);

        if (hasNotView()) {
            return;
        }

        Iterator<WashDetailView> it = views.iterator();
        while (it.hasNext()) {
            it.next().setButtonDialogState(state);
        }

        viewCommands.afterApply(setButtonDialogStateCommand);
    }

    /**
     * No arguments. When detached, it replays after any popup command queued before it, keeping
     * the order the presenter used.
     */
    public class DismissPopUpMessageCommand extends ViewCommand<WashDetailView> {
        DismissPopUpMessageCommand() {
            super("dismissPopUpMessage", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(WashDetailView mvpView) {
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

        Iterator<WashDetailView> it = views.iterator();
        while (it.hasNext()) {
            it.next().dismissPopUpMessage();
        }

        viewCommands.afterApply(dismissPopUpMessageCommand);
    }

    /**
     * Forwards the PromoCodeInput.PromoCodeState value unchanged, null included, since neither the
     * command nor the method looks at it.
     */
    public class PromoCodeNewStateCommand extends ViewCommand<WashDetailView> {
        public final PromoCodeInput.PromoCodeState type;

        PromoCodeNewStateCommand(PromoCodeInput.PromoCodeState type) {
            super("promoCodeNewState", OneExecutionStateStrategy.class);
            this.type = type;
        }

        @Override
        public void apply(WashDetailView mvpView) {
            mvpView.promoCodeNewState(type);
        }
    }

    @Override
    public void promoCodeNewState(PromoCodeInput.PromoCodeState type) {
        PromoCodeNewStateCommand promoCodeNewStateCommand = new PromoCodeNewStateCommand(type);
        viewCommands.beforeApply(promoCodeNewStateCommand);

        if (hasNotView()) {
            return;
        }

        Iterator<WashDetailView> it = views.iterator();
        while (it.hasNext()) {
            it.next().promoCodeNewState(type);
        }

        viewCommands.afterApply(promoCodeNewStateCommand);
    }

    /**
     * A connection error raised while no view is attached is delivered once on the next attach,
     * then dropped, so it is not shown again on later reattaches.
     */
    public class ShowConnectionErrorCommand extends ViewCommand<WashDetailView> {
        ShowConnectionErrorCommand() {
            super("showConnectionError", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(WashDetailView mvpView) {
            mvpView.showConnectionError();
        }
    }

    @Override
    public void showConnectionError() {
        ShowConnectionErrorCommand showConnectionErrorCommand = new ShowConnectionErrorCommand();
        viewCommands.beforeApply(showConnectionErrorCommand);

        if (hasNotView()) {
            return;
        }

        Iterator<WashDetailView> it = views.iterator();
        while (it.hasNext()) {
            it.next().showConnectionError();
        }

        viewCommands.afterApply(showConnectionErrorCommand);
    }

    /**
     * Keeps the Throwable reference until delivery, so a queued error, and whatever it references,
     * stays reachable while no view is attached.
     */
    public class ShowErrorCommand extends ViewCommand<WashDetailView> {
        public final Throwable error;

        ShowErrorCommand(Throwable error) {
            super("showError", OneExecutionStateStrategy.class);
            this.error = error;
        }

        @Override
        public void apply(WashDetailView mvpView) {
            mvpView.showError(error);
        }
    }

    @Override
    public void showError(Throwable error) {
        // Nothing here reads the error; a null Throwable is queued and forwarded like any other
        // value.
        ShowErrorCommand showErrorCommand = new ShowErrorCommand(error);
        viewCommands.beforeApply(showErrorCommand);

        if (hasNotView()) {
            return;
        }

        Iterator<WashDetailView> it = views.iterator();
        while (it.hasNext()) {
            it.next().showError(error);
        }

        viewCommands.afterApply(showErrorCommand);
    }

    /**
     * Stores the PromoCodeApplyModel reference, not a copy. If that object changes before a
     * detached view attaches, the replay passes the changed object.
     */
    public class OpenValidationPopUpCommand extends ViewCommand<WashDetailView> {
        public final PromoCodeApplyModel model;

        OpenValidationPopUpCommand(PromoCodeApplyModel model) {
            super("openValidationPopUp", OneExecutionStateStrategy.class);
            this.model = model;
        }

        @Override
        public void apply(WashDetailView mvpView) {
            mvpView.openValidationPopUp(model);
        }
    }

    @Override
    public void openValidationPopUp(PromoCodeApplyModel model) {
        OpenValidationPopUpCommand openValidationPopUpCommand = new OpenValidationPopUpCommand(model);
        viewCommands.beforeApply(openValidationPopUpCommand);

        if (hasNotView()) {
            return;
        }

        Iterator<WashDetailView> it = views.iterator();
        while (it.hasNext()) {
            it.next().openValidationPopUp(model);
        }

        viewCommands.afterApply(openValidationPopUpCommand);
    }

    /**
     * Navigation asked for while no view is attached happens once, when a view next attaches,
     * rather than being lost or repeated on later reattaches.
     */
    public class OpenWashActivityCommand extends ViewCommand<WashDetailView> {
        OpenWashActivityCommand() {
            super("openWashActivity", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(WashDetailView mvpView) {
            mvpView.openWashActivity();
        }
    }

    @Override
    public void openWashActivity() {
        OpenWashActivityCommand openWashActivityCommand = new OpenWashActivityCommand();
        viewCommands.beforeApply(openWashActivityCommand);

        if (hasNotView()) {
            return;
        }

        Iterator<WashDetailView> it = views.iterator();
        while (it.hasNext()) {
            it.next().openWashActivity();
        }

        viewCommands.afterApply(openWashActivityCommand);
    }

    /**
     * Progress visibility is not restored on reattach. A view that attaches after both
     * showProgressBar and hideProgressBar were delivered receives neither from this state.
     */
    public class HideProgressBarCommand extends ViewCommand<WashDetailView> {
        HideProgressBarCommand() {
            super("hideProgressBar", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(WashDetailView mvpView) {
            mvpView.hideProgressBar();
        }
    }

    @Override
    public void hideProgressBar() {
        HideProgressBarCommand hideProgressBarCommand = new HideProgressBarCommand();
        viewCommands.beforeApply(hideProgressBarCommand);

        if (hasNotView()) {
            return;
        }

        Iterator<WashDetailView> it = views.iterator();
        while (it.hasNext()) {
            it.next().hideProgressBar();
        }

        viewCommands.afterApply(hideProgressBarCommand);
    }

    /**
     * The details are delivered once. A view that attaches after this command was applied receives
     * no details from this queue.
     */
    public class OnWashDetailsDataSuccessCommand extends ViewCommand<WashDetailView> {
        public final WashDetailsDataInternal details;

        OnWashDetailsDataSuccessCommand(WashDetailsDataInternal details) {
            super("onWashDetailsDataSuccess", OneExecutionStateStrategy.class);
            this.details = details;
        }

        @Override
        public void apply(WashDetailView mvpView) {
            mvpView.onWashDetailsDataSuccess(details);
        }
    }

    /**
     * While no view is attached, each details call is queued separately. Three loads before attach
     * mean three onWashDetailsDataSuccess calls on the attaching view, oldest first.
     */
    @Override
    public void onWashDetailsDataSuccess(WashDetailsDataInternal details) {
        OnWashDetailsDataSuccessCommand onWashDetailsDataSuccessCommand = new OnWashDetailsDataSuccessCommand(details);
        viewCommands.beforeApply(onWashDetailsDataSuccessCommand);

        if (hasNotView()) {
            return;
        }

        Iterator<WashDetailView> it = views.iterator();
        while (it.hasNext()) {
            it.next().onWashDetailsDataSuccess(details);
        }

        viewCommands.afterApply(onWashDetailsDataSuccessCommand);
    }

    /**
     * The page index passes through unchanged. Two calls while detached, say 1 then 3, are both
     * replayed, leaving the view on page 3.
     */
    public class SetCurrentPageCommand extends ViewCommand<WashDetailView> {
        public final int currentPage;

        SetCurrentPageCommand(int currentPage) {
            super("setCurrentPage", OneExecutionStateStrategy.class);
            this.currentPage = currentPage;
        }

        @Override
        public void apply(WashDetailView mvpView) {
            mvpView.setCurrentPage(currentPage);
        }
    }

    @Override
    public void setCurrentPage(int currentPage) {
        SetCurrentPageCommand setCurrentPageCommand = new SetCurrentPageCommand(currentPage);
        viewCommands.beforeApply(setCurrentPageCommand);

        if (hasNotView()) {
            return;
        }

        Iterator<WashDetailView> it = views.iterator();
        while (it.hasNext()) {
            it.next().setCurrentPage(currentPage);
        }

        viewCommands.afterApply(setCurrentPageCommand);
    }

    /**
     * Keeps the request code and the PlansBundle together, so the activity opened on replay uses
     * the same pair as the original call.
     */
    public class OpenPaymentActivityCommand extends ViewCommand<WashDetailView> {
        public final int requestCode;
        public final PlansBundle details;

        OpenPaymentActivityCommand(int requestCode, PlansBundle details) {
            super("openPaymentActivity", OneExecutionStateStrategy.class);
            this.requestCode = requestCode;
            this.details = details;
        }

        @Override
        public void apply(WashDetailView mvpView) {
            mvpView.openPaymentActivity(requestCode, details);
        }
    }

    /**
     * requestCode and details reach every attached view unchanged. If several views are attached,
     * each is asked to open the payment activity with the same pair.
     */
    @Override
    public void openPaymentActivity(int requestCode, PlansBundle details) {
        OpenPaymentActivityCommand openPaymentActivityCommand = new OpenPaymentActivityCommand(requestCode, details);
        viewCommands.beforeApply(openPaymentActivityCommand);

        if (hasNotView()) {
            return;
        }

        Iterator<WashDetailView> it = views.iterator();
        while (it.hasNext()) {
            it.next().openPaymentActivity(requestCode, details);
        }

        viewCommands.afterApply(openPaymentActivityCommand);
    }

    /**
     * Carries the MainButton instance along with the state, so while queued this command keeps
     * that widget referenced until it is applied and removed.
     */
    public class SetButtonStateCommand extends ViewCommand<WashDetailView> {
        public final ButtonStateEnum state;
        public final MainButton button;

        SetButtonStateCommand(ButtonStateEnum state, MainButton button) {
            super("setButtonState", OneExecutionStateStrategy.class);
            this.state = state;
            this.button = button;
        }

        @Override
        public void apply(WashDetailView mvpView) {
            mvpView.setButtonState(state, button);
        }
    }

    /**
     * The MainButton passed here is handed to every attached view, so with more than one attached
     * they all receive the same instance.
     */
    @Override
    public void setButtonState(ButtonStateEnum state, MainButton button) {
        SetButtonStateCommand setButtonStateCommand = new SetButtonStateCommand(state, button);
        viewCommands.beforeApply(setButtonStateCommand);

        if (hasNotView()) {
            return;
        }

        Iterator<WashDetailView> it = views.iterator();
        while (it.hasNext()) {
            it.next().setButtonState(state, button);
        }

        viewCommands.afterApply(setButtonStateCommand);
    }

    /**
     * No arguments. It is queued like the rest, so a call made with no view runs once on the next
     * attach.
     */
    public class ShowPagesCommand extends ViewCommand<WashDetailView> {
        ShowPagesCommand() {
            super("showPages", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(WashDetailView mvpView) {
            mvpView.showPages();
        }
    }

    @Override
    public void showPages() {
        ShowPagesCommand showPagesCommand = new ShowPagesCommand();
        viewCommands.beforeApply(showPagesCommand);

        if (hasNotView()) {
            return;
        }

        Iterator<WashDetailView> it = views.iterator();
        while (it.hasNext()) {
            it.next().showPages();
        }

        viewCommands.afterApply(showPagesCommand);
    }

    /**
     * No arguments. If called with no view, it waits behind any earlier queued command, so on
     * attach touch is enabled only after those commands have run.
     */
    public class EnableUserTouchCommand extends ViewCommand<WashDetailView> {
        EnableUserTouchCommand() {
            super("enableUserTouch", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(WashDetailView mvpView) {
            mvpView.enableUserTouch();
        }
    }

    @Override
    public void enableUserTouch() {
        EnableUserTouchCommand enableUserTouchCommand = new EnableUserTouchCommand();
        viewCommands.beforeApply(enableUserTouchCommand);

        if (hasNotView()) {
            return;
        }

        Iterator<WashDetailView> it = views.iterator();
        while (it.hasNext()) {
            it.next().enableUserTouch();
        }

        viewCommands.afterApply(enableUserTouchCommand);
    }

    /**
     * The int points value is fixed at call time, while the transaction data, package info and
     * display type are held as references until delivery.
     */
    public class OpenBuyPackageThankYouScreenCommand extends ViewCommand<WashDetailView> {
        public final NWTransactData data;
        public final WashDetailsPackageInfoInternal packageInfo;
        public final int points;
        public final LocationDisplayEnum type;

        OpenBuyPackageThankYouScreenCommand(NWTransactData data, WashDetailsPackageInfoInternal packageInfo, int points, LocationDisplayEnum type) {
            super("openBuyPackageThankYouScreen", OneExecutionStateStrategy.class);
            this.data = data;
            this.packageInfo = packageInfo;
            this.points = points;
            this.type = type;
        }

        @Override
        public void apply(WashDetailView mvpView) {
            mvpView.openBuyPackageThankYouScreen(data, packageInfo, points, type);
        }
    }

    /**
     * Points travel as an int. A negative or zero value is forwarded as is, since nothing here
     * checks it.
     */
    @Override
    public void openBuyPackageThankYouScreen(NWTransactData data, WashDetailsPackageInfoInternal packageInfo, int points, LocationDisplayEnum type) {
        OpenBuyPackageThankYouScreenCommand openBuyPackageThankYouScreenCommand = new OpenBuyPackageThankYouScreenCommand(data, packageInfo, points, type);
        viewCommands.beforeApply(openBuyPackageThankYouScreenCommand);

        if (hasNotView()) {
            return;
        }

        Iterator<WashDetailView> it = views.iterator();
        while (it.hasNext()) {
            it.next().openBuyPackageThankYouScreen(data, packageInfo, points, type);
        }

        viewCommands.afterApply(openBuyPackageThankYouScreenCommand);
    }

    /**
     * Takes the same four arguments as the purchase thank-you command but is a separate class with
     * its own tag. The two thank-you calls therefore never stand in for each other in the queue or
     * at dispatch.
     */
    public class OpenBuyUsePointsPackageThankYouScreenCommand extends ViewCommand<WashDetailView> {
        public final NWTransactData data;
        public final WashDetailsPackageInfoInternal packageInfo;
        public final int points;
        public final LocationDisplayEnum type;

        OpenBuyUsePointsPackageThankYouScreenCommand(NWTransactData data, WashDetailsPackageInfoInternal packageInfo, int points, LocationDisplayEnum type) {
            super("openBuyUsePointsPackageThankYouScreen", OneExecutionStateStrategy.class);
            this.data = data;
            this.packageInfo = packageInfo;
            this.points = points;
            this.type = type;
        }

        @Override
        public void apply(WashDetailView mvpView) {
            mvpView.openBuyUsePointsPackageThankYouScreen(data, packageInfo, points, type);
        }
    }

    @Override
    public void openBuyUsePointsPackageThankYouScreen(NWTransactData data, WashDetailsPackageInfoInternal packageInfo, int points, LocationDisplayEnum type) {
        OpenBuyUsePointsPackageThankYouScreenCommand openBuyUsePointsPackageThankYouScreenCommand = new OpenBuyUsePointsPackageThankYouScreenCommand(data, packageInfo, points, type);
        viewCommands.beforeApply(openBuyUsePointsPackageThankYouScreenCommand);

        if (hasNotView()) {
            return;
        }

        Iterator<WashDetailView> it = views.iterator();
        while (it.hasNext()) {
            it.next().openBuyUsePointsPackageThankYouScreen(data, packageInfo, points, type);
        }

        viewCommands.afterApply(openBuyUsePointsPackageThankYouScreenCommand);
    }

    /**
     * showTutorials is an int passed through without interpretation; this state neither treats it
     * as a flag nor checks its range.
     */
    public class StartPaymentInfoActivityCommand extends ViewCommand<WashDetailView> {
        public final int showTutorials;

        StartPaymentInfoActivityCommand(int showTutorials) {
            super("startPaymentInfoActivity", OneExecutionStateStrategy.class);
            this.showTutorials = showTutorials;
        }

        @Override
        public void apply(WashDetailView mvpView) {
            mvpView.startPaymentInfoActivity(showTutorials);
        }
    }

    @Override
    public void startPaymentInfoActivity(int showTutorials) {
        StartPaymentInfoActivityCommand startPaymentInfoActivityCommand = new StartPaymentInfoActivityCommand(showTutorials);
        viewCommands.beforeApply(startPaymentInfoActivityCommand);

        if (hasNotView()) {
            return;
        }

        Iterator<WashDetailView> it = views.iterator();
        while (it.hasNext()) {
            it.next().startPaymentInfoActivity(showTutorials);
        }

        viewCommands.afterApply(startPaymentInfoActivityCommand);
    }

    /**
     * Holds the PlansBundle for the popup until delivery. Calls made while detached are each kept,
     * not collapsed to the latest one.
     */
    public class ShowChangeSubscriptionPopUpCommand extends ViewCommand<WashDetailView> {
        public final PlansBundle bundle;

        ShowChangeSubscriptionPopUpCommand(PlansBundle bundle) {
            super("showChangeSubscriptionPopUp", OneExecutionStateStrategy.class);
            this.bundle = bundle;
        }

        @Override
        public void apply(WashDetailView mvpView) {
            mvpView.showChangeSubscriptionPopUp(bundle);
        }
    }

    @Override
    public void showChangeSubscriptionPopUp(PlansBundle bundle) {
        ShowChangeSubscriptionPopUpCommand showChangeSubscriptionPopUpCommand = new ShowChangeSubscriptionPopUpCommand(bundle);
        viewCommands.beforeApply(showChangeSubscriptionPopUpCommand);

        if (hasNotView()) {
            return;
        }

        Iterator<WashDetailView> it = views.iterator();
        while (it.hasNext()) {
            it.next().showChangeSubscriptionPopUp(bundle);
        }

        viewCommands.afterApply(showChangeSubscriptionPopUpCommand);
    }

    /**
     * message and isError travel together. For example, showPopUp(text, true) made while detached
     * is shown once, still flagged as an error, when a view attaches.
     */
    public class ShowPopUpCommand extends ViewCommand<WashDetailView> {
        public final String message;
        public final boolean isError;

        ShowPopUpCommand(String message, boolean isError) {
            super("showPopUp", OneExecutionStateStrategy.class);
            this.message = message;
            this.isError = isError;
        }

        @Override
        public void apply(WashDetailView mvpView) {
            mvpView.showPopUp(message, isError);
        }
    }

    /**
     * Popups are not merged. Calling showPopUp twice while detached shows two popups, one after
     * the other, on the next attach.
     */
    @Override
    public void showPopUp(String message, boolean isError) {
        ShowPopUpCommand showPopUpCommand = new ShowPopUpCommand(message, isError);
        viewCommands.beforeApply(showPopUpCommand);

        if (hasNotView()) {
            return;
        }

        Iterator<WashDetailView> it = views.iterator();
        while (it.hasNext()) {
            it.next().showPopUp(message, isError);
        }

        viewCommands.afterApply(showPopUpCommand);
    }

    /**
     * Order matters on replay. showProgressBar then hideProgressBar while detached leaves both
     * queued, and the attaching view runs show then hide, ending hidden; the reverse call order
     * leaves it showing.
     */
    public class ShowProgressBarCommand extends ViewCommand<WashDetailView> {
        ShowProgressBarCommand() {
            super("showProgressBar", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(WashDetailView mvpView) {
            mvpView.showProgressBar();
        }
    }

    @Override
    public void showProgressBar() {
        ShowProgressBarCommand showProgressBarCommand = new ShowProgressBarCommand();
        viewCommands.beforeApply(showProgressBarCommand);

        if (hasNotView()) {
            return;
        }

        Iterator<WashDetailView> it = views.iterator();
        while (it.hasNext()) {
            it.next().showProgressBar();
        }

        viewCommands.afterApply(showProgressBarCommand);
    }

    /**
     * The code String is stored and forwarded as given, with no check for null.
     */
    public class ThankYouScreenOpenCommand extends ViewCommand<WashDetailView> {
        public final String code;

        ThankYouScreenOpenCommand(String code) {
            super("thankYouScreenOpen", OneExecutionStateStrategy.class);
            this.code = code;
        }

        @Override
        public void apply(WashDetailView mvpView) {
            mvpView.thankYouScreenOpen(code);
        }
    }

    @Override
    public void thankYouScreenOpen(String code) {
        ThankYouScreenOpenCommand thankYouScreenOpenCommand = new ThankYouScreenOpenCommand(code);
        viewCommands.beforeApply(thankYouScreenOpenCommand);

        if (hasNotView()) {
            return;
        }

        Iterator<WashDetailView> it = views.iterator();
        while (it.hasNext()) {
            it.next().thankYouScreenOpen(code);
        }

        viewCommands.afterApply(thankYouScreenOpenCommand);
    }

    /**
     * The url is forwarded without parsing. Whatever the view does with a malformed value happens
     * at delivery, which for a detached call is the next attach.
     */
    public class OpenInBrowserCommand extends ViewCommand<WashDetailView> {
        public final String url;

        OpenInBrowserCommand(String url) {
            super("openInBrowser", OneExecutionStateStrategy.class);
            this.url = url;
        }

        @Override
        public void apply(WashDetailView mvpView) {
            mvpView.openInBrowser(url);
        }
    }

    @Override
    public void openInBrowser(String url) {
        OpenInBrowserCommand openInBrowserCommand = new OpenInBrowserCommand(url);
        viewCommands.beforeApply(openInBrowserCommand);

        if (hasNotView()) {
            return;
        }

        Iterator<WashDetailView> it = views.iterator();
        while (it.hasNext()) {
            it.next().openInBrowser(url);
        }

        viewCommands.afterApply(openInBrowserCommand);
    }

    public class OpenInPhoneBookCommand extends ViewCommand<WashDetailView> {
        public final String phone;

        OpenInPhoneBookCommand(String phone) {
            super("openInPhoneBook", OneExecutionStateStrategy.class);
            this.phone = phone;
        }

        @Override
        public void apply(WashDetailView mvpView) {
            mvpView.openInPhoneBook(phone);
        }
    }

    @Override
    public void openInPhoneBook(String phone) {
        OpenInPhoneBookCommand openInPhoneBookCommand = new OpenInPhoneBookCommand(phone);
        viewCommands.beforeApply(openInPhoneBookCommand);

        if (hasNotView()) {
            return;
        }

        Iterator<WashDetailView> it = views.iterator();
        while (it.hasNext()) {
            it.next().openInPhoneBook(phone);
        }

        viewCommands.afterApply(openInPhoneBookCommand);
    }

    /**
     * A permission request made while detached is issued once on the next attach and then removed,
     * so it is not repeated on later reattaches.
     */
    public class RequestCameraPermissionCommand extends ViewCommand<WashDetailView> {
        RequestCameraPermissionCommand() {
            super("requestCameraPermission", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(WashDetailView mvpView) {
            mvpView.requestCameraPermission();
        }
    }

    @Override
    public void requestCameraPermission() {
        RequestCameraPermissionCommand requestCameraPermissionCommand = new RequestCameraPermissionCommand();
        viewCommands.beforeApply(requestCameraPermissionCommand);

        if (hasNotView()) {
            return;
        }

        Iterator<WashDetailView> it = views.iterator();
        while (it.hasNext()) {
            it.next().requestCameraPermission();
        }

        viewCommands.afterApply(requestCameraPermissionCommand);
    }

    public class ShowWorkTimeCommand extends ViewCommand<WashDetailView> {
        ShowWorkTimeCommand() {
            super("showWorkTime", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(WashDetailView mvpView) {
            mvpView.showWorkTime();
        }
    }

    @Override
    public void showWorkTime() {
        ShowWorkTimeCommand showWorkTimeCommand = new ShowWorkTimeCommand();
        viewCommands.beforeApply(showWorkTimeCommand);

        if (hasNotView()) {
            return;
        }

        Iterator<WashDetailView> it = views.iterator();
        while (it.hasNext()) {
            it.next().showWorkTime();
        }

        viewCommands.afterApply(showWorkTimeCommand);
    }

    /**
     * goValidator is forwarded as is; this state gives the boolean no meaning of its own.
     */
    public class SetScanErrorMessagePinOneCommand extends ViewCommand<WashDetailView> {
        public final boolean goValidator;

        SetScanErrorMessagePinOneCommand(boolean goValidator) {
            super("setScanErrorMessagePinOne", OneExecutionStateStrategy.class);
            this.goValidator = goValidator;
        }

        @Override
        public void apply(WashDetailView mvpView) {
            mvpView.setScanErrorMessagePinOne(goValidator);
        }
    }

    @Override
    public void setScanErrorMessagePinOne(boolean goValidator) {
        SetScanErrorMessagePinOneCommand setScanErrorMessagePinOneCommand = new SetScanErrorMessagePinOneCommand(goValidator);
        viewCommands.beforeApply(setScanErrorMessagePinOneCommand);

        if (hasNotView()) {
            return;
        }

        Iterator<WashDetailView> it = views.iterator();
        while (it.hasNext()) {
            it.next().setScanErrorMessagePinOne(goValidator);
        }

        viewCommands.afterApply(setScanErrorMessagePinOneCommand);
    }

    /**
     * A scan result that arrives with no view attached stays queued and is handed over once, so it
     * is neither lost nor applied twice.
     */
    public class CameraScanResultPinPadOneCommand extends ViewCommand<WashDetailView> {
        public final String scanBarcode;

        CameraScanResultPinPadOneCommand(String scanBarcode) {
            super("cameraScanResultPinPadOne", OneExecutionStateStrategy.class);
            this.scanBarcode = scanBarcode;
        }

        @Override
        public void apply(WashDetailView mvpView) {
            mvpView.cameraScanResultPinPadOne(scanBarcode);
        }
    }

    /**
     * Every attached view receives the same scanBarcode string within this one call; the command
     * is removed only after the last of them returns.
     */
    @Override
    public void cameraScanResultPinPadOne(String scanBarcode) {
        CameraScanResultPinPadOneCommand cameraScanResultPinPadOneCommand = new CameraScanResultPinPadOneCommand(scanBarcode);
        viewCommands.beforeApply(cameraScanResultPinPadOneCommand);

        if (hasNotView()) {
            return;
        }

        Iterator<WashDetailView> it = views.iterator();
        while (it.hasNext()) {
            it.next().cameraScanResultPinPadOne(scanBarcode);
        }

        viewCommands.afterApply(cameraScanResultPinPadOneCommand);
    }

    /**
     * Separate from the PinPadOne command in class and tag. Which view method runs depends only on
     * which method the presenter called.
     */
    public class CameraScanResultPinPadFourCommand extends ViewCommand<WashDetailView> {
        public final String scanData;

        CameraScanResultPinPadFourCommand(String scanData) {
            super("cameraScanResultPinPadFour", OneExecutionStateStrategy.class);
            this.scanData = scanData;
        }

        @Override
        public void apply(WashDetailView mvpView) {
            mvpView.cameraScanResultPinPadFour(scanData);
        }
    }

    @Override
    public void cameraScanResultPinPadFour(String scanData) {
        CameraScanResultPinPadFourCommand cameraScanResultPinPadFourCommand = new CameraScanResultPinPadFourCommand(scanData);
        viewCommands.beforeApply(cameraScanResultPinPadFourCommand);

        if (hasNotView()) {
            return;
        }

        Iterator<WashDetailView> it = views.iterator();
        while (it.hasNext()) {
            it.next().cameraScanResultPinPadFour(scanData);
        }

        viewCommands.afterApply(cameraScanResultPinPadFourCommand);
    }

    /**
     * The code is held in the command until delivery. Two confirm dialogs requested while detached
     * both open on attach, in call order.
     */
    public class ShowConfirmDialogCommand extends ViewCommand<WashDetailView> {
        public final String code;

        ShowConfirmDialogCommand(String code) {
            super("showConfirmDialog", OneExecutionStateStrategy.class);
            this.code = code;
        }

        @Override
        public void apply(WashDetailView mvpView) {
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

        Iterator<WashDetailView> it = views.iterator();
        while (it.hasNext()) {
            it.next().showConfirmDialog(code);
        }

        viewCommands.afterApply(showConfirmDialogCommand);
    }

    /**
     * Distinct from thankYouScreenOpen, which carries a code; this command carries nothing and
     * calls startThankYouScreen.
     */
    public class StartThankYouScreenCommand extends ViewCommand<WashDetailView> {
        StartThankYouScreenCommand() {
            super("startThankYouScreen", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(WashDetailView mvpView) {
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

        Iterator<WashDetailView> it = views.iterator();
        while (it.hasNext()) {
            it.next().startThankYouScreen();
        }

        viewCommands.afterApply(startThankYouScreenCommand);
    }

    /**
     * Follows the same one-shot rule as the other dialogs: a close-scan dialog requested while
     * detached opens once on attach.
     */
    public class ShowCloseScanDialogCommand extends ViewCommand<WashDetailView> {
        ShowCloseScanDialogCommand() {
            super("showCloseScanDialog", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(WashDetailView mvpView) {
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

        Iterator<WashDetailView> it = views.iterator();
        while (it.hasNext()) {
            it.next().showCloseScanDialog();
        }

        viewCommands.afterApply(showCloseScanDialogCommand);
    }

    /**
     * Closing commands are one-shot too. hideProgressDialog called while no view is attached still
     * reaches the next view once.
     */
    public class HideProgressDialogCommand extends ViewCommand<WashDetailView> {
        HideProgressDialogCommand() {
            super("hideProgressDialog", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(WashDetailView mvpView) {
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

        Iterator<WashDetailView> it = views.iterator();
        while (it.hasNext()) {
            it.next().hideProgressDialog();
        }

        viewCommands.afterApply(hideProgressDialogCommand);
    }

    /**
     * Holds the validator response under result. Its tag is onSuccess, separate from
     * onSuccessPinPadFour, which also carries the scanned text.
     */
    public class OnSuccessCommand extends ViewCommand<WashDetailView> {
        public final NWQrValidatorResponse result;

        OnSuccessCommand(NWQrValidatorResponse result) {
            super("onSuccess", OneExecutionStateStrategy.class);
            this.result = result;
        }

        @Override
        public void apply(WashDetailView mvpView) {
            mvpView.onSuccess(result);
        }
    }

    /**
     * A null result is queued and forwarded unchanged; no check stands between the presenter and
     * the view.
     */
    @Override
    public void onSuccess(NWQrValidatorResponse result) {
        OnSuccessCommand onSuccessCommand = new OnSuccessCommand(result);
        viewCommands.beforeApply(onSuccessCommand);

        if (hasNotView()) {
            return;
        }

        Iterator<WashDetailView> it = views.iterator();
        while (it.hasNext()) {
            it.next().onSuccess(result);
        }

        viewCommands.afterApply(onSuccessCommand);
    }

    /**
     * Keeps the Throwable until delivery, like showError, but under its own tag and class, so the
     * view's onError, not showError, receives it.
     */
    public class OnErrorCommand extends ViewCommand<WashDetailView> {
        public final Throwable throwable;

        OnErrorCommand(Throwable throwable) {
            super("onError", OneExecutionStateStrategy.class);
            this.throwable = throwable;
        }

        @Override
        public void apply(WashDetailView mvpView) {
            mvpView.onError(throwable);
        }
    }

    @Override
    public void onError(Throwable throwable) {
        OnErrorCommand onErrorCommand = new OnErrorCommand(throwable);
        viewCommands.beforeApply(onErrorCommand);

        if (hasNotView()) {
            return;
        }

        Iterator<WashDetailView> it = views.iterator();
        while (it.hasNext()) {
            it.next().onError(throwable);
        }

        viewCommands.afterApply(onErrorCommand);
    }

    /**
     * Pairs the validator response with the scan text in one command, so on replay the view
     * receives both values from the same call.
     */
    public class OnSuccessPinPadFourCommand extends ViewCommand<WashDetailView> {
        public final NWQrValidatorResponse response;
        public final String scanResult;

        OnSuccessPinPadFourCommand(NWQrValidatorResponse response, String scanResult) {
            super("onSuccessPinPadFour", OneExecutionStateStrategy.class);
            this.response = response;
            this.scanResult = scanResult;
        }

        @Override
        public void apply(WashDetailView mvpView) {
            mvpView.onSuccessPinPadFour(response, scanResult);
        }
    }

    /**
     * response and scanResult are forwarded in that order to each attached view, matching the
     * command's own apply.
     */
    @Override
    public void onSuccessPinPadFour(NWQrValidatorResponse response, String scanResult) {
        OnSuccessPinPadFourCommand onSuccessPinPadFourCommand = new OnSuccessPinPadFourCommand(response, scanResult);
        viewCommands.beforeApply(onSuccessPinPadFourCommand);

        if (hasNotView()) {
            return;
        }

        Iterator<WashDetailView> it = views.iterator();
        while (it.hasNext()) {
            it.next().onSuccessPinPadFour(response, scanResult);
        }

        viewCommands.afterApply(onSuccessPinPadFourCommand);
    }

    /**
     * The PinPadFourCodeStatusEnum and the transaction code are captured together in final fields;
     * neither is checked here.
     */
    public class OpenConfirmWashActivityCommand extends ViewCommand<WashDetailView> {
        public final PinPadFourCodeStatusEnum type;
        public final String transactionCode;

        OpenConfirmWashActivityCommand(PinPadFourCodeStatusEnum type, String transactionCode) {
            super("openConfirmWashActivity", OneExecutionStateStrategy.class);
            this.type = type;
            this.transactionCode = transactionCode;
        }

        @Override
        public void apply(WashDetailView mvpView) {
            mvpView.openConfirmWashActivity(type, transactionCode);
        }
    }

    @Override
    public void openConfirmWashActivity(PinPadFourCodeStatusEnum type, String transactionCode) {
        OpenConfirmWashActivityCommand openConfirmWashActivityCommand = new OpenConfirmWashActivityCommand(type, transactionCode);
        viewCommands.beforeApply(openConfirmWashActivityCommand);

        if (hasNotView()) {
            return;
        }

        Iterator<WashDetailView> it = views.iterator();
        while (it.hasNext()) {
            it.next().openConfirmWashActivity(type, transactionCode);
        }

        viewCommands.afterApply(openConfirmWashActivityCommand);
    }

    /**
     * Like openValidationPopUp, it holds a PromoCodeApplyModel reference. If both are called while
     * detached, both replay in call order.
     */
    public class ChangeDiscountPopUpCommand extends ViewCommand<WashDetailView> {
        public final PromoCodeApplyModel model;

        ChangeDiscountPopUpCommand(PromoCodeApplyModel model) {
            super("changeDiscountPopUp", OneExecutionStateStrategy.class);
            this.model = model;
        }

        @Override
        public void apply(WashDetailView mvpView) {
            mvpView.changeDiscountPopUp(model);
        }
    }

    /**
     * As in every method here, afterApply is reached only when at least one view was attached;
     * otherwise the command stays queued for the next attach.
     */
    @Override
    public void changeDiscountPopUp(PromoCodeApplyModel model) {
        ChangeDiscountPopUpCommand changeDiscountPopUpCommand = new ChangeDiscountPopUpCommand(model);
        viewCommands.beforeApply(changeDiscountPopUpCommand);

        if (hasNotView()) {
            return;
        }

        Iterator<WashDetailView> it = views.iterator();
        while (it.hasNext()) {
            it.next().changeDiscountPopUp(model);
        }

        viewCommands.afterApply(changeDiscountPopUpCommand);
    }

}
