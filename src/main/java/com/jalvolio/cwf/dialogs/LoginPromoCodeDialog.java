/*
 * Shows a title and text from its arguments. When OK is pressed, it reports the message ID to the
 * host activity if the host implements MessageWasRead.
 */
package com.jalvolio.cwf.dialogs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

import com.jalvolio.cwf.R;

/**
 * A message from the server. "OK" marks it read through the host's MessageWasRead.
 */
public class LoginPromoCodeDialog extends DialogFragment {

    private static final String EXTRA_TITLE = "extra title";
    private static final String EXTRA_TEXT = "extra text";
    private static final String EXTRA_ID = "extra id";

    public interface MessageWasRead {
        void messageWasRead(long messageId);
    }

    public static LoginPromoCodeDialog newInstance(String title, String text, Long id) {
        Bundle bundle = new Bundle();
        bundle.putString(EXTRA_TITLE, title);
        bundle.putString(EXTRA_TEXT, text);
        // A null id is stored as 0, so in that case the host receives 0 as the message ID.
        bundle.putLong(EXTRA_ID, id != null ? id : 0L);
        LoginPromoCodeDialog dialog = new LoginPromoCodeDialog();
        dialog.setArguments(bundle);
        return dialog;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle args = requireArguments();
        // Not cancelable, so back and outside taps cannot close it. That leaves OK as the only way
        // out and the one path that reports the message as read.
        setCancelable(false);
        return new AlertDialog.Builder(requireActivity())
                .setTitle(args.getString(EXTRA_TITLE))
                .setMessage(args.getString(EXTRA_TEXT))
                .setPositiveButton(R.string.text_ok, (dialog, which) -> {
                    // Also false when the fragment is detached, because getActivity() is then
                    // null.
                    if (getActivity() instanceof MessageWasRead) {
                        ((MessageWasRead) getActivity()).messageWasRead(args.getLong(EXTRA_ID));
                    }
                })
                .create();
    }
}
