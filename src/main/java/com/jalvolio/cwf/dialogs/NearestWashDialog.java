/*
 * Chooses one of three layouts from an ordinal stored in the arguments and sends the chosen action
 * to the host activity. Each case sets its own title, message and positive button, and the Later
 * button is added afterwards. A positive button acts only when the host implements the matching
 * listener; otherwise it just dismisses. Enum values travel as ints, so the order of
 * NearestWashDialogEnum and LocationDisplayEnum must match the order used when the arguments were
 * written.
 */
package com.jalvolio.cwf.dialogs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

import com.jalvolio.cwf.R;
import com.jalvolio.cwf.enums.LocationDisplayEnum;
import com.jalvolio.cwf.enums.NearestWashDialogEnum;

/**
 * Offers what the user can do at the nearest wash: use the plan, use a bought code, or open the
 * wash to buy one. The action goes to the host activity through the listener it implements.
 */
public class NearestWashDialog extends DialogFragment {

    public static final String TAG = NearestWashDialog.class.getSimpleName();
    /**
     * Argument keys, written by NearestWashInteractor.
     */
    private static final String DIALOG_TYPE = "dialog type";
    private static final String DIALOG_CODE = "dialog code";
    private static final String DIALOG_PINPAD = "dialog pinpad";
    private static final String DIALOG_TRANSACTION_ID = "dialog transaction id";
    private static final String DIALOG_SECOND_TITLE = "dialog second title";
    private static final String DIALOG_LOCATION_ID = "dialog location id";

    public interface UseCodeListener {
        void useCode(String code, LocationDisplayEnum pinPadType, String transactionId, String productName);
    }

    public interface OpenWashDetailListener {
        void openWashDetail(String locationId);
    }

    public interface UseSubscriptionListener {
        void useSubscriptionCode();
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle args = requireArguments();
        String secondTitle = args.getString(DIALOG_SECOND_TITLE);
        AlertDialog.Builder builder = new AlertDialog.Builder(requireActivity());
        // A missing DIALOG_TYPE reads as 0 and picks the first constant, while an int past the
        // last constant throws ArrayIndexOutOfBoundsException. A constant with no case here leaves
        // the dialog with no title or message, only Later.
        switch (NearestWashDialogEnum.values()[args.getInt(DIALOG_TYPE)]) {
            case USE_SUBSCRIPTION:
                builder.setTitle(R.string.wash_available_text)
                        .setMessage(R.string.wash_available_description_dialog)
                        .setPositiveButton(R.string.text_use_subscription, (dialog, which) -> {
                            if (getActivity() instanceof UseSubscriptionListener) {
                                ((UseSubscriptionListener) getActivity()).useSubscriptionCode();
                            }
                        });
                break;
            case USE_CODE:
                builder.setTitle(R.string.free_wash_text)
                        .setMessage(getString(R.string.free_wash_description_dialog, secondTitle))
                        .setPositiveButton(R.string.text_use_code, (dialog, which) -> {
                            if (getActivity() instanceof UseCodeListener) {
                                ((UseCodeListener) getActivity()).useCode(args.getString(DIALOG_CODE),
                                        LocationDisplayEnum.values()[args.getInt(DIALOG_PINPAD)],
                                        args.getString(DIALOG_TRANSACTION_ID), secondTitle);
                            }
                        });
                break;
            case BUY_SINGLE_WASH:
                builder.setTitle(R.string.wash_your_car_text)
                        .setMessage(R.string.wash_car_description_dialog)
                        .setPositiveButton(R.string.text_open_wash, (dialog, which) -> {
                            if (getActivity() instanceof OpenWashDetailListener) {
                                ((OpenWashDetailListener) getActivity()).openWashDetail(args.getString(DIALOG_LOCATION_ID));
                            }
                        });
                break;
        }
        // Added after the switch, so every dialog type gets it; it only dismisses.
        builder.setNegativeButton(R.string.text_later, (dialog, which) -> {
        });
        return builder.create();
    }
}
