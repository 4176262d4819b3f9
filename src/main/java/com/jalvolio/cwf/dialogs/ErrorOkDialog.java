package com.jalvolio.cwf.dialogs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;

import com.jalvolio.cwf.R;

/**
 * An error message with one OK button. OK calls agree; leaving with back or outside calls
 * disagree. Like YesNoDialog, the callback is a plain field and is lost on recreation.
 */
public class ErrorOkDialog extends DialogFragment {

    public static final String TAG = ErrorOkDialog.class.getSimpleName();
    private static final String DIALOG_MESSAGE = "dialog_message";
    private DialogCallBack mCallback;

    public static ErrorOkDialog newInstance(String message) {
        Bundle bundle = new Bundle();
        bundle.putString(DIALOG_MESSAGE, message);
        ErrorOkDialog dialog = new ErrorOkDialog();
        dialog.setArguments(bundle);
        return dialog;
    }

    public ErrorOkDialog setCallBack(DialogCallBack callBack) {
        mCallback = callBack;
        return this;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(getActivity())
                .setMessage(getArguments().getString(DIALOG_MESSAGE))
                .setPositiveButton(R.string.text_ok, (dialogInterface, which) -> {
                    if (mCallback != null) {
                        mCallback.agree();
                    }
                })
                .create();
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        if (mCallback != null) {
            mCallback.disagree();
        }
    }
}
