/*
 * Logs the demo account in and, from the profile tab, works the card screen. A malformed number is
 * refused, a valid one is saved, its mask shows on the next visit, and deleting it closes the
 * screen. After each change, ccInfo reads the saved cards from the server, so every UI step is
 * checked against the backend's state and not only against the screen.
 */
package com.jalvolio.cwf.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.jalvolio.cwf.R;
import com.jalvolio.cwf.models.network_models.NWUserInfoData;
import com.jalvolio.cwf.ui.activities.LogInEmailActivity;
import com.jalvolio.cwf.ui.activities.PaymentInfoActivity;
import com.jalvolio.cwf.ui.activities.WashActivity;
import com.jalvolio.cwf.ui.fragments.CurrentCreditCardFragment;
import com.jalvolio.cwf.util.App;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * From the profile, a user with no card adds one (the form refuses a bad number first), sees
 * its mask and deletes it; the stand-in holds each state.
 */
@RunWith(RobolectricTestRunner.class)
public class PaymentCardTest extends AccountTestSupport {

    @Test
    public void addSeeAndDeleteCardFromProfile() {
        LogInEmailActivity login = logIn("demo@example.com", "demo1234");
        waitUntil(login::isFinishing);
        App app = (App) RuntimeEnvironment.getApplication();
        shadowOf(app).clearNextStartedActivities();

        WashActivity wash = profileTab();
        sleepPastClickGuard();
        click(wash, R.id.fragment_my_account_payment_info);
        PaymentInfoActivity noCard = next(PaymentInfoActivity.class);
        click(noCard, R.id.payment_add_credit_card_btn);
        // The letter inside the number makes the form refuse the card and show the form error.
        type(noCard, R.id.payment_card_number, "4242 42x2");
        type(noCard, R.id.payment_card_name, "Demo Driver");
        type(noCard, R.id.payment_card_expiry, "12/35");
        type(noCard, R.id.payment_card_cvv, "123");
        type(noCard, R.id.payment_card_zip, "10004");
        click(noCard, R.id.payment_card_submit);
        assertTrue(shows(noCard, R.string.text_card_form_error));

        // Only the number is retyped; the other fields keep what was typed on the first attempt.
        type(noCard, R.id.payment_card_number, "4242 4242 4242 4242");
        click(noCard, R.id.payment_card_submit);
        waitUntil(noCard::isFinishing);
        assertEquals(1, ccInfo().getSavedCards().size());

        sleepPastClickGuard();
        click(wash, R.id.fragment_my_account_payment_info);
        PaymentInfoActivity withCard = next(PaymentInfoActivity.class);
        String mask = ((TextView) withCard.findViewById(R.id.current_card_mask)).getText().toString();
        // The mask hides most of the number but keeps its last four digits. The mask itself is
        // passed as the failure message.
        assertTrue(mask, mask.endsWith("4242"));
        click(withCard, R.id.tvDeleteCard);
        waitUntil(withCard::isFinishing);
        // Deleting finishes the activity with DELETE_CARD set to true in its result. The false is
        // the default read back if the extra is absent.
        assertTrue(shadowOf(withCard).getResultIntent().getBooleanExtra(CurrentCreditCardFragment.DELETE_CARD, false));
        assertTrue(ccInfo().getSavedCards().isEmpty());
    }

    /**
     * Fetches the user from the server, waiting for the first emission, and returns the card info
     * from the response.
     */
    private static NWUserInfoData.CcInfo ccInfo() {
        return repository().getUser().blockingFirst().getData().getData().getCcInfo();
    }
}
