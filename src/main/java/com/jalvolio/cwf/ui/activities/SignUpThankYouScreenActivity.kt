/*
 * Confirms a sign-up by showing the email from the SignOnRequestBody passed in the launch intent.
 * The user can resend the request through SignUpThankYouScreenPresenter or continue to email
 * login. The presenter is bound in onCreate and unbound in onDestroy, and the activity implements
 * the showLoading, hideLoading, onSuccess and failed callbacks for the resend request.
 */
package com.jalvolio.cwf.ui.activities

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.ProgressBar
import android.widget.TextView

import com.jalvolio.cwf.R
import com.jalvolio.cwf.models.network_models.AuthorizationInfo
import com.jalvolio.cwf.models.network_models.SignOnRequestBody
import com.jalvolio.cwf.ui.BaseActivity
import com.jalvolio.cwf.ui.presenters.SignUpThankYouScreenPresenter
import com.jalvolio.cwf.ui.presenters.views.SignUpThankYouScreenView
import com.jalvolio.cwf.util.App
import com.jalvolio.cwf.util.custom_exceptions.RXNetworkException
import com.jalvolio.cwf.util.custom_views.MainButton
import com.jalvolio.cwf.util.extensions.click
import com.jalvolio.cwf.util.extensions.gone
import com.jalvolio.cwf.util.extensions.invisible
import com.jalvolio.cwf.util.extensions.show

import javax.inject.Inject

class SignUpThankYouScreenActivity : BaseActivity(), SignUpThankYouScreenView {

    companion object {

        /**
         * Intent key for the request body. The body is read back with getParcelableExtra, so it
         * travels as a Parcelable and may be null.
         */
        private const val SIGN_REQUEST_BODY_PUT = "sing up request body"

        fun start(context: Context, body: SignOnRequestBody?) {
            val intent = Intent(context, SignUpThankYouScreenActivity::class.java)
            intent.putExtra(SIGN_REQUEST_BODY_PUT, body)
            context.startActivity(intent)
        }
    }

    @Inject
    lateinit var presenter: SignUpThankYouScreenPresenter

    private var requestBody: SignOnRequestBody? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_sign_up_thank_you_screen)
        // Injection comes from the application component and must precede bindView, which reads
        // the lateinit presenter.
        App.getApp().getApplicationComponent().inject(this)
        presenter.bindView(this)

        requestBody = intent?.getParcelableExtra(SIGN_REQUEST_BODY_PUT)
        setEmailText()

        // The resend link gets a listener only when a body arrived. Without one, tapping it does
        // nothing.
        requestBody?.let { request ->
            findViewById<TextView>(R.id.activity_sign_up_thank_you_screen_resend_email).click {
                presenter.signUp(request)
            }
        }
        // finish removes this screen, so back from login does not return here.
        findViewById<MainButton>(R.id.activity_sign_up_thank_you_screen_continue_btn).click {
            LogInEmailActivity.start(this, false)
            finish()
        }
    }

    /**
     * The view is unbound before super.onDestroy so the presenter stops calling into a dying
     * activity.
     */
    override fun onDestroy() {
        presenter.unbindView()
        super.onDestroy()
    }

    override fun onSuccess(info: AuthorizationInfo?) {
        showPopUp(getString(R.string.resend_email_pop_up_text), false)
    }

    /**
     * invisible keeps the resend link's layout space while the progress bar shows, and hideLoading
     * reverses both views.
     */
    override fun showLoading() {
        findViewById<ProgressBar>(R.id.activity_sign_up_thank_you_screen_progress_bar).show()
        findViewById<TextView>(R.id.activity_sign_up_thank_you_screen_resend_email).invisible()
    }

    override fun hideLoading() {
        findViewById<ProgressBar>(R.id.activity_sign_up_thank_you_screen_progress_bar).gone()
        findViewById<TextView>(R.id.activity_sign_up_thank_you_screen_resend_email).show()
    }

    /**
     * RXNetworkException supplies its own errorMessage for the pop-up. Any other throwable,
     * including null, gets the generic parse-error text.
     */
    override fun failed(throwable: Throwable?) {
        if (throwable is RXNetworkException) {
            showPopUp(throwable.errorMessage, true)
        } else {
            showPopUp(getString(R.string.text_not_parse_error), true)
        }
    }

    /**
     * With no request body the email view gets null text and shows nothing.
     */
    private fun setEmailText() {
        val emailView = findViewById<TextView>(R.id.activity_sign_up_thank_you_screen_email)
        emailView.text = requestBody?.email;
    }
}
