/*
 * Signs a user in by e-mail and password through a LogInPresenter that it creates and binds
 * itself. For two side paths it calls DataRepository directly: answering a password challenge and
 * asking for a password restore. The presenter answers through success, failed and showDialog.
 * success routes by whether the account is new; failed turns a ReloginException into a
 * new-password dialog, and once that answer is accepted the sign-in runs again. Repository calls
 * run on the io scheduler, report on the main thread, and are held in one CompositeDisposable that
 * is cleared in onDestroy.
 */
package com.jalvolio.cwf.ui.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.MotionEvent;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import com.jalvolio.cwf.R;
import com.jalvolio.cwf.content.impl.local.DataRepository;
import com.jalvolio.cwf.models.internal_models.ButtonStateEnum;
import com.jalvolio.cwf.models.internal_models.MyPreviousUser;
import com.jalvolio.cwf.models.network_models.AuthChallengeRequest;
import com.jalvolio.cwf.models.network_models.ForgotPasswordRequestModel;
import com.jalvolio.cwf.models.network_models.LogInRequestBody;
import com.jalvolio.cwf.ui.BaseActivity;
import com.jalvolio.cwf.ui.presenters.loginpresenter.LogInPresenter;
import com.jalvolio.cwf.ui.presenters.loginpresenter.LogInView;
import com.jalvolio.cwf.util.AppConstants;
import com.jalvolio.cwf.util.custom_exceptions.RXNetworkException;
import com.jalvolio.cwf.util.custom_exceptions.ReloginException;
import com.jalvolio.cwf.util.custom_views.MainButton;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import javax.inject.Inject;

/**
 * E-mail sign-in. A new account goes on to register its card, any other to the main screen.
 */
public class LogInEmailActivity extends BaseActivity implements LogInView {

    /**
     * Field injection fills this in onCreate and it is null before then; the handlers that use it
     * can only fire after onCreate has set them.
     */
    @Inject
    DataRepository mRepository;

    private LogInPresenter mPresenter;
    private EditText mEmail;
    private EditText mPassword;
    private MainButton mLogInButton;
    /**
     * Holds the challenge and restore subscriptions. Clearing it in onDestroy disposes any call
     * still running, so no pop-up or repeated sign-in reaches a destroyed screen.
     */
    private final CompositeDisposable mDisposable = new CompositeDisposable();

    /**
     * Used when no session is left: the new screen replaces the whole task.
     */
    public static void start(Context context) {
        start(context, true);
    }

