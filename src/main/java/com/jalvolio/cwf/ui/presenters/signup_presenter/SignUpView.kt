/*
 * Commands the sign-up presenter sends to its screen. Under SkipStrategy no command is stored, so
 * a call made while no view is attached is lost and never replayed. For example, showFields issued
 * during a rotation would not reach the new view.
 */
package com.jalvolio.cwf.ui.presenters.signup_presenter

import com.jalvolio.cwf.models.internal_models.ButtonStateEnum
import com.jalvolio.cwf.models.internal_models.UserDataField
import com.jalvolio.cwf.models.network_models.AuthorizationInfo
import com.jalvolio.cwf.models.network_models.SignOnRequestBody
import com.jalvolio.cwf.util.custom_views.PromoCodeInput

import moxy.MvpView
import moxy.viewstate.strategy.SkipStrategy
import moxy.viewstate.strategy.StateStrategyType

/**
 * Sign-up screen. SkipStrategy on every method, as SignUpView$$State records them.
 */
@StateStrategyType(SkipStrategy::class)
interface SignUpView : MvpView {
    fun success(info: AuthorizationInfo, body: SignOnRequestBody)
    /**
     * isConfigError is true only when loading the field config fails.
     */
    fun failed(error: Throwable, isConfigError: Boolean)
    fun setButtonState(state: ButtonStateEnum)
    fun promoCodeNewState(state: PromoCodeInput.PromoCodeState)
    fun clearPromoStatus()
    fun checkState(state: PromoCodeInput.PromoCodeState)
    fun showFields(fields: ArrayList<UserDataField>)
    fun goneProgress()
    fun changeAdditionalFieldsErrorState(isError: Boolean)
}
