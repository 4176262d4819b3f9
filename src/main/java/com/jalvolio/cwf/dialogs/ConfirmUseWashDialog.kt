/*
 * Builds a yes/no alert whose message is formatted with the plan name read from the fragment
 * arguments. Yes calls the listener set through setConfirmListener, and No only dismisses.
 */
package com.jalvolio.cwf.dialogs

import android.app.AlertDialog
import android.app.Dialog
import android.os.Bundle
import androidx.fragment.app.DialogFragment
import com.jalvolio.cwf.R

/**
 * Asks to confirm a wash of the monthly plan named in the arguments.
 */
class ConfirmUseWashDialog : DialogFragment() {

    fun interface ConfirmListener {
        fun onConfirm()
    }

    /**
     * Not saved in the arguments; if the fragment is recreated this is null and Yes dismisses
     * without confirming.
     */
    private var mListener: ConfirmListener? = null

    fun setConfirmListener(listener: ConfirmListener) {
        mListener = listener
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return AlertDialog.Builder(requireActivity())
            .setTitle(R.string.text_wash_my_car)
            .setMessage(getString(R.string.text_confirm_use_wash, requireArguments().getString(EXTRA_PLAN_NAME)))
            .setPositiveButton(R.string.text_yes) { _, _ -> mListener?.onConfirm() }
            .setNegativeButton(R.string.text_no) { _, _ -> }
            .create()
    }

    companion object {
        private const val EXTRA_PLAN_NAME = "extra plan name"

        /**
         * A null planName is stored as is and later passed to the string format in onCreateDialog.
         */
        fun newInstance(planName: String?): ConfirmUseWashDialog {
            val dialog = ConfirmUseWashDialog()
            dialog.arguments = Bundle().apply { putString(EXTRA_PLAN_NAME, planName) }
            return dialog
        }
    }
}