    /**
     * With clearTask false, the screen opens on top of the current stack, so back returns to the
     * screen that opened it.
     */
    public static void start(Context context, boolean clearTask) {
        Intent intent = new Intent(context, LogInEmailActivity.class);
        if (clearTask) {
            // CLEAR_TASK works only together with NEW_TASK; the pair empties the task before this
            // screen starts, which also lets a non-activity context start it.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_log_in_email);
        getComponent().inject(this);
        mEmail = findViewById(R.id.log_in_email);
        mPassword = findViewById(R.id.log_in_password);
        mLogInButton = findViewById(R.id.log_in_button);
        mLogInButton.setText(getString(R.string.log_in_text));
        mLogInButton.setOnClickListener(v -> logIn(mEmail.getText().toString(), mPassword.getText().toString()));
        findViewById(R.id.log_in_sign_up).setOnClickListener(v -> {
            // Sign-up replaces this screen, so back from sign-up does not return to the sign-in
            // form.
            SignUpActivity.Companion.start(this);
            finish();
        });
        findViewById(R.id.log_in_forgot_password).setOnClickListener(v -> restorePassword());

        mPresenter = new LogInPresenter();
        mPresenter.bindView(this);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        dismissPopUpMessage();
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onDestroy() {
        mDisposable.clear();
        mPresenter.unbindView();
        super.onDestroy();
    }

    private void logIn(String email, String password) {
        // Length is checked on the trimmed password. If MIN_PASSWORD_SIZE were 6, " abcde " would
        // count as 5 and be refused. The trimmed values are also what gets sent below.
        if (email.trim().isEmpty() || password.trim().length() < AppConstants.MIN_PASSWORD_SIZE) {
            showPopUp(getString(R.string.text_log_in_fields_error), true);
            return;
        }
        // init is called before every sign-in, including the one repeated after a password
        // challenge.
        mPresenter.init();
        mPresenter.logIn(new LogInRequestBody(email.trim(), password.trim()));
    }

    @Override
    public void success(MyPreviousUser myPreviousUser) {
        // A new account is sent to card registration; any other account goes to WashActivity.
        if (myPreviousUser.isNewUser()) {
            PaymentInfoActivity.Companion.start(this, PaymentInfoActivity.REGISTER_CARD);
        } else {
            WashActivity.start(this, 0, true);
        }
        // Both branches finish, which keeps the sign-in screen out of the back stack.
        finish();
    }

    /**
     * A challenge asks for a new password before the account can sign in.
     */
    @Override
    public void failed(Throwable throwable) {
        // Resets the button to STATE_BUTTON first, whichever branch follows.
        setButtonState(ButtonStateEnum.STATE_BUTTON);
        if (throwable instanceof ReloginException) {
            showNewPasswordDialog((ReloginException) throwable);
        } else {
            showError(throwable);
        }
    }

    @Override
    public void showDialog() {
        setButtonState(ButtonStateEnum.STATE_BUTTON);
        // The OK button has no listener, so closing the notice leaves the user on the form.
        new AlertDialog.Builder(this)
                .setTitle(R.string.text_account_not_confirmed_title)
                .setMessage(R.string.text_account_not_confirmed)
                .setPositiveButton(R.string.text_ok, null)
                .show();
    }

    @Override
    public void setButtonState(ButtonStateEnum state) {
        mLogInButton.setButtonState(state);
    }

    private void showError(Throwable throwable) {
        // Only RXNetworkException carries a message meant for the user; anything else gets the
        // generic parse-error text.
        if (throwable instanceof RXNetworkException) {
            showPopUp(((RXNetworkException) throwable).getErrorMessage(), true);
        } else {
            showPopUp(getString(R.string.text_not_parse_error), true);
        }
    }

    private void showNewPasswordDialog(ReloginException challenge) {
        // A new input is built for each dialog, so the lambda below reads the text of its own
        // dialog's field.
        EditText newPassword = passwordInput(R.string.text_new_password);
        new AlertDialog.Builder(this)
                .setTitle(R.string.text_new_password_title)
                .setView(newPassword)
                .setPositiveButton(R.string.text_ok, (dialog, which) -> {
                    String password = newPassword.getText().toString().trim();
                    // Answers the challenge with its name, session and e-mail plus the typed
                    // password. On success, that e-mail and password go through logIn, which
                    // applies the usual field checks and starts a normal sign-in. Errors from the
                    // challenge call are shown through showError.
                    mDisposable.add(mRepository.authChallenge(new AuthChallengeRequest(challenge.getChallengeName(),
                            challenge.getSession(), challenge.getEmail(), password))
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(response -> logIn(challenge.getEmail(), password), this::showError));
                })
                .setNegativeButton(R.string.text_cancel, null)
                .show();
    }

    /**
     * Asks the server to e-mail a password restore to the address typed in.
     */
    private void restorePassword() {
        String email = mEmail.getText().toString().trim();
        // An empty or all-space address is refused before any request is made.
        if (email.isEmpty()) {
            showPopUp(getString(R.string.text_enter_email), true);
            return;
        }
        mDisposable.add(mRepository.restorePassword(new ForgotPasswordRequestModel(email))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(o -> showPopUp(getString(R.string.text_restore_password_sent), false), this::showError));
    }

    private EditText passwordInput(int hint) {
        EditText input = new EditText(this);
        input.setHint(hint);
        // Adding the password variation to the text class masks the characters as they are typed.
        input.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        return input;
    }
}
