/*
 * Relays each AdditionalInfoView call from a presenter to the currently attached views through
 * Moxy's view-state mechanism. Every override wraps its arguments in a matching ViewCommand and
 * hands it to viewCommands.beforeApply. It stops there if no view is attached. Otherwise it calls
 * the same method on every attached view and finishes with afterApply. The command objects carry
 * the arguments so that apply can replay them, but all five use SkipStrategy, so nothing is queued
 * and calls made while no view is attached are lost.
 */
package com.jalvolio.cwf.ui.presenters.additional_info

import com.jalvolio.cwf.models.internal_models.ButtonStateEnum
import com.jalvolio.cwf.models.internal_models.UserDataField

import moxy.viewstate.MvpViewState
import moxy.viewstate.ViewCommand
import moxy.viewstate.strategy.SkipStrategy

class `AdditionalInfoView$$State` : MvpViewState<AdditionalInfoView>(), AdditionalInfoView {

    /**
     * The string tag names the view method, and apply replays the captured list on one view; Moxy
     * calls apply when it restores queued commands.
     */
    inner class ShowFieldsCommand(val fields: ArrayList<UserDataField>): ViewCommand<AdditionalInfoView>("showFields", SkipStrategy::class.java) {
        override fun apply(view: AdditionalInfoView) {
            view.showFields(fields)
        }
    }

    override fun showFields(fields: ArrayList<UserDataField>) {
        val command = ShowFieldsCommand(fields)
        // beforeApply must run before the attachment check, so the strategy sees the command even
        // when no view is there to receive it.
        viewCommands.beforeApply(command)
        if (hasNotView()) return

        views.forEach { view ->
            view.showFields(fields)
        }

        // afterApply runs only after at least one view received the call, letting the strategy
        // adjust the queue once delivery has happened.
        viewCommands.afterApply(command)
    }

    inner class SetButtonStateCommand(val state: ButtonStateEnum, val isSuccess: Boolean): ViewCommand<AdditionalInfoView>("setButtonState", SkipStrategy::class.java) {
        override fun apply(view: AdditionalInfoView) {
            view.setButtonState(state, isSuccess)
        }
    }

    /**
     * isSuccess has no default in this override; callers that omit it get false from the interface
     * declaration.
     */
    override fun setButtonState(state: ButtonStateEnum, isSuccess: Boolean) {
        val command = SetButtonStateCommand(state, isSuccess)
        viewCommands.beforeApply(command)
        if (hasNotView()) return

        views.forEach { view ->
            view.setButtonState(state, isSuccess)
        }

        viewCommands.afterApply(command)
    }

    inner class ShowErrorCommand(val isConfigError: Boolean): ViewCommand<AdditionalInfoView>("showError", SkipStrategy::class.java) {
        override fun apply(view: AdditionalInfoView) {
            view.showError(isConfigError)
        }
    }

    override fun showError(isConfigError: Boolean) {
        val command = ShowErrorCommand(isConfigError)
        viewCommands.beforeApply(command)
        if (hasNotView()) return

        views.forEach { view ->
            view.showError(isConfigError)
        }

        viewCommands.afterApply(command)
    }

    inner class ConnectionErrorCommand(val isLoadingField: Boolean): ViewCommand<AdditionalInfoView>("connectionError", SkipStrategy::class.java) {
        override fun apply(view: AdditionalInfoView) {
            view.connectionError(isLoadingField)
        }
    }

    override fun connectionError(isLoadingField: Boolean) {
        val command = ConnectionErrorCommand(isLoadingField)
        viewCommands.beforeApply(command)
        if (hasNotView()) return

        views.forEach { view ->
            view.connectionError(isLoadingField)
        }

        viewCommands.afterApply(command)
    }

    inner class GoneProgressCommand: ViewCommand<AdditionalInfoView>("goneProgress", SkipStrategy::class.java) {
        override fun apply(view: AdditionalInfoView) {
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
}
