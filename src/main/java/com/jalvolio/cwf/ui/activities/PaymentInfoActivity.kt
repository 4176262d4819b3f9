/*
 * Hosts the card-entry flow. Callers launch it with a card-status code, and onCreate passes that
 * code to the injected PaymentPresenter through startFragment. The activity implements the
 * PaymentView and PaymentInterface callbacks: openFragment swaps the shown fragment, and
 * closeActivity, closeActivityWithResult, updateCardInfo and openTutorialActivity end the screen
 * in different ways. Back presses and the close icon both go to closePaymentScreen instead of
 * finishing directly.
 */
package com.jalvolio.cwf.ui.activities

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.MotionEvent
import android.widget.ImageView

import androidx.annotation.IntDef
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction

import butterknife.ButterKnife

import com.jalvolio.cwf.R
import com.jalvolio.cwf.dialogs.DialogCallBack
import com.jalvolio.cwf.dialogs.YesNoDialog
import com.jalvolio.cwf.ui.BaseActivity
import com.jalvolio.cwf.ui.fragments.BaseFragment
import com.jalvolio.cwf.ui.presenters.PaymentPresenter
import com.jalvolio.cwf.ui.presenters.views.PaymentInterface
import com.jalvolio.cwf.ui.presenters.views.PaymentView
import com.jalvolio.cwf.util.extensions.click

import javax.inject.Inject

class PaymentInfoActivity : BaseActivity(), PaymentView, PaymentInterface {

    companion object {
        const val EXTRA_SHOW_TUTORIALS_PAYMENT_INFO = "EXTRA_SHOW_TUTORIALS_PAYMENT_INFO"
        /**
         * Values 1000–1005 are status codes carried in the launch extra, and 1010 and 1011 are
         * request codes for startActivityForResult.
         */
        const val REGISTER_CARD = 1000
        const val REGISTER_CARD_BUY = 1001
        const val CHANGE_CARD_INFO_FROM_PACKAGES = 1002
        const val SUBSCRIBE_PLAN = 1003
        const val UPDATE_CARD_FROM_PROFILE = 1004
        const val CHANGE_CARD_INFO_FROM_PLANS = 1005
        const val ADD_CARD_PLAN_SUBSCRIBE = 1010
        const val ADD_CARD_SINGLE = 1011

        /**
         * Fire-and-forget launch: no result comes back to the caller.
         */
        fun start(context: Context, status: Int) {
            val intent = Intent(context, PaymentInfoActivity::class.java)
            intent.putExtra(EXTRA_SHOW_TUTORIALS_PAYMENT_INFO, status)
            context.startActivity(intent)
        }

        /**
         * Only SUBSCRIBE_PLAN (1003) launches with request code ADD_CARD_PLAN_SUBSCRIBE (1010).
         * Every other status, for example UPDATE_CARD_FROM_PROFILE (1004), uses ADD_CARD_SINGLE
         * (1011), so the caller's onActivityResult can tell the two cases apart.
         */
        fun startWithResult(context: Activity, status: Int) {
            val intent = Intent(context, PaymentInfoActivity::class.java)
            intent.putExtra(EXTRA_SHOW_TUTORIALS_PAYMENT_INFO, status)
            if (status == SUBSCRIBE_PLAN) {
                context.startActivityForResult(intent, ADD_CARD_PLAN_SUBSCRIBE)
            } else {
                context.startActivityForResult(intent, ADD_CARD_SINGLE)

            }
        }
    }

    /**
     * Lint restricts ints annotated with CardAttention to the listed constants. BINARY retention
     * keeps the annotation in class files but not at runtime.
     */
    @IntDef(REGISTER_CARD, REGISTER_CARD_BUY, CHANGE_CARD_INFO_FROM_PACKAGES, SUBSCRIBE_PLAN, UPDATE_CARD_FROM_PROFILE, CHANGE_CARD_INFO_FROM_PLANS, ADD_CARD_PLAN_SUBSCRIBE, ADD_CARD_SINGLE)
    @Retention(AnnotationRetention.BINARY)
    annotation class CardAttention

