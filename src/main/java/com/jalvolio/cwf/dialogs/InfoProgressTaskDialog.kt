package com.jalvolio.cwf.dialogs

import android.app.AlertDialog
import android.app.Dialog
import android.os.Bundle

import androidx.fragment.app.DialogFragment

import com.jalvolio.cwf.R

/**
 * Tells the user that a task is still running, shown when back is pressed during a purchase or a
 * wash request.
 */
class InfoProgressTaskDialog : DialogFragment() {

    companion object {
        fun getInstance(): InfoProgressTaskDialog = InfoProgressTaskDialog()
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return AlertDialog.Builder(requireContext())
                .setMessage(R.string.text_task_in_progress)
                .setPositiveButton(R.string.text_ok, null)
                .create()
    }
}
