/*
 * Drives LogInEmailActivity under Robolectric against the stubbed backend, using helpers inherited
 * from AccountTestSupport such as logIn, waitUntil, shows, touch, type and click. One test tries a
 * wrong password, then a new unconfirmed account, then the confirmed demo account, in that order.
 * The other test restores a password by mail and answers the new-password dialog. Accounts are
 * created directly through repository() rather than through the UI. The stub's mailbox is read to
 * count the mails sent and to pick up the temporary password.
 */
package com.jalvolio.cwf.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import org.robolectric.RuntimeEnvironment;

import com.jalvolio.cwf.R;
import com.jalvolio.cwf.models.network_models.SignOnRequestBody;
import com.jalvolio.cwf.models.network_models.UserAttributes;
import com.jalvolio.cwf.ui.activities.LogInEmailActivity;
import com.jalvolio.cwf.ui.activities.PaymentInfoActivity;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * Log in with a wrong password, as an unconfirmed account, then as a confirmed one; and the
 * restored password that the server answers with a new-password challenge.
 */
@RunWith(RobolectricTestRunner.class)
public class LogInTest extends AccountTestSupport {

    @Test
    public void wrongPasswordThenUnconfirmedThenConfirmedLogIn() {
        // The error must appear first, and touch then has to clear it, which the assertion below
        // checks.
        LogInEmailActivity wrong = logIn("demo@example.com", "wrong-pass");
        waitUntil(() -> shows(wrong, "Incorrect username or password."));
        touch(wrong);
        assertFalse(shows(wrong, "Incorrect username or password."));

        // An account registered through the repository stays unconfirmed in the stub, so logging
        // in with it takes the unconfirmed path.
        String email = "new.driver@example.com";
        repository().registerUser(new SignOnRequestBody(email, "secret12", new UserAttributes(), "Ann", "Lee", "device-1"))
                .blockingFirst();
        logIn(email, "secret12");
        // An unconfirmed log-in ends in a dialog instead of finishing the activity. Waiting for
        // that dialog keeps the mailbox from being read before the app has reacted.
        waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        // Two mails are expected: one sent at registration and one sent again in answer to the
        // unconfirmed log-in.
        assertEquals(2, backend.stub().mailbox(email).size());

        LogInEmailActivity confirmed = logIn("demo@example.com", "demo1234");
        // A confirmed log-in finishes the activity and starts PaymentInfoActivity with
        // REGISTER_CARD as its tutorial extra. The 0 is the default read back when the extra is
        // missing.
        waitUntil(confirmed::isFinishing);
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(PaymentInfoActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(PaymentInfoActivity.REGISTER_CARD, next.getIntExtra(PaymentInfoActivity.EXTRA_SHOW_TUTORIALS_PAYMENT_INFO, 0));
        // A successful log-in also fills the database with locations.
        assertFalse(repository().getAllLocations().isEmpty());
    }

    @Test
    public void restoredPasswordIsReplacedThroughTheChallenge() {
        String email = "restoring.driver@example.com";
        repository().registerUser(new SignOnRequestBody(email, "secret12", new UserAttributes(), "Bo", "Ray", "device-2"))
                .blockingFirst();
        // The account is confirmed up front, so the restore path is tested on its own rather than
        // mixed with the unconfirmed one.
        backend.stub().confirmAccount(email);
        LogInEmailActivity activity = Robolectric.buildActivity(LogInEmailActivity.class).setup().get();
        type(activity, R.id.log_in_email, email);
        click(activity, R.id.log_in_forgot_password);
        waitUntil(() -> shows(activity, R.string.text_restore_password_sent));
        List<String> mails = backend.stub().mailbox(email);
        // The newest mail holds the temporary password after a fixed prefix, and removing the
        // prefix leaves only the password.
        String temporary = mails.get(mails.size() - 1).replace("Temporary password: ", "");

        type(activity, R.id.log_in_password, temporary);
        click(activity, R.id.log_in_button);
        // Logging in with the temporary password brings up a dialog that asks for a new one.
        waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The dialog's field is not looked up by id. findEditText takes the first EditText in the
        // window's view tree.
        findEditText(dialog.getWindow().getDecorView()).setText("brandnew1");
        ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Submitting the new password completes the log-in, which finishes the activity and loads
        // locations.
        waitUntil(activity::isFinishing);
        assertTrue(repository().getAllLocations().size() > 0);
    }

    /**
     * Searches depth-first in child order. It returns the root when the root is itself an
     * EditText, otherwise the first match among the children, and null when the tree holds none.
     */
    private static EditText findEditText(View root) {
        if (root instanceof EditText) return (EditText) root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                EditText found = findEditText(((ViewGroup) root).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }
}