    @Inject
    lateinit var presenter: PaymentPresenter
    private var fragmentManager: FragmentManager? = null
    private var transaction: FragmentTransaction? = null
    /**
     * Stays 0 when the launch intent has no status extra, and 0 matches none of the constants.
     */
    private var cardStatus = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_payment_info)
        ButterKnife.bind(this)
        // Injection must come before bindView, because touching the lateinit presenter earlier
        // throws UninitializedPropertyAccessException.
        component.inject(this)
        presenter.bindView(this)
        cardStatus = intent.getIntExtra(EXTRA_SHOW_TUTORIALS_PAYMENT_INFO, 0)
        // Stored card details are cleared before the first fragment is chosen from cardStatus.
        presenter.clearCreditCardInfo()
        presenter.startFragment(cardStatus)
        val paymentClose = findViewById<ImageView>(R.id.payment_close)
        paymentClose.click {
            presenter.closePaymentScreen()
        }
    }

    /**
     * super is not called, so the presenter alone decides whether the screen closes or a
     * confirmation appears.
     */
    override fun onBackPressed() {
        presenter.closePaymentScreen()
    }

    /**
     * Any touch first dismisses a visible pop-up message and then dispatches normally.
     */
    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        dismissPopUpMessage()
        return super.dispatchTouchEvent(ev)
    }

    /**
     * The result key "intent_put_card" carries the Boolean true here but a String in
     * updateCardInfo, so the receiver must check its type.
     */
    override fun closeActivityWithResult() {
        val intent = Intent()
        intent.putExtra("intent_put_card", true)
        setResult(RESULT_OK, intent)
        finish()
    }

    override fun closeActivity() {
        finish()
    }


    /**
     * Replaces whatever fragment sits in the container. commitAllowingStateLoss avoids an
     * exception when this runs after onSaveInstanceState, but such a transaction can be lost if
     * the activity is restored.
     */
    override fun openFragment(fragment: BaseFragment) {
        fragmentManager = supportFragmentManager
        transaction = fragmentManager?.beginTransaction()
        transaction?.replace(R.id.payment_fragment_container, fragment, fragment.TAG)
        transaction?.commitAllowingStateLoss()
    }

    /**
     * Returns the status read from the launch intent in onCreate.
     */
    override fun getCardStatus(): Int {
        return cardStatus;
    }

    /**
     * Puts the card mask under the same key that closeActivityWithResult uses, then finishes with
     * RESULT_OK.
     */
    override fun updateCardInfo(cardMask: String) {
        val intent = Intent()
        intent.putExtra("intent_put_card", cardMask)
        setResult(RESULT_OK, intent)
        finish()
    }

    override fun openTutorialActivity() {
        TutorialActivity.start(this)
        finish()
    }

    override fun showSuccessCardUpdateMessage() {
        showPopUp(getString(R.string.text_card_was_updated), false)
    }

    /**
     * Agreeing hands off to presenter.onSkipClick, while disagreeing only dismisses the dialog and
     * leaves the screen open. The dialog uses getFragmentManager(), not the supportFragmentManager
     * that holds the payment fragments.
     */
    override fun showCloseDialog() {
        YesNoDialog.newInstance(R.string.discard_changes_payment_text, R.string.payment_close_dialog_text, R.string.yes_discard_text, R.string.text_cancel_plans)
                .setCallBack(object : DialogCallBack {
                    override fun agree() {
                        presenter.onSkipClick()
                    }

                    override fun disagree() {}

                }).show(getFragmentManager(), YesNoDialog.TAG)
    }

    /**
     * Not part of the view interfaces: it shows the generic parse-error text as an error pop-up.
     */
    fun showError() {
        showPopUp(getString(R.string.text_not_parse_error), true)
    }


}
