package com.jalvolio.cwf.dialogs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;

import com.jalvolio.cwf.R;

/**
 * Tells why a plan's wash can't be redeemed now (location off, too far, no washes left); the
 * message comes in the "subscription behavior" argument.
 */
public class PlanWithoutLocation extends DialogFragment {

    public static final String TAG = PlanWithoutLocation.class.getSimpleName();
    private static final String ARG_MESSAGE = "subscription behavior";

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(getActivity())
                .setMessage(getArguments().getString(ARG_MESSAGE))
                .setPositiveButton(R.string.text_ok, (dialog, which) -> dismiss())
                .create();
    }
}
