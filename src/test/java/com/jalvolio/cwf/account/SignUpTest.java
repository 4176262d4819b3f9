/*
 * Walks sign-up from the log-in screen in a single test. It covers the form's checks, the extra
 * fields driven by the config, the promo code check, and the thank-you screen with its resend.
 * Each error is raised by clicking sign up before its condition is met, so the order of the steps
 * matters. The stub's mailbox for EMAIL shows when the account was created and when the mail was
 * sent again.
 */
package com.jalvolio.cwf.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.jalvolio.cwf.R;
import com.jalvolio.cwf.ui.activities.LogInEmailActivity;
import com.jalvolio.cwf.ui.activities.SignUpActivity;
import com.jalvolio.cwf.ui.activities.SignUpThankYouScreenActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * From log-in to sign-up, with the config's required field left empty once and a promo code,
 * then the thank-you screen, resend and back to log-in.
 */
@RunWith(RobolectricTestRunner.class)
public class SignUpTest extends AccountTestSupport {

    private static final String EMAIL = "ann.lee@example.com";

    @Test
    public void signUpWithPromoCodeAndExtraFields() {
        LogInEmailActivity login = Robolectric.buildActivity(LogInEmailActivity.class).setup().get();
        click(login, R.id.log_in_sign_up);
        SignUpActivity signUp = next(SignUpActivity.class);
        // The form is usable only after the config has loaded: the spinner must be gone and the
        // field list must hold the three configured fields.
        waitUntil(() -> signUp.findViewById(R.id.sign_up_progress).getVisibility() == View.GONE);
        RecyclerView fields = signUp.findViewById(R.id.sign_up_fields);
        waitUntil(() -> fields.getAdapter().getItemCount() == 3);
        // With every field empty, the general fields error shows, and touch then clears it.
        click(signUp, R.id.sign_up_button);
        assertTrue(shows(signUp, R.string.text_sign_up_fields_error));
        touch(signUp);
        assertFalse(shows(signUp, R.string.text_sign_up_fields_error));

        type(signUp, R.id.sign_up_email, EMAIL);
        type(signUp, R.id.sign_up_password, "secret12");
        type(signUp, R.id.sign_up_first_name, "Ann");
        type(signUp, R.id.sign_up_last_name, "Lee");
        click(signUp, R.id.sign_up_button);
        // The basic fields are now filled but the required field from the config is not, so a
        // different error shows.
        assertTrue(shows(signUp, R.string.text_fields_required_error));

        field(fields, "License plate").setText("AB 123");
        // An unknown code is checked first and rejected.
        type(signUp, R.id.promo_code_input_text, "NOPE");
        click(signUp, R.id.promo_code_input_check);
        waitUntil(() -> shows(signUp, R.string.text_promo_code_invalid));
        // A new code that has not yet been checked blocks sign-up with a prompt to check it first.
        type(signUp, R.id.promo_code_input_text, "WASH5");
        click(signUp, R.id.sign_up_button);
        assertTrue(shows(signUp, R.string.text_promo_code_check));
        click(signUp, R.id.promo_code_input_check);
        waitUntil(() -> shows(signUp, R.string.text_promo_code_valid));
        click(signUp, R.id.sign_up_button);
        // The registration mail reaching the mailbox marks the account as created.
        waitUntil(() -> !backend.stub().mailbox(EMAIL).isEmpty());

        waitUntil(() -> shows(signUp, "\u2713"));
        SignUpThankYouScreenActivity thankYou = next(SignUpThankYouScreenActivity.class);
        // The thank-you screen shows the address the mail was sent to.
        assertTrue(shows(thankYou, EMAIL));
        click(thankYou, R.id.activity_sign_up_thank_you_screen_resend_email);
        waitUntil(() -> shows(thankYou, R.string.resend_email_pop_up_text));
        // The resend adds a second mail after the one sent at registration.
        assertEquals(2, backend.stub().mailbox(EMAIL).size());

        click(thankYou, R.id.activity_sign_up_thank_you_screen_continue_btn);
        next(LogInEmailActivity.class);
    }
}
