/*
 * Runs the sign-up screen. On first attach it loads the "user" config into editable extra fields.
 * testPromoCode records a verdict in mPromoCode and mPromoState, promoCodeChanged resets both, and
 * signUp reads them. signUp blocks an untested or rejected code and any empty required field, then
 * registers with the tested code and the filled extra values grouped by section. The companion
 * helpers are also used by AdditionalInfoPresenter.
 */
package com.jalvolio.cwf.ui.presenters.signup_presenter

import com.jalvolio.cwf.content.impl.local.DataRepository
import com.jalvolio.cwf.models.internal_models.ButtonStateEnum
import com.jalvolio.cwf.models.internal_models.UserDataField
import com.jalvolio.cwf.models.network_models.AdditionalInfo
import com.jalvolio.cwf.models.network_models.SignOnRequestBody
import com.jalvolio.cwf.models.network_models.TestPromoBody
import com.jalvolio.cwf.models.network_models.UserAttributes
import com.jalvolio.cwf.models.network_models.UserData
import com.jalvolio.cwf.storage.Prefs
import com.jalvolio.cwf.util.App
import com.jalvolio.cwf.util.custom_exceptions.RXNetworkException
import com.jalvolio.cwf.util.custom_views.PromoCodeInput
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import javax.inject.Inject
import moxy.InjectViewState
import moxy.MvpPresenter

@InjectViewState
class SignUpPresenter : MvpPresenter<SignUpView>() {

    companion object {
        /**
         * Config type requested by this presenter and AdditionalInfoPresenter.
         */
        const val CONFIG_TYPE = "user"

        /**
         * One field per config entry, with its value from values, and each field key's section.
         */
        fun addConfigFields(config: AdditionalInfo, fields: MutableList<UserDataField>,
                            sections: MutableMap<String, String>, values: Map<String, String?> = emptyMap()) {
            // The lists are appended to, not cleared. For a section "car" holding an entry "plate"
            // with no stored value, the result is a field plate with a null value and plate mapped
            // to car. A name repeated across sections gives two fields, and sections keeps the
            // last section.
            config.data?.forEach { (section, list) ->
                list.forEach {
                    sections[it.name] = section
                    fields.add(UserDataField(it.name, it.label, it.isRequired, values[it.name]))
                }
            }
        }

        /**
         * The fields' values grouped by their config section, as custom data is sent.
         */
        fun groupBySection(fields: List<UserDataField>, sections: Map<String, String>): HashMap<String, ArrayList<UserData>> {
            // Fields plate="AB1" and color=null, both in section car, give {car: [plate "AB1",
            // color ""]}. A key missing from sections becomes its own group, named after the key.
            val data = HashMap<String, ArrayList<UserData>>()
            fields.forEach {
                data.getOrPut(sections[it.key] ?: it.key) { ArrayList() }.add(UserData(it.key, it.value ?: ""))
            }
            return data
        }
    }

    @Inject
    lateinit var mRepository: DataRepository

    @Inject
    lateinit var mPrefs: Prefs

    private val mDisposable = CompositeDisposable()
    /**
     * Filled once by loadFields; the view edits the values of these same objects, which signUp
     * then reads.
     */
    private val mFields = ArrayList<UserDataField>()
    /**
     * Section of the config each field key belongs to; custom data is sent grouped the same way.
     */
    private val mSections = HashMap<String, String>()
    /**
     * Set only when the server accepts a code; this, not signUp's promoCode argument, is what gets
     * sent.
     */
    private var mPromoCode: String? = null
    private var mPromoState: PromoCodeInput.PromoCodeState? = null

    init {
        App.getApp().applicationComponent.inject(this)
    }

    override fun onFirstViewAttach() {
        super.onFirstViewAttach()
        loadFields()
    }

    private fun loadFields() {
        mDisposable.add(
            mRepository.getConfig(CONFIG_TYPE)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ config ->
                    addConfigFields(config, mFields, mSections)
                    viewState.showFields(mFields)
                    viewState.goneProgress()
                }, { error ->
                    viewState.goneProgress()
                    // true marks a config-loading failure; the promo test and registration pass
                    // false.
                    viewState.failed(error, true)
                })
        )
    }

    /**
     * A code is good for sign-up when the server knows a campaign behind it.
     */
    fun testPromoCode(code: String) {
        // The request carries the stored client id and the code; the other two fields are left
        // null.
        mDisposable.add(
            mRepository.testPromoCode(TestPromoBody(mPrefs.clientId, code, null, null))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ response ->
                    val state = if (response.data?.campaign?.data != null) {
                        mPromoCode = code
                        PromoCodeInput.PromoCodeState.VALID
                    } else {
                        PromoCodeInput.PromoCodeState.NOT_APPLICABLE
                    }
                    mPromoState = state
                    viewState.promoCodeNewState(state)
                }, { error ->
                    if (error is RXNetworkException) {
                        mPromoState = PromoCodeInput.PromoCodeState.INVALID
                        viewState.promoCodeNewState(PromoCodeInput.PromoCodeState.INVALID)
                    } else {
                        viewState.failed(error, false)
                    }
                })
        )
    }

    /**
     * Discards the verdict for the old text, so signUp treats the new code as untested.
     */
    fun promoCodeChanged() {
        mPromoCode = null
        mPromoState = null
        viewState.clearPromoStatus()
    }

    /**
     * A typed promo code must have been tested valid, and every required extra field filled,
     * before the account is registered.
     */
    fun signUp(email: String, password: String, firstName: String, lastName: String, promoCode: String, deviceId: String) {
        // Applies only when the user typed a code. With "X" typed and no test yet, mPromoState is
        // null and the view is told INVALID.
        if (promoCode.isNotEmpty() && mPromoState != PromoCodeInput.PromoCodeState.VALID) {
            viewState.checkState(mPromoState ?: PromoCodeInput.PromoCodeState.INVALID)
            return
        }
        val isFieldsError = mFields.any { it.isRequired && it.value.isNullOrBlank() }
        // Sent on every attempt, so an earlier error mark clears once the fields are filled.
        viewState.changeAdditionalFieldsErrorState(isFieldsError)
        if (isFieldsError) return

        val body = SignOnRequestBody(email, password, UserAttributes(), firstName, lastName, deviceId)
        body.setPromoCode(mPromoCode)
        // Blank optional values are left out, so a section whose fields are all blank sends no
        // group.
        body.setCustomData(groupBySection(mFields.filter { !it.value.isNullOrBlank() }, mSections))

        mDisposable.add(
            mRepository.registerUser(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe { viewState.setButtonState(ButtonStateEnum.STATE_PROGRESS) }
                .subscribe({ info ->
                    viewState.setButtonState(ButtonStateEnum.STATE_FINISH)
                    // The view receives both the server reply and the request body that produced
                    // it.
                    viewState.success(info, body)
                }, { error ->
                    viewState.setButtonState(ButtonStateEnum.STATE_BUTTON)
                    // The button returns to its idle state so the user can try again.
                    viewState.failed(error, false)
                })
        )
    }

    override fun onDestroy() {
        super.onDestroy()
        mDisposable.clear()
    }
}
