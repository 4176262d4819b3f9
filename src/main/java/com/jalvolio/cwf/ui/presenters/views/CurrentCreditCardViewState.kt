/*
 * Implements CurrentCreditCardView as a Moxy view state that passes each call on to every attached
 * view. Each method wraps the call in a command object, hands it to the command queue's
 * beforeApply and afterApply hooks, and calls the matching method on the views in between.
 */
package com.jalvolio.cwf.ui.presenters.views

import moxy.viewstate.MvpViewState
import moxy.viewstate.ViewCommand
import moxy.viewstate.strategy.SkipStrategy

class `CurrentCreditCardView$$State` : MvpViewState<CurrentCreditCardView>(),
    CurrentCreditCardView {

    override fun successDeleteCard() {
        val command =
            SuccessDeleteCardCommand()
        viewCommands.beforeApply(command)
        // Under SkipStrategy the command is not stored, so a call made while no view is attached
        // is lost and never reaches a view attached afterwards.
        if (hasNotView()) return

        for (view in views) view.successDeleteCard()
        viewCommands.afterApply(command)
    }

    override fun error() {

        val command =
            ErrorCommand()
        viewCommands.beforeApply(command)
        if (hasNotView()) return

        for (view in views) view.error()
        viewCommands.afterApply(command)
    }

    inner class ErrorCommand : ViewCommand<CurrentCreditCardView>("error", SkipStrategy::class.java) {
        override fun apply(view: CurrentCreditCardView) {
            view.error()
        }
    }
    inner class SuccessDeleteCardCommand : ViewCommand<CurrentCreditCardView>("successDeleteCard", SkipStrategy::class.java) {
        override fun apply(view: CurrentCreditCardView) {
            view.successDeleteCard()
        }
    }
}
