/*
 * Relays each SignUpView call from the sign-up presenter to the currently attached views through
 * Moxy's view state. All eight overrides follow one path: they wrap the arguments in a matching
 * command and pass it to viewCommands.beforeApply. They return when no view is attached, otherwise
 * call the same method on every attached view and then call afterApply. Each command also keeps
 * its arguments so that apply can replay them on a single view. Every command is tagged with
 * SkipStrategy, so none is kept for views attached after the call.
 */
package com.jalvolio.cwf.ui.presenters.signup_presenter

import com.jalvolio.cwf.models.internal_models.ButtonStateEnum
import com.jalvolio.cwf.models.internal_models.UserDataField
import com.jalvolio.cwf.models.network_models.AuthorizationInfo
import com.jalvolio.cwf.models.network_models.SignOnRequestBody
import com.jalvolio.cwf.util.custom_views.PromoCodeInput

import moxy.viewstate.MvpViewState
import moxy.viewstate.ViewCommand
import moxy.viewstate.strategy.SkipStrategy

/**
 * Implements SignUpView by forwarding, so the presenter can call it whether or not a screen is
 * attached.
 */
class `SignUpView$$State` : MvpViewState<SignUpView>(), SignUpView {

    /**
     * Keeps both the AuthorizationInfo and the SignOnRequestBody, so the view receives them
     * together in one call.
     */
    inner class SuccessCommand(val info: AuthorizationInfo, val body: SignOnRequestBody): ViewCommand<SignUpView>("success", SkipStrategy::class.java) {
        override fun apply(view: SignUpView) {
            view.success(info, body)
        }
    }

    override fun success(info: AuthorizationInfo, body: SignOnRequestBody) {
        val command = SuccessCommand(info, body)
        viewCommands.beforeApply(command)
        // Without an attached view the success result is dropped here, since SkipStrategy stored
        // nothing in beforeApply.
        if (hasNotView()) return

        views.forEach { view ->
            view.success(info, body)
        }

        viewCommands.afterApply(command)
    }

    /**
     * Holds the Throwable itself, so the view decides how to present it; isConfigError is passed
     * through unchanged.
     */
    inner class FailedCommand(val error: Throwable, val isConfigError: Boolean): ViewCommand<SignUpView>("failed", SkipStrategy::class.java) {
        override fun apply(view: SignUpView) {
            view.failed(error, isConfigError)
        }
    }

    override fun failed(error: Throwable, isConfigError: Boolean) {
        val command = FailedCommand(error, isConfigError)
        viewCommands.beforeApply(command)
        if (hasNotView()) return

        views.forEach { view ->
            view.failed(error, isConfigError)
        }

        viewCommands.afterApply(command)
    }

    /**
     * Unlike the additional-info screen, this button command carries only the state and no success
     * flag.
     */
    inner class SetButtonStateCommand(val state: ButtonStateEnum): ViewCommand<SignUpView>("setButtonState", SkipStrategy::class.java) {
        override fun apply(view: SignUpView) {
            view.setButtonState(state)
        }
    }

    override fun setButtonState(state: ButtonStateEnum) {
        val command = SetButtonStateCommand(state)
        viewCommands.beforeApply(command)
        if (hasNotView()) return

        views.forEach { view ->
            view.setButtonState(state)
        }

        viewCommands.afterApply(command)
    }

    inner class PromoCodeNewStateCommand(val state: PromoCodeInput.PromoCodeState): ViewCommand<SignUpView>("promoCodeNewState", SkipStrategy::class.java) {
        override fun apply(view: SignUpView) {
            view.promoCodeNewState(state)
        }
    }

    override fun promoCodeNewState(state: PromoCodeInput.PromoCodeState) {
        val command = PromoCodeNewStateCommand(state)
        viewCommands.beforeApply(command)
        if (hasNotView()) return

        views.forEach { view ->
            view.promoCodeNewState(state)
        }

        viewCommands.afterApply(command)
    }

    /**
     * Has no arguments; apply just calls clearPromoStatus on the given view.
     */
    inner class ClearPromoStatusCommand: ViewCommand<SignUpView>("clearPromoStatus", SkipStrategy::class.java) {
        override fun apply(view: SignUpView) {
            view.clearPromoStatus()
        }
    }

    override fun clearPromoStatus() {
        val command = ClearPromoStatusCommand()
        viewCommands.beforeApply(command)
        if (hasNotView()) return

        views.forEach { view ->
            view.clearPromoStatus()
        }

        viewCommands.afterApply(command)
    }

    /**
     * promoCodeNewState and checkState both take a PromoCodeState, but they are separate commands
     * with separate tags, so the view handles them through different methods.
     */
    inner class CheckStateCommand(val state: PromoCodeInput.PromoCodeState): ViewCommand<SignUpView>("checkState", SkipStrategy::class.java) {
        override fun apply(view: SignUpView) {
            view.checkState(state)
        }
    }

    override fun checkState(state: PromoCodeInput.PromoCodeState) {
        val command = CheckStateCommand(state)
        viewCommands.beforeApply(command)
        if (hasNotView()) return

        views.forEach { view ->
            view.checkState(state)
        }

        viewCommands.afterApply(command)
    }

    inner class ShowFieldsCommand(val fields: ArrayList<UserDataField>): ViewCommand<SignUpView>("showFields", SkipStrategy::class.java) {
        override fun apply(view: SignUpView) {
            view.showFields(fields)
        }
    }

    /**
     * The list reference is handed to each view as is, so all attached views receive the same list
     * instance.
     */
    override fun showFields(fields: ArrayList<UserDataField>) {
        val command = ShowFieldsCommand(fields)
        viewCommands.beforeApply(command)
        if (hasNotView()) return

        views.forEach { view ->
            view.showFields(fields)
        }

        viewCommands.afterApply(command)
    }

    inner class GoneProgressCommand: ViewCommand<SignUpView>("goneProgress", SkipStrategy::class.java) {
        override fun apply(view: SignUpView) {
            view.goneProgress()
        }
    }

    override fun goneProgress() {
        val command = GoneProgressCommand()
        viewCommands.beforeApply(command)
        if (hasNotView()) return

        views.forEach { view ->
            view.goneProgress()
        }

        viewCommands.afterApply(command)
    }

    /**
     * isError is forwarded unchanged; the view, not this class, decides how the additional fields
     * show it.
     */
    inner class ChangeAdditionalFieldsErrorStateCommand(val isError: Boolean): ViewCommand<SignUpView>("changeAdditionalFieldsErrorState", SkipStrategy::class.java) {
        override fun apply(view: SignUpView) {
            view.changeAdditionalFieldsErrorState(isError)
        }
    }

    /**
     * This override follows the same sequence as the others: beforeApply, an early return with no
     * view, the call on every view, then afterApply.
     */
    override fun changeAdditionalFieldsErrorState(isError: Boolean) {
        val command = ChangeAdditionalFieldsErrorStateCommand(isError)
        viewCommands.beforeApply(command)
        if (hasNotView()) return

        views.forEach { view ->
            view.changeAdditionalFieldsErrorState(isError)
        }

        viewCommands.afterApply(command)
    }
}
