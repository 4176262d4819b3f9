/*
 * Declares the commands a presenter sends to the additional-info screen: listing fields, setting
 * the button, reporting errors and hiding progress.
 */
package com.jalvolio.cwf.ui.presenters.additional_info

import com.jalvolio.cwf.models.internal_models.ButtonStateEnum
import com.jalvolio.cwf.models.internal_models.UserDataField

import moxy.MvpView
import moxy.viewstate.strategy.SkipStrategy
import moxy.viewstate.strategy.StateStrategyType

/**
 * SkipStrategy applies each command only to the views attached when it is called, and keeps none
 * for views that attach later.
 */
@StateStrategyType(SkipStrategy::class)
interface AdditionalInfoView : MvpView {
    fun showFields(fields: ArrayList<UserDataField>)
    fun setButtonState(state: ButtonStateEnum, isSuccess: Boolean = false)
    fun showError(isConfigError: Boolean)
    fun connectionError(isLoadingField: Boolean)
    fun goneProgress()
}
