/*
 * Runs purchases end to end through DataRepository, on a newly signed-up account in each test. The
 * server refuses a purchase with no card, with too few points, with a promo code outside its
 * packages, or with a code already used. It also limits the codes a plan gives out. Results are
 * checked through what purchases leave behind, read from local data after getUser(mApi) refreshes
 * it: codes, points, plans and cards. A bought code is checked with a request built by
 * CameraCodeValidator, as a camera scan would build it.
 */
package com.jalvolio.cwf.backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.jalvolio.cwf.models.network_models.DeleteCreditCardModel;
import com.jalvolio.cwf.models.network_models.NWCode;
import com.jalvolio.cwf.models.network_models.NWQrValidatorRequest;
import com.jalvolio.cwf.models.network_models.NWSubscriptionCodeRequest;
import com.jalvolio.cwf.models.network_models.NWTransactData;
import com.jalvolio.cwf.models.network_models.PayoutType;
import com.jalvolio.cwf.models.network_models.SubscriptionCancelRequestModel;
import com.jalvolio.cwf.models.network_models.TestPromoBody;
import com.jalvolio.cwf.models.network_models.TestPromoCodeResponse;
import com.jalvolio.cwf.models.network_models.TransactRequestModel;
import com.jalvolio.cwf.util.validators.CameraCodeValidator;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Buying (card, points, promo code, plan), the codes list, the pay-station QR check and the card
 * jobs of DataRepository against the backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class PurchaseJobsTest extends BackendJobs {

    /**
     * The QR text a controller pay-station shows: its type and the location loc-4, where the first
     * test buys.
     */
    private static final String CONTROLLER_QR = "{\"type\":\"CONTROLLER\",\"location\":\"loc-4\"}";

    @Test
    public void cardPurchaseIssuesACodeThatItsPayStationTakesOnce() throws Exception {
        signUpAndIn(newEmail());
        // The last argument, false, pays by card rather than with points.
        TransactRequestModel buy = new TransactRequestModel("YOUR_APP_KEY", "pkg_basic", "DIRECT", "loc-4", false);
        // No card is on file yet, so the purchase fails with NoCardException.
        assertEquals("NoCardException", errorCode(() -> mRepository.transactions(buy).blockingGet()));
        addCard("4242424242424242");
        NWTransactData bought = mRepository.transactions(buy).blockingGet().getData();

        List<NWCode> codes = mRepository.getCodes().blockingGet().getData().getCodeList();
        // The bought code comes first in the list and shows as CONTROLLER, the kind of code loc-4
        // takes.
        assertEquals(bought.getCode(), codes.get(0).getCode());
        assertEquals("CONTROLLER", codes.get(0).getDisplayAs());
        // Builds the check from the scanned text and the purchase's transaction id.
        NWQrValidatorRequest scan = CameraCodeValidator.createRequestCamera(CONTROLLER_QR, bought.getTransActionId(), "c");
        assertEquals("activated", mRepository.checkQrScanner(scan).blockingGet().getData().getCode());
        // A second scan of the same code is refused as code_used, and the used code drops out of
        // the list.
        assertEquals("code_used", errorCode(() -> mRepository.checkQrScanner(scan).blockingGet()));
        assertTrue(mRepository.getCodes().blockingGet().getData().getCodeList().isEmpty());

        // getUser(mApi) refreshes the local user data that getUserPoints reads.
        mRepository.getUser(mApi).blockingFirst();
        // The new account is expected to hold 8 points after the card purchase.
        assertEquals(8, mRepository.getUserPoints(mPrefs.getUserId()).get(0).getUserPoints());
    }

    @Test
    public void pointsPurchaseNeedsEnoughPointsAndSpendsThem() {
        String email = newEmail();
        signUpAndIn(email);
        // true pays with points instead of a card.
        TransactRequestModel buy = new TransactRequestModel("YOUR_APP_KEY", "pkg_basic", "DIRECT", "loc-1", true);
        assertEquals("NotEnoughPoints", errorCode(() -> mRepository.transactions(buy).blockingGet()));
        // 130 points are granted in prog-1, and 30 are expected to remain after the purchase.
        backend.stub().grantPoints(email, "prog-1", 130);
        mRepository.transactions(buy).blockingGet();

        mRepository.getUser(mApi).blockingFirst();
        assertEquals(30, mRepository.getUserPoints(mPrefs.getUserId()).get(0).getUserPoints());
    }

    @Test
    public void testedPromoCodeIsTakenOnceAtItsLocationsAndPackages() {
        signUpAndIn(newEmail());
        addCard("4242424242424242");
        // The test returns the campaign and a token that the purchase must carry. It is tested as
        // "wash5" and later refused as used when given as "WASH5", so codes match regardless of
        // case.
        TestPromoCodeResponse.Data tested = mRepository.testPromoCode(new TestPromoBody("c", "wash5", mPrefs.getUserId(), "loc-1"))
                .blockingGet().getData();
        TestPromoCodeResponse.Payout payout = tested.getCampaign().getData().getRewards().getReceiver().getPayout();
        assertEquals(PayoutType.DISCOUNT_DOLLAR, payout.getType());
        // The payout applies to pkg_deluxe, so using the code on pkg_basic is refused below.
        assertTrue(payout.getApplies().contains("pkg_deluxe"));

        String token = tested.getPromoCodeToken();
        assertEquals("PromoNotApplicable", errorCode(() -> mRepository.transactions(new TransactRequestModel("c",
                "pkg_basic", "DIRECT", "loc-1", false, "WASH5", token)).blockingGet()));
        mRepository.transactions(new TransactRequestModel("c", "pkg_deluxe", "DIRECT", "loc-1", false, "WASH5", token)).blockingGet();
        // Once the code is used, testing it again fails with PromoUsed, whereas an unknown code
        // fails with PromoNotFound.
        assertEquals("PromoUsed", errorCode(() ->
                mRepository.testPromoCode(new TestPromoBody("c", "WASH5", mPrefs.getUserId(), "loc-1")).blockingGet()));
        assertEquals("PromoNotFound", errorCode(() ->
                mRepository.testPromoCode(new TestPromoBody("c", "NOPE", mPrefs.getUserId(), "loc-1")).blockingGet()));
    }

    @Test
    public void planGivesCodesWithinItsLimitsUntilCancelled() {
        signUpAndIn(newEmail());
        addCard("4242424242424242");
        mRepository.transactions(new TransactRequestModel("c", "plan_four", "SUBSCRIPTION", "loc-1", false)).blockingGet();
        mRepository.getUser(mApi).blockingFirst();
        // The plan bought above is read from local data after the refresh.
        String plan = mRepository.getAllSubscibes(mPrefs.getUserId()).get(0).getSubscriptionId();

        NWSubscriptionCodeRequest wash = new NWSubscriptionCodeRequest("c", plan, "loc-3", 40.7736, -73.9760);
        // The first code at loc-3 has six characters, and asking again right away exceeds the
        // plan's limit.
        assertEquals(6, mRepository.getSubscriptionCode(wash).blockingFirst().getData().getCode().length());
        assertEquals("LimitExceeded", errorCode(() -> mRepository.getSubscriptionCode(wash).blockingFirst()));
        // At loc-2 the server answers wrong_location.
        assertEquals("wrong_location", errorCode(() -> mRepository.getSubscriptionCode(
                new NWSubscriptionCodeRequest("c", plan, "loc-2", 40.758, -73.9925)).blockingFirst()));

        mRepository.cancelSubscription(new SubscriptionCancelRequestModel("c", "plan_four")).blockingGet();
        mRepository.getUser(mApi).blockingFirst();
        // Cancelling keeps the plan in the local data and marks it cancelled.
        assertTrue(mRepository.getAllSubscibes(mPrefs.getUserId()).get(0).isCancelled());
    }

    @Test
    public void deletedCardLeavesNoneToPayWith() {
        signUpAndIn(newEmail());
        addCard("4242424242424242");
        mRepository.getUser(mApi).blockingFirst();
        // The card's id and mask are read from local data after the refresh, and the mask keeps
        // the last four digits.
        String cardId = mRepository.getUser(mPrefs.getUserId()).get(0).getCardId();
        assertEquals("**** **** **** 4242", mRepository.getUser(mPrefs.getUserId()).get(0).getUserCard());
        // A number that differs only in its last digit is refused as InvalidCardNumber, so the
        // server checks the number itself.
        assertEquals("InvalidCardNumber", errorCode(() -> addCard("4242424242424241")));

        // The delete call answers with the user's card info, which now holds no cards, so a later
        // card purchase fails with NoCardException.
        assertTrue(mRepository.deleteCreditCard(new DeleteCreditCardModel("YOUR_CLIENT_ID", cardId)).blockingGet()
                .getData().getData().getCcInfo().getCards().isEmpty());
        assertEquals("NoCardException", errorCode(() -> mRepository.transactions(
                new TransactRequestModel("c", "pkg_basic", "DIRECT", "loc-1", false)).blockingGet()));
    }
}
