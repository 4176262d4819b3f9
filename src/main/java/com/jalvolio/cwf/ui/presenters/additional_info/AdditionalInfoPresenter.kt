/*
 * Shows the user's extra profile fields and saves edits to them. On first attach it loads the
 * "user" config and the user's stored custom data together, then pairs each config entry with its
 * stored value through the SignUpPresenter helpers. save checks required fields, then sends the
 * values grouped by section. mFields and mSections are filled during loading and read by save.
 */
package com.jalvolio.cwf.ui.presenters.additional_info

import com.jalvolio.cwf.content.impl.local.DataRepository
import com.jalvolio.cwf.models.internal_models.ButtonStateEnum
import com.jalvolio.cwf.models.internal_models.UserDataField
import com.jalvolio.cwf.models.network_models.AdditionalInfo
import com.jalvolio.cwf.models.network_models.UserCustomData
import com.jalvolio.cwf.ui.presenters.signup_presenter.SignUpPresenter
import com.jalvolio.cwf.util.App
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.BiFunction
import io.reactivex.schedulers.Schedulers
import java.io.IOException
import javax.inject.Inject
import moxy.InjectViewState
import moxy.MvpPresenter

/**
 * Loads the configured extra fields with the user's values, and saves them back.
 */
@InjectViewState
class AdditionalInfoPresenter : MvpPresenter<AdditionalInfoView>() {

    @Inject
    lateinit var mRepository: DataRepository

    /**
     * Holds the load and save subscriptions; onDestroy clears it so results never reach a
     * destroyed presenter.
     */
    private val mDisposable = CompositeDisposable()
    private val mFields = ArrayList<UserDataField>()
    /**
     * Field key to config section, filled by addConfigFields and read by groupBySection when
     * saving.
     */
    private val mSections = HashMap<String, String>()

    init {
        // Injection runs in the constructor, so mRepository is ready before onFirstViewAttach
        // starts loading.
        App.getApp().applicationComponent.inject(this)
    }

    override fun onFirstViewAttach() {
        super.onFirstViewAttach()
        loadFields()
    }

    private fun loadFields() {
        // zip emits only after both sources succeed; if either fails, the error branch runs once
        // and no fields are shown.
        mDisposable.add(
            Single.zip(mRepository.getConfig(SignUpPresenter.CONFIG_TYPE), mRepository.userCustomData,
                BiFunction<AdditionalInfo, UserCustomData, ArrayList<UserDataField>> { config, userData ->
                    val values = HashMap<String, String?>()
                    // Flattens every section of stored data into one name-to-value map; when a
                    // name appears twice, the later value wins.
                    userData.data?.values?.forEach { list -> list.forEach { values[it.name] = it.value } }
                    // Appends to mFields without clearing it; loadFields is called only from
                    // onFirstViewAttach.
                    SignUpPresenter.addConfigFields(config, mFields, mSections, values)
                    mFields
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ fields ->
                    viewState.showFields(fields)
                    viewState.goneProgress()
                }, { error ->
                    viewState.goneProgress()
                    // An IOException is reported as a connection problem, anything else as a
                    // general error. Both pass true here, where save passes false.
                    if (error is IOException) viewState.connectionError(true) else viewState.showError(true)
                })
        )
    }

    /**
     * Every required field must be filled; the values are sent grouped by their config section.
     */
    fun save() {
        // A required field whose value is null, empty or only spaces blocks the request, so
        // nothing is sent.
        if (mFields.any { it.isRequired && it.value.isNullOrBlank() }) {
            viewState.showError(false)
            return
        }
        mDisposable.add(
            mRepository.updateUserData(SignUpPresenter.groupBySection(mFields, mSections))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe { viewState.setButtonState(ButtonStateEnum.STATE_PROGRESS) }
                .subscribe({
                    // STATE_FINISH is sent with an extra true argument, unlike the sign-up
                    // screen's call.
                    viewState.setButtonState(ButtonStateEnum.STATE_FINISH, true)
                }, { error ->
                    viewState.setButtonState(ButtonStateEnum.STATE_BUTTON)
                    // The button returns to its idle state so the user can retry.
                    if (error is IOException) viewState.connectionError(false) else viewState.showError(false)
                })
        )
    }

    override fun onDestroy() {
        super.onDestroy()
        mDisposable.clear()
    }
}
