/*
 * Checks the three password boxes and, when they pass, hands the old and new password to a
 * ChangePasswordPresenter. The activity creates and binds that presenter in onCreate and unbinds
 * it in onDestroy. The presenter answers through setButtonState, failed and success: a failure
 * shows a red pop-up, and success shows a toast and closes the screen.
 */
package com.jalvolio.cwf.ui.activities;

import android.os.Bundle;
import android.view.MotionEvent;
import android.widget.EditText;

import com.jalvolio.cwf.R;
import com.jalvolio.cwf.models.internal_models.ButtonStateEnum;
import com.jalvolio.cwf.ui.BaseActivity;
import com.jalvolio.cwf.ui.presenters.ChangePasswordPresenter;
import com.jalvolio.cwf.ui.presenters.views.ChangePasswordView;
import com.jalvolio.cwf.util.AppConstants;
import com.jalvolio.cwf.util.custom_exceptions.RXNetworkException;
import com.jalvolio.cwf.util.custom_views.MainButton;

/**
 * Old password, new password and its repetition; the new one needs MIN_PASSWORD_SIZE characters.
 */
public class ChangePasswordActivity extends BaseActivity implements ChangePasswordView {

    private ChangePasswordPresenter mPresenter;
    private EditText mOldPassword;
    private EditText mNewPassword;
    private EditText mRepeatPassword;
    private MainButton mSaveButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_password);
        mOldPassword = findViewById(R.id.change_password_old);
        mNewPassword = findViewById(R.id.change_password_new);
        mRepeatPassword = findViewById(R.id.change_password_repeat);
        mSaveButton = findViewById(R.id.change_password_button);
        mSaveButton.setText(getString(R.string.text_save));
        mSaveButton.setOnClickListener(v -> sendPassword());
        findViewById(R.id.change_password_close).setOnClickListener(v -> finish());

        // The presenter is created here, once per activity instance, so a recreated activity gets
        // a fresh one.
        mPresenter = new ChangePasswordPresenter();
        mPresenter.bindView(this);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        dismissPopUpMessage();
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onDestroy() {
        // Pairs with bindView in onCreate, so the presenter stays bound to this activity only for
        // its lifetime.
        mPresenter.unbindView();
        super.onDestroy();
    }

    private void sendPassword() {
        String newPassword = mNewPassword.getText().toString().trim();
        // Both checks use trimmed text. If MIN_PASSWORD_SIZE were 8, "  abc1234 " would trim to 7
        // characters and get the size message, and so would an empty old password.
        if (mOldPassword.getText().toString().trim().isEmpty() || newPassword.length() < AppConstants.MIN_PASSWORD_SIZE) {
            showPopUp(getString(R.string.text_password_size_error), true);
        } else if (!newPassword.equals(mRepeatPassword.getText().toString().trim())) {
            showPopUp(getString(R.string.text_passwords_not_match), true);
        } else {
            // Passes the untrimmed Editable contents, so spaces ignored by the checks above are
            // still sent.
            mPresenter.newPasswordSend(mOldPassword.getText(), mNewPassword.getText());
        }
    }

    @Override
    public void setButtonState(ButtonStateEnum state) {
        mSaveButton.setButtonState(state);
    }

    @Override
    public void failed(Throwable throwable) {
        // Only RXNetworkException carries a message meant for the user; any other throwable gets
        // the generic parse-error text.
        if (throwable instanceof RXNetworkException) {
            showPopUp(((RXNetworkException) throwable).getErrorMessage(), true);
        } else {
            showPopUp(getString(R.string.text_not_parse_error), true);
        }
    }

    @Override
    public void success() {
        // A toast outlives the activity, so the message stays on screen after finish.
        showSuccessDataUpdateToast();
        finish();
    }
}
