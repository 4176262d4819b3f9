/*
 * Shows a three-button alert and forwards the choice to a listener set through
 * setSubscriptionListener, which returns the dialog so it can be chained after newInstance. The
 * positive button calls onCancelSubscription and the neutral one calls onContactSupport, while
 * Close only dismisses.
 */
package com.jalvolio.cwf.dialogs

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import com.jalvolio.cwf.R

/**
 * First step of cancelling a plan: go on to cancel it, or contact the wash's support instead.
 */
class CancelSubscriptionDialog : DialogFragment() {

    interface CancelSubscriptionListener {
        fun onCancelSubscription()

        fun onContactSupport()
    }

    /**
     * Kept only in a field, not in the arguments, so after the fragment is recreated it is null
     * and both action buttons just dismiss.
     */
    private var listener: CancelSubscriptionListener? = null

    fun setSubscriptionListener(listener: CancelSubscriptionListener): CancelSubscriptionDialog {
        this.listener = listener
        return this
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return AlertDialog.Builder(requireContext())
            .setMessage(R.string.text_cancel_subscription_question)
            .setPositiveButton(R.string.text_cancel_plan) { _, _ -> listener?.onCancelSubscription() }
            .setNeutralButton(R.string.text_contact_support) { _, _ -> listener?.onContactSupport() }
            .setNegativeButton(R.string.text_close, null)
            .create()
    }

    companion object {
        val TAG: String = CancelSubscriptionDialog::class.java.simpleName

        fun newInstance(): CancelSubscriptionDialog = CancelSubscriptionDialog()
    }
}
