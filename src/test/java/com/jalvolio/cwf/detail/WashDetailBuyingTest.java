/*
 * Runs the wash detail screen end to end with a signed-in user who has a card, against the backend
 * held by the class rule. The first test goes through the info sheet, a card purchase with
 * promo-code checking, two points purchases and a plan subscription. Each sale is checked through
 * the intent that opens the thank-you screen. Much of the UI fills in later, so steps poll with
 * waitUntil before touching views. The second test recreates the screen and checks that the
 * replaced activity no longer receives event-bus events.
 */
package com.jalvolio.cwf.detail;

import static com.jalvolio.cwf.detail.DetailTestSupport.findText;
import static com.jalvolio.cwf.detail.DetailTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.jalvolio.cwf.BackendRule;
import com.jalvolio.cwf.R;
import com.jalvolio.cwf.content.impl.local.DataRepository;
import com.jalvolio.cwf.models.network_models.NWCode;
import com.jalvolio.cwf.ui.activities.ThankYouScreenActivity;
import com.jalvolio.cwf.ui.activities.WashDetailActivity;
import com.jalvolio.cwf.ui.fragments.PlansFragment;

import org.greenrobot.eventbus.EventBus;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

/**
 * A wash's packages and plans, its info sheet, and buying: by card with a promo code, by
 * points (and refused when they run short), and a plan subscription; each sale ends on the
 * thank-you screen and is held by the stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class WashDetailBuyingTest {

    /**
     * One backend serves the whole class and is shared by both tests.
     */
    @ClassRule
    public static BackendRule backend = new BackendRule();

    @Test
    public void infoThenBuyByCardWithPromoByPointsAndSubscribe() throws Exception {
        DataRepository repository = DetailTestSupport.signInWithCard();
        WashDetailActivity activity = DetailTestSupport.openWash("loc-1").get();
        ShadowActivity shadow = shadowOf(activity);
        TabLayout tabs = activity.findViewById(R.id.wash_details_tab_layout);
        assertEquals("Packages", tabs.getTabAt(0).getText().toString());
        assertEquals("Plans", tabs.getTabAt(1).getText().toString());
        assertEquals("Harbor Wash", ((TextView) activity.findViewById(R.id.wash_details_toolbar_wash_name)).getText().toString());

        // info sheet: phone, web and the week's hours
        activity.findViewById(R.id.wash_details_toolbar_menu).performClick();
        activity.findViewById(R.id.view_call_dialog_phone).performClick();
        // The phone and web entries each start an activity whose data carries the number or the
        // address.
        assertTrue(shadow.getNextStartedActivity().getData().toString().contains("212"));
        activity.findViewById(R.id.view_call_dialog_web).performClick();
        assertEquals("https://harbor-wash.example", shadow.getNextStartedActivity().getData().toString());
        activity.findViewById(R.id.view_call_dialog_hours).performClick();
        // The hours list fills in later; seven rows means every day of the week is present.
        waitUntil(() -> ((RecyclerView) activity.findViewById(R.id.view_hours_operations_recycler)).getAdapter().getItemCount() == 7);

        // by card: an invalid code is refused, WASH5 takes $5 off the $14 Deluxe (taxes 8.875%)
        View packages = activity.findViewById(R.id.wash_services_recycler);
        row(packages, "Deluxe Wash").findViewById(R.id.view_package_row_buy).performClick();
        activity.findViewById(R.id.buyPackagePopUpFeesAddDiscount).performClick();
        // The promo dialog is a fragment that appears later. dialogRoot yields an empty view until
        // then, so this polls instead of failing.
        waitUntil(() -> dialogRoot(activity).findViewById(R.id.promo_code_apply_input) != null);
        checkCode(activity, "NOPE");
        waitUntil(() -> findText(dialogRoot(activity), activity.getString(R.string.text_promo_code_invalid)) != null);
        checkCode(activity, "WASH5");
        // A valid code hides the input and shows the code itself; a second press of the apply
        // button then applies it to the checkout.
        waitUntil(() -> findText(dialogRoot(activity), "WASH5") != null && dialogRoot(activity).findViewById(R.id.promo_code_apply_input).getVisibility() == View.GONE);
        dialogRoot(activity).findViewById(R.id.promo_code_apply_btn).performClick();
        // $14 − $5 leaves $9.00, and tax at 8.875% adds about $0.80, which matches the awaited
        // $9.80.
        waitUntil(() -> ((TextView) activity.findViewById(R.id.buyPackagePopUpTotalPrice)).getText().toString().contains("9.80"));
        activity.findViewById(R.id.buyPackagePopUpConfirmPayment).performClick();
        Intent bought = thankYou(activity, 1);
        String code = bought.getStringExtra("thank_you_code");
        TextView earned = Robolectric.buildActivity(ThankYouScreenActivity.class, bought).setup().get().findViewById(R.id.thank_you_points);
        assertTrue(earned.getText().toString().startsWith("You earned 14 points."));
        boolean held = false;
        // The code handed to the thank-you screen must be one of the codes the repository now
        // reports.
        for (NWCode sold : repository.getCodes().blockingGet().getData().getCodeList()) held |= code.equals(sold.getCode());
        assertTrue(held);

        // by points: 120 points buy the 100-point Basic wash once, then they run short
        row(packages, "Basic Wash").findViewById(R.id.view_package_row_points).performClick();
        activity.findViewById(R.id.view_buy_use_points_confirm).performClick();
        // Points purchases also end on thank-you type 1, marked by the use-points extra.
        assertTrue(thankYou(activity, 1).getBooleanExtra("thank_you_use_points", false));
        row(packages, "Basic Wash").findViewById(R.id.view_package_row_points).performClick();
        activity.findViewById(R.id.view_buy_use_points_confirm).performClick();
        waitUntil(() -> findText(activity.getWindow().getDecorView(), "Not enough points") != null);
        // With 20 points left, the second purchase is refused on screen and no activity is
        // started.
        assertNull(shadow.getNextStartedActivity());

        // subscribe: the plan's confirm waits for the terms
        ((ViewPager) activity.findViewById(R.id.wash_details_view_pager)).setCurrentItem(1);
        // The plans page builds its list only after the pager moves to it, so this waits for the
        // fragment's view and its first row.
        waitUntil(() -> plansList(activity) != null && ((RecyclerView) plansList(activity)).getChildCount() > 0);
        ((RecyclerView) plansList(activity)).getChildAt(0).findViewById(R.id.view_plan_row_action).performClick();
        // Confirm stays disabled until the terms checkbox is ticked.
        assertTrue(!activity.findViewById(R.id.buyPackagePopUpConfirmPayment).isEnabled());
        // the terms link opens through the app's own link, in a task of its own
        TextView terms = activity.findViewById(R.id.buyPackagePopUpTermsCondText);
        ((Spanned) terms.getText()).getSpans(0, terms.length(), ClickableSpan.class)[0].onClick(terms);
        assertTrue((shadow.getNextStartedActivity().getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        activity.findViewById(R.id.buyPackagePopUpCheckbox).performClick();
        activity.findViewById(R.id.buyPackagePopUpConfirmPayment).performClick();
        // A subscription ends on thank-you type 3, whose code extra carries the wash name rather
        // than a code.
        assertEquals("Harbor Wash", thankYou(activity, 3).getStringExtra("thank_you_code"));
    }

    @Test
    public void recreatedScreenShowsItsPagesAndTheOldOneLeavesTheBus() throws Exception {
        DetailTestSupport.signInWithCard();
        ActivityController<WashDetailActivity> controller = DetailTestSupport.openWash("loc-2");
        WashDetailActivity first = controller.get();
        controller.recreate();
        waitUntil(() -> controller.get().findViewById(R.id.wash_details_view_pager).getVisibility() == View.VISIBLE);
        // recreate builds a new activity. The first one must have unregistered itself from the
        // default bus, or it would keep receiving events after it is gone.
        assertFalse(EventBus.getDefault().isRegistered(first));
    }

    private static View row(View list, String name) {
        View text = findText(list, name);
        assertNotNull(name, text);
        // Package rows hold the name two levels below the row view, so the grandparent is the row
        // whose buttons are used.
        return (View) text.getParent().getParent();
    }

    private static View dialogRoot(WashDetailActivity activity) {
        Fragment dialog = activity.getSupportFragmentManager().findFragmentByTag("PromoCode Apply Dialog");
        // Returning a detached empty view instead of null lets callers use findViewById while the
        // dialog is missing or has no view yet; those lookups just return null.
        return dialog == null || dialog.getView() == null ? new View(activity) : dialog.getView();
    }

    private static void checkCode(WashDetailActivity activity, String code) {
        ((EditText) dialogRoot(activity).findViewById(R.id.promo_code_input_text)).setText(code);
        dialogRoot(activity).findViewById(R.id.promo_code_apply_btn).performClick();
    }

    private static View plansList(WashDetailActivity activity) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof PlansFragment && fragment.getView() != null) {
                return fragment.getView().findViewById(R.id.wash_services_recycler);
            }
        }
        // Null until a PlansFragment has created its view.
        return null;
    }

    private static Intent thankYou(WashDetailActivity activity, int type) {
        Intent next = DetailTestSupport.next(activity, ThankYouScreenActivity.class);
        // The type extra defaults to 0 when absent, so a missing extra fails the check.
        assertEquals(type, next.getIntExtra("thank_you_type", 0));
        return next;
    }
}
