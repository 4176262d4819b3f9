/*
 * Stores the code in the arguments in newInstance, reads it back in onCreateDialog and shows it in
 * a yes/no alert. Yes hands that same code to the host activity if the host implements
 * ConfirmPressListener, and No only dismisses.
 */
package com.jalvolio.cwf.dialogs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

import com.jalvolio.cwf.R;

/**
 * Asks whether the shown code was used; "yes" goes to the host activity's ConfirmPressListener.
 */
public class ConfirmationCodeDialog extends DialogFragment {

    public static final String TAG = ConfirmationCodeDialog.class.getSimpleName();
    private static final String EXTRA_CODE = "extra code";

    public interface ConfirmPressListener {
        void onConfirmCodeDialog(String code);
    }

    public static ConfirmationCodeDialog newInstance(String code) {
        Bundle bundle = new Bundle();
        bundle.putString(EXTRA_CODE, code);
        ConfirmationCodeDialog dialog = new ConfirmationCodeDialog();
        dialog.setArguments(bundle);
        return dialog;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Read once and captured by the Yes lambda, so the callback receives exactly the string
        // shown in the message.
        String code = requireArguments().getString(EXTRA_CODE);
        return new AlertDialog.Builder(requireActivity())
                .setTitle(R.string.text_confirm_code_title)
                .setMessage(getString(R.string.text_confirm_code_message, code))
                .setPositiveButton(R.string.text_yes, (dialog, which) -> {
                    // getActivity() is null once the fragment is detached, and instanceof is false
                    // for null. So a detached dialog, or a host without the interface, turns Yes
                    // into a plain dismiss.
                    if (getActivity() instanceof ConfirmPressListener) {
                        ((ConfirmPressListener) getActivity()).onConfirmCodeDialog(code);
                    }
                })
                .setNegativeButton(R.string.text_no, (dialog, which) -> {
                })
                .create();
    }
}
