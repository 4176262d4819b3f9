/*
 * Checks that UpdateUserInfo copies the signed-in user's backend profile into the local repository
 * at each step of a plan's life. The steps run in a fixed order against the class-wide BackendRule
 * backend: sign in, add a card and buy plan_four, update, request a wash code for the plan,
 * update, then cancel and update once more. The Prefs the updater writes to is read from its
 * private mPrefs field by reflection, so renaming that field breaks this check.
 */
package com.jalvolio.cwf.logic;

import com.jalvolio.cwf.BackendRule;
import com.jalvolio.cwf.content.data.UserPoints;
import com.jalvolio.cwf.content.data.UserWashesData;
import com.jalvolio.cwf.content.impl.external.data.UpdateUserInfo;
import com.jalvolio.cwf.content.impl.local.DataRepository;
import com.jalvolio.cwf.models.network_models.NWSubscriptionCodeRequest;
import com.jalvolio.cwf.models.network_models.SubscriptionCancelRequestModel;
import com.jalvolio.cwf.models.network_models.TransactRequestModel;
import com.jalvolio.cwf.storage.Prefs;
import com.jalvolio.cwf.wash.WashTestSupport;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The profile the backend returns is stored: plans with the washes used per period, points, the
 * card and the renew date; a cancelled plan is stored as cancelled.
 */
@RunWith(RobolectricTestRunner.class)
public class UpdateUserInfoTest {

    /**
     * As a class rule, one backend serves every test in the class.
     */
    @ClassRule
    public static BackendRule backend = new BackendRule();

    @Test
    public void profileIsStoredAfterLogInPurchaseAndCancel() throws Exception {
        DataRepository repository = WashTestSupport.signIn();
        String userId = repository.getUser().blockingFirst().getData().getUserId();
        // Log-in already stored the profile: points, and no card yet.
        UserPoints points = repository.getUserPoints(userId, "prog-1");
        // The balance of 120 is read right after signIn, before any update call, so log-in alone
        // must have stored it.
        assertEquals(120, points.getUserPoints());
        assertEquals("", repository.getUser(userId).get(0).getUserCard());

        WashTestSupport.addCard(repository);
        repository.transactions(new TransactRequestModel("YOUR_APP_KEY", "plan_four",
                TransactRequestModel.SaleType.SUBSCRIPTION.getType(), "loc-1", false)).blockingGet();
        UpdateUserInfo update = new UpdateUserInfo();
        update.updateUserInfo(repository.getUser().blockingFirst());
        Field prefsField = UpdateUserInfo.class.getDeclaredField("mPrefs");
        prefsField.setAccessible(true);
        Prefs prefs = (Prefs) prefsField.get(update);
        // The stored subscription id starts with the bought product id and a bar; the assertion
        // message shows the whole key on failure.
        String key = repository.getAllSubscibes(userId).get(0).getSubscriptionId();
        assertTrue(key, key.startsWith("plan_four|"));
        // This single code request for loc-1 is the one use that makes the day, week and month
        // counts below all equal 1.
        repository.getSubscriptionCode(new NWSubscriptionCodeRequest(prefs.getClientId(), key, "loc-1", 0, 0)).blockingFirst();
        update.updateUserInfo(repository.getUser().blockingFirst());

        List<UserWashesData> plans = repository.getAllSubscibes(userId);
        assertEquals(1, plans.size());
        assertEquals(1, plans.get(0).getDayWashes());
        assertEquals(1, plans.get(0).getWeekWashes());
        assertEquals(1, plans.get(0).getMonthWashes());
        assertTrue(plans.get(0).getAvailableLocations().contains("loc-1"));
        // The card added before the purchase is now stored with the last digits asserted here.
        assertTrue(repository.getUser(userId).get(0).getUserCard().endsWith("4242"));
        // The renew date written to prefs must lie in the future.
        assertTrue(prefs.getRenews() > System.currentTimeMillis());

        repository.cancelSubscription(new SubscriptionCancelRequestModel(prefs.getClientId(), key)).blockingGet();
        // The local plan shows the cancellation only after this further update.
        update.updateUserInfo(repository.getUser().blockingFirst());
        assertTrue(repository.getUserSubscription(key, userId).isCancelled());
    }
}
