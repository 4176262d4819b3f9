/*
 * Moxy view contract with two no-argument callbacks, successDeleteCard and error, whose calls are
 * never replayed to views attached later.
 */
package com.jalvolio.cwf.ui.presenters.views

import moxy.MvpView
import moxy.viewstate.strategy.SkipStrategy
import moxy.viewstate.strategy.StateStrategyType

@StateStrategyType(value = SkipStrategy::class)
interface CurrentCreditCardView: MvpView {

    fun successDeleteCard()
    fun error()
}
