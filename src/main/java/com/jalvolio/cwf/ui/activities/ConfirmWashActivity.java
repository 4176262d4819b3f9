/*
 * Reads the scan status from the intent that start builds, picks the message and button text for
 * that status, and sets the result code when the button is pressed. The caller gets RESULT_OK only
 * for a verified code, after the thank-you screen has been started. Every other status gives
 * RESULT_CANCELED, and so does leaving with back, because no result is set on that path.
 */
package com.jalvolio.cwf.ui.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

import com.jalvolio.cwf.R;
import com.jalvolio.cwf.enums.PinPadFourCodeStatusEnum;
import com.jalvolio.cwf.ui.BaseActivity;

/**
 * The result of an attendant (pin-pad four) scan. A verified code is confirmed here, which ends
 * with RESULT_OK and the thank-you screen; any other status only explains itself and returns
 * cancelled, so the scanner goes on.
 */
public class ConfirmWashActivity extends BaseActivity {

    /**
     * start writes these two keys and onCreate and onButtonClick read them, so both sides stay in
     * step through these constants.
     */
    private static final String EXTRA_DISPLAY_CODE = "confirm_display_code";
    private static final String EXTRA_STATUS = "confirm_status";

    private TextView mMessage;
    private Button mButton;
    private PinPadFourCodeStatusEnum mStatus;

    /**
     * Only builds the intent; the caller has to launch it, with startActivityForResult if it needs
     * the OK or cancelled answer.
     */
    public static Intent start(Context context, int displayCode, boolean showDescription, String code,
                               PinPadFourCodeStatusEnum status) {
        Intent intent = new Intent(context, ConfirmWashActivity.class);
        intent.putExtra(EXTRA_DISPLAY_CODE, displayCode);
        // The enum goes in as a Serializable, which onCreate reads back with getSerializableExtra
        // and a cast.
        intent.putExtra(EXTRA_STATUS, status);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wash_status);
        mMessage = findViewById(R.id.wash_status_message);
        mButton = findViewById(R.id.wash_status_btn);
        mButton.setOnClickListener(v -> onButtonClick());
        mStatus = (PinPadFourCodeStatusEnum) getIntent().getSerializableExtra(EXTRA_STATUS);
        switch (mStatus) {
            case CODE_VERIFIED:
                mMessage.setText(R.string.text_code_verified);
                // Only this case sets the button text; for every other status the button keeps the
                // text from the layout.
                mButton.setText(R.string.text_confirm_wash);
                break;
            case WRONG_LOCATION:
                mMessage.setText(R.string.text_wrong_location);
                break;
            case CODE_USED:
                mMessage.setText(R.string.text_code_used);
                break;
            case CODE_EXPIRED:
                mMessage.setText(R.string.text_code_expired);
                break;
            default:
                mMessage.setText(R.string.text_unknown_error);
        }
    }

    private void onButtonClick() {
        if (mStatus == PinPadFourCodeStatusEnum.CODE_VERIFIED) {
            // Starts the thank-you screen before this one finishes, so it takes this screen's
            // place. The display code falls back to 2 if the intent lacks it.
            ThankYouScreenActivity.start(this, getIntent().getIntExtra(EXTRA_DISPLAY_CODE, 2), "");
            // The result is delivered when finish runs below, so it has to be set before that
            // call.
            setResult(RESULT_OK);
        } else {
            setResult(RESULT_CANCELED);
        }
        finish();
    }
}
