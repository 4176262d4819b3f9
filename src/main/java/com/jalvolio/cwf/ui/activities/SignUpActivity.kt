/*
 * Collects the sign-up form, checks it locally and hands it to SignUpPresenter, then reacts to the
 * presenter through the SignUpView callbacks: button state, promo-code state, extra fields and
 * their errors, and success or failure. The presenter reaches its field through Moxy, while the
 * event bus comes from the component in onCreate; both must be set before any click handler runs.
 * On success the thank-you screen opens over this one, which stays alive and subscribed until a
 * CloseSignUpActivityEvent finishes it. Back and the close button both lead to the log-in screen
 * instead.
 */
package com.jalvolio.cwf.ui.activities

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.MotionEvent
import android.view.View
import android.widget.EditText

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.jalvolio.cwf.R
import com.jalvolio.cwf.adapters.recycler_view_adapters.UserDataFieldsAdapter
import com.jalvolio.cwf.models.internal_models.ButtonStateEnum
import com.jalvolio.cwf.models.internal_models.UserDataField
import com.jalvolio.cwf.models.network_models.AuthorizationInfo
import com.jalvolio.cwf.models.network_models.SignOnRequestBody
import com.jalvolio.cwf.ui.BaseActivity
import com.jalvolio.cwf.ui.presenters.signup_presenter.SignUpPresenter
import com.jalvolio.cwf.ui.presenters.signup_presenter.SignUpView
import com.jalvolio.cwf.util.AppConstants
import com.jalvolio.cwf.util.SystemUtils
import com.jalvolio.cwf.util.custom_exceptions.RXNetworkException
import com.jalvolio.cwf.util.custom_views.MainButton
import com.jalvolio.cwf.util.custom_views.PromoCodeInput
import com.jalvolio.cwf.util.events.CloseSignUpActivityEvent
import com.jalvolio.cwf.util.extensions.click
import com.jalvolio.cwf.util.extensions.gone
import com.jalvolio.cwf.util.extensions.show

import javax.inject.Inject

import moxy.presenter.InjectPresenter

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Registration: e-mail, password, names, an optional promo code and the extra fields of the
 * config. Stays under the thank-you screen until the main screen asks the sign-up flow to close.
 */
class SignUpActivity : BaseActivity(), SignUpView {

    companion object {
        fun start(context: Context) {
            context.startActivity(Intent(context, SignUpActivity::class.java))
        }
    }

    /**
     * Not private and not set by the component: Moxy writes it through this class's presenter
     * binder.
     */
    @InjectPresenter
    lateinit var presenter: SignUpPresenter

    @Inject
    lateinit var eventBus: EventBus

    private val fieldsAdapter = UserDataFieldsAdapter()
    private lateinit var button: MainButton
    private lateinit var promoCodeInput: PromoCodeInput

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_sign_up)
        // Injection has to come before register, since eventBus is lateinit and reading it earlier
        // throws; the matching unregister is in onDestroy, so the subscription lasts while the
        // screen sits under the thank-you screen.
        component.inject(this)
        eventBus.register(this)

        findViewById<RecyclerView>(R.id.sign_up_fields).apply {
            layoutManager = LinearLayoutManager(this@SignUpActivity)
            adapter = fieldsAdapter
        }
        promoCodeInput = findViewById(R.id.sign_up_promo_code)
        // The promo input reports both a code to check and any later edit, so the presenter can
        // test the code and learn when it was edited after a check.
        promoCodeInput.setCheckListener { presenter.testPromoCode(it) }
        promoCodeInput.setChangeListener { presenter.promoCodeChanged() }
        button = findViewById(R.id.sign_up_button)
        button.setText(getString(R.string.sign_up_text))
        button.click { signUp() }
        findViewById<View>(R.id.sign_up_close).click { onBackPressed() }
    }

    /**
     * A touch anywhere first dismisses the pop-up and is then still dispatched, so the touched
     * view gets it too.
     */
    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        dismissPopUpMessage()
        return super.dispatchTouchEvent(ev)
    }

    override fun onDestroy() {
        eventBus.unregister(this)
        super.onDestroy()
    }

    /**
     * Back leads to the log-in screen this one replaced.
     */
    override fun onBackPressed() {
        LogInEmailActivity.start(this, false)
        finish()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onCloseSignUp(event: CloseSignUpActivityEvent) {
        finish()
    }

    /**
     * Values are trimmed, so a field of spaces only counts as empty, and " abc " is checked and
     * sent as "abc", the password included.
     */
    private fun text(id: Int): String = findViewById<EditText>(id).text.toString().trim()

    private fun signUp() {
        val email = text(R.id.sign_up_email)
        val password = text(R.id.sign_up_password)
        val firstName = text(R.id.sign_up_first_name)
        val lastName = text(R.id.sign_up_last_name)
        // Blank e-mail or names are reported before a short password, so only one pop-up shows per
        // click; the device id falls back to an empty string when none is found.
        when {
            email.isEmpty() || firstName.isEmpty() || lastName.isEmpty() ->
                showPopUp(getString(R.string.text_sign_up_fields_error), true)
            password.length < AppConstants.MIN_PASSWORD_SIZE ->
                showPopUp(getString(R.string.text_password_size_error), true)
            else -> presenter.signUp(email, password, firstName, lastName, promoCodeInput.getCode(),
                    SystemUtils.getDeviceId(this) ?: "")
        }
    }

    override fun success(info: AuthorizationInfo, body: SignOnRequestBody) {
        SignUpThankYouScreenActivity.start(this, body)
    }

    /**
     * isConfigError does not change the message: a network exception shows its own text, and any
     * other error shows a generic one.
     */
    override fun failed(error: Throwable, isConfigError: Boolean) {
        if (error is RXNetworkException) {
            showPopUp(error.errorMessage, true)
        } else {
            showPopUp(getString(R.string.text_not_parse_error), true)
        }
    }

    override fun setButtonState(state: ButtonStateEnum) {
        button.setButtonState(state)
    }

    override fun promoCodeNewState(state: PromoCodeInput.PromoCodeState) {
        promoCodeInput.setState(state)
    }

    override fun clearPromoStatus() {
        promoCodeInput.clearState()
    }

    /**
     * Sign-up was stopped by a promo code that is not (yet) known to be valid.
     */
    override fun checkState(state: PromoCodeInput.PromoCodeState) {
        promoCodeInput.setState(state)
        showPopUp(getString(R.string.text_promo_code_check), true)
    }

    override fun showFields(fields: ArrayList<UserDataField>) {
        fieldsAdapter.setData(fields)
    }

    override fun goneProgress() {
        findViewById<View>(R.id.sign_up_progress).gone()
    }

    /**
     * The adapter's field errors and the banner below the list are switched together.
     */
    override fun changeAdditionalFieldsErrorState(isError: Boolean) {
        fieldsAdapter.showErrors(isError)
        val error = findViewById<View>(R.id.sign_up_fields_error)
        if (isError) error.show() else error.gone()
    }
}
