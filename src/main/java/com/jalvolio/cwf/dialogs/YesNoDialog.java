/*
 * Shows a two-button confirmation dialog whose title, message and button labels travel as fragment
 * arguments. A caller picks a newInstance overload, may chain setCallBack, and shows the fragment.
 * The framework then calls onCreateDialog, which reads the arguments back and sends positive and
 * negative clicks to the callback's agree and disagree. The callback is held only in a field and
 * is never put in the arguments, so it is not rebuilt from them.
 */
package com.jalvolio.cwf.dialogs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;

import com.jalvolio.cwf.R;

public class YesNoDialog extends DialogFragment {

    public static final String TAG = YesNoDialog.class.getSimpleName();
    /**
     * Argument keys shared by the factories and onCreateDialog. The title, message and button keys
     * hold string resource ids, while DIALOG_STRING_MESSAGE holds literal text.
     */
    private static final String DIALOG_TITLE = "dialog_title";
    private static final String DIALOG_MESSAGE = "dialog_message";
    private static final String DIALOG_STRING_MESSAGE = "dialog_string_message";
    private static final String DIALOG_YES_TEXT = "dialog_yes_text";
    private static final String DIALOG_NO_TEXT = "dialog_no_text";
    private DialogCallBack mCallback;

    /**
     * Takes ready-made text instead of a resource id, so onCreateDialog passes it to setMessage
     * without a resource lookup.
     */
    public static YesNoDialog newInstance(String message) {
        Bundle bundle = new Bundle();
        bundle.putString(DIALOG_STRING_MESSAGE, message);
        YesNoDialog yesNoDialog = new YesNoDialog();
        yesNoDialog.setArguments(bundle);
        return yesNoDialog;
    }

    /**
     * Each int argument here and in the overloads below is a string resource id that is only
     * resolved in onCreateDialog. A key the overload leaves out means no title, or the default
     * button label.
     */
    public static YesNoDialog newInstance(int message) {
        Bundle bundle = new Bundle();
        bundle.putInt(DIALOG_MESSAGE, message);
        YesNoDialog yesNoDialog = new YesNoDialog();
        yesNoDialog.setArguments(bundle);
        return yesNoDialog;
    }

    public static YesNoDialog newInstance(int title, int message) {
        Bundle bundle = new Bundle();
        bundle.putInt(DIALOG_TITLE, title);
        bundle.putInt(DIALOG_MESSAGE, message);
        YesNoDialog yesNoDialog = new YesNoDialog();
        yesNoDialog.setArguments(bundle);
        return yesNoDialog;
    }

    public static YesNoDialog newInstance(int title, int message, int yesText, int noText) {
        Bundle bundle = new Bundle();
        bundle.putInt(DIALOG_TITLE, title);
        bundle.putInt(DIALOG_MESSAGE, message);
        bundle.putInt(DIALOG_YES_TEXT, yesText);
        bundle.putInt(DIALOG_NO_TEXT, noText);
        YesNoDialog yesNoDialog = new YesNoDialog();
        yesNoDialog.setArguments(bundle);
        return yesNoDialog;
    }

    public static YesNoDialog newInstance(int message, int yesText, int noText) {
        Bundle bundle = new Bundle();
        bundle.putInt(DIALOG_MESSAGE, message);
        bundle.putInt(DIALOG_YES_TEXT, yesText);
        bundle.putInt(DIALOG_NO_TEXT, noText);
        YesNoDialog yesNoDialog = new YesNoDialog();
        yesNoDialog.setArguments(bundle);
        return yesNoDialog;
    }


    /**
     * Returns this instance so it can be chained, as in newInstance(id).setCallBack(cb). Passing
     * null is allowed, and the dialog then just closes on a click.
     */
    public YesNoDialog setCallBack(DialogCallBack callBack) {
        mCallback = callBack;
        return YesNoDialog.this;
    }


    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {


        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());
        // The literal string has the same value as DIALOG_TITLE. If either one is renamed without
        // the other, the title silently stops showing.
        if (getArguments().containsKey("dialog_title")) {
            alertDialogBuilder.setTitle(getActivity().getResources().getString(getArguments().getInt(DIALOG_TITLE)));
        }


        if (getArguments().containsKey("dialog_message")) {
            alertDialogBuilder.setMessage(getActivity().getResources().getString(getArguments().getInt(DIALOG_MESSAGE)));
        }

        // Runs after the resource message, so if both keys were present the literal text would
        // win. No factory sets both.
        if (getArguments().containsKey(DIALOG_STRING_MESSAGE)) {
            alertDialogBuilder.setMessage(getArguments().getString(DIALOG_STRING_MESSAGE));
        }
        // A missing key falls back to the default resource. For example, newInstance(int message)
        // gets the R.string.text_yes and R.string.text_no labels.
        String yesText = getActivity().getResources().getString(getArguments().getInt(DIALOG_YES_TEXT, R.string.text_yes));
        String noText = getActivity().getResources().getString(getArguments().getInt(DIALOG_NO_TEXT, R.string.text_no));
        alertDialogBuilder.setPositiveButton(yesText, (dialogInterface, which) -> {

            // The callback may be unset, so this null check turns the click into nothing more than
            // a dismiss.
            if (mCallback != null) {
                mCallback.agree();
            }

        });

        alertDialogBuilder.setNegativeButton(noText, (dialogInterface, which) -> {

            if (mCallback != null) {
                mCallback.disagree();
            }

        });
        return alertDialogBuilder.create();
    }
}
