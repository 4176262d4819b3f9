/*
 * Shows a saved card's number, taken from the fragment arguments, and offers two actions: swap
 * this screen for PaymentInfoFragment, or delete the card through the presenter. Deleting sets
 * isDeleteCard and shows a progress view. The view callbacks then end the flow: successDeleteCard
 * returns an OK result and closes the activity, while error clears the flag and hides the
 * progress. While the flag is set, onStop also closes the activity.
 */
package com.jalvolio.cwf.ui.fragments

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View

import com.jalvolio.cwf.R
import com.jalvolio.cwf.ui.presenters.CurrentCreditCardPresenter
import com.jalvolio.cwf.ui.presenters.views.CurrentCreditCardView
import com.jalvolio.cwf.util.extensions.click
import com.jalvolio.cwf.util.extensions.gone
import com.jalvolio.cwf.util.extensions.show

import kotlinx.android.synthetic.main.fragment_payment_existing_card.*

import moxy.presenter.InjectPresenter

class CurrentCreditCardFragment : BaseFragment(), CurrentCreditCardView {

    @InjectPresenter
    lateinit var presenter: CurrentCreditCardPresenter
    private var isDeleteCard = false

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        component.inject(this)
        // Null when the fragment was not built through newInstance, or when null was passed in.
        current_card_mask.text = arguments?.getString(EXTRA_PUT_CARD_NUMBER_EXTRA)
        current_card_change_button.click {
            val pf = PaymentInfoFragment()
            // commitAllowingStateLoss lets the swap go through even after the activity has saved
            // its state, at the cost of that state possibly being lost.
            activity?.supportFragmentManager?.beginTransaction()?.replace(R.id.payment_fragment_container, pf, pf.TAG)?.commitAllowingStateLoss()
        }
        tvDeleteCard.click {
            // Set before the request starts, so if the user leaves the screen while deletion is in
            // flight, onStop finishes the activity.
            isDeleteCard = true
            llProgress.show()
            presenter.deleteCard()
        }
    }

    override fun onStop() {
        // Once deletion has started, leaving the screen closes the whole activity
        activity?.run {
            if (isDeleteCard) {
                finish()
            }
        }
        super.onStop()
    }

    companion object {
        private const val EXTRA_PUT_CARD_NUMBER_EXTRA = "put card number"

        const val DELETE_CARD = "delete card"

        /**
         * Stores the card number under the private argument key that onViewCreated reads back.
         */
        fun newInstance(cardNumber: String?): CurrentCreditCardFragment {
            val f = CurrentCreditCardFragment()
            val bundle = Bundle()
            bundle.putString(EXTRA_PUT_CARD_NUMBER_EXTRA, cardNumber)
            f.arguments = bundle
            return f
        }
    }

    override fun successDeleteCard() {
        activity?.run {
            val intent = Intent()
            intent.putExtra(DELETE_CARD, true)
            // The DELETE_CARD extra tells the calling activity that the card was removed, not
            // merely that the screen closed.
            this.setResult(Activity.RESULT_OK, intent)
        }
        activity?.finish()
    }

    override fun error() {
        // Clearing the flag means onStop no longer closes the activity once the deletion has
        // failed.
        isDeleteCard = false
        llProgress.gone()
        showPopUp(getString(R.string.text_not_parse_error), true)
    }

    override fun getFragmentLayout(): Int = R.layout.fragment_payment_existing_card
}
