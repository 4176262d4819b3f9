/*
 * Shows the message from its arguments, with Agree and Disagree buttons mapped to the callback's
 * agree and disagree.
 */
package com.jalvolio.cwf.dialogs

import android.app.AlertDialog
import android.app.Dialog
import android.os.Bundle
import androidx.fragment.app.DialogFragment
import com.jalvolio.cwf.R

/**
 * Explains something the user agrees to or declines, such as background location use.
 */
class InformativeDialog : DialogFragment() {

    /**
     * A plain field, so it is lost on recreation, after which both buttons only dismiss.
     */
    private var mCallBack: DialogCallBack? = null

    fun setCallBack(callBack: DialogCallBack) {
        mCallBack = callBack
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // There is no onCancel override, so closing with back or an outside tap calls neither
        // agree nor disagree.
        return AlertDialog.Builder(requireActivity())
            .setMessage(requireArguments().getString(EXTRA_MESSAGE))
            .setPositiveButton(R.string.text_agree) { _, _ -> mCallBack?.agree() }
            .setNegativeButton(R.string.text_disagree) { _, _ -> mCallBack?.disagree() }
            .create()
    }

    companion object {
        private const val EXTRA_MESSAGE = "extra message"
        val tag: String = InformativeDialog::class.java.simpleName

        fun newInstance(message: String?): InformativeDialog {
            val dialog = InformativeDialog()
            dialog.arguments = Bundle().apply { putString(EXTRA_MESSAGE, message) }
            return dialog
        }
    }
}
