/*
 * Logs the demo account in, then works through the profile tab of WashActivity in a single test.
 * Each step opens a screen by clicking and takes the started activity with next. All steps share
 * the logged-in session, the App's prefs and the stubbed backend. Log-out comes last because it
 * ends that session and clears the stored user id.
 */
package com.jalvolio.cwf.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import org.robolectric.RuntimeEnvironment;

import com.jalvolio.cwf.R;
import com.jalvolio.cwf.models.network_models.LogInRequestBody;
import com.jalvolio.cwf.models.network_models.UserData;
import com.jalvolio.cwf.ui.activities.AdditionalInfoActivity;
import com.jalvolio.cwf.ui.activities.ChangePasswordActivity;
import com.jalvolio.cwf.ui.activities.LogInEmailActivity;
import com.jalvolio.cwf.ui.activities.PromotionsOffersActivity;
import com.jalvolio.cwf.ui.activities.WashActivity;
import com.jalvolio.cwf.ui.fragments.MyAccountFragment;
import com.jalvolio.cwf.util.App;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The profile tab's points, promotions badge and list, refresh, change password, additional
 * info and log-out.
 */
@RunWith(RobolectricTestRunner.class)
public class MyAccountTest extends AccountTestSupport {

    @Test
    public void profileTabJobs() {
        LogInEmailActivity login = logIn("demo@example.com", "demo1234");
        waitUntil(login::isFinishing);
        App app = (App) RuntimeEnvironment.getApplication();
        // Empties the queue of started activities left by the log-in, so each later next sees only
        // what the profile tab opens.
        shadowOf(app).clearNextStartedActivities();

        WashActivity wash = profileTab();
        // Once the profile tab is open, the promotions badge must show a count other than zero.
        assertFalse("0".equals(((TextView) wash.findViewById(R.id.promoCount)).getText().toString()));
        // Points load asynchronously, so the test waits until the text holds the expected balance
        // of 120.
        waitUntil(() -> ((TextView) wash.findViewById(R.id.loyaltyPointsText)).getText().toString().contains("120"));

        SwipeRefreshLayout refresh = wash.findViewById(R.id.fragment_my_account_refresh_layout);
        // The spinner is turned on by hand and the presenter is called directly instead of
        // swiping. The wait below passes only once the presenter's update turns the spinner off.
        refresh.setRefreshing(true);
        ((MyAccountFragment) wash.getSupportFragmentManager().findFragmentByTag("MyAccountFragment")).presenter.updateUserData();
        waitUntil(() -> !refresh.isRefreshing());

        sleepPastClickGuard();
        click(wash, R.id.fragment_my_account_promotions_offers);
        PromotionsOffersActivity offers = next(PromotionsOffersActivity.class);
        RecyclerView offerList = offers.findViewById(R.id.promotions_offers_list);
        // Offers load asynchronously, so the test waits until at least one row is bound.
        waitUntil(() -> offerList.getChildCount() > 0);

        // a name stored before it changed gives way to the profile's current one
        app.getApplicationComponent().prefs().setFirstName("Former");
        sleepPastClickGuard();
        click(wash, R.id.fragment_additional_info);
        AdditionalInfoActivity info = next(AdditionalInfoActivity.class);
        RecyclerView fields = info.findViewById(R.id.rvFields);
        // The screen is ready once the field list holds all three fields from the config.
        waitUntil(() -> fields.getAdapter().getItemCount() == 3);
        // The stored name "Former" must not win: the field shows the profile's current first name.
        assertEquals("Demo", ((TextView) info.findViewById(R.id.etFirstName)).getText().toString());
        field(fields, "License plate").setText("CW 42");
        click(info, R.id.btSave);
        // The check mark shows that the save finished, and only then is the server's copy read
        // back.
        waitUntil(() -> shows(info, "\u2713"));
        List<UserData> vehicle = repository().getUserCustomData().blockingGet().getData().get("vehicle");
        // The plate just typed must be the first entry of the vehicle list on the server.
        assertEquals("CW 42", vehicle.get(0).getValue());

        sleepPastClickGuard();
        click(wash, R.id.fragment_my_account_change_password);
        ChangePasswordActivity password = next(ChangePasswordActivity.class);
        type(password, R.id.change_password_old, "demo1234");
        type(password, R.id.change_password_new, "demo5678");
        // With the repeat field still empty the passwords differ, so the mismatch error shows, and
        // touch then clears it.
        click(password, R.id.change_password_button);
        assertTrue(shows(password, R.string.text_passwords_not_match));
        touch(password);
        assertFalse(shows(password, R.string.text_passwords_not_match));
        type(password, R.id.change_password_repeat, "demo5678");
        click(password, R.id.change_password_button);
        waitUntil(password::isFinishing);
        // Logging in with the new password succeeds only if the change reached the server.
        assertTrue(repository().loginUser(new LogInRequestBody("demo@example.com", "demo5678")).blockingFirst()
                .getData().getAuthenticationResult() != null);

        sleepPastClickGuard();
        click(wash, R.id.fragment_my_account_log_out);
        // Log-out finishes WashActivity and opens log-in. The cleared user id may read back as
        // either null or empty.
        waitUntil(wash::isFinishing);
        next(LogInEmailActivity.class);
        assertTrue(app.getApplicationComponent().prefs().getUserId() == null
                || app.getApplicationComponent().prefs().getUserId().isEmpty());
    }
}
