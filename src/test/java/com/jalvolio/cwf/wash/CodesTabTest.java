/*
 * Drives the main WashActivity under Robolectric against the class-wide BackendRule backend to
 * check the codes tab and the plan screens. Most tests follow one order: signIn, addCard, a
 * purchase through repository.transactions, placeDevice, then openMain and openCodesTab. They wait
 * with waitUntil for rows before clicking Redeem and checking the bottom sheet. Scanning tests
 * grant the camera permission first and feed codes through scan. One test binds code rows straight
 * into a DelegateAdapter, and the plan test walks the monthly pass card, the plans list and the
 * two-dialog cancel.
 */
package com.jalvolio.cwf.wash;

import static com.jalvolio.cwf.wash.WashTestSupport.HARBOR_LAT;
import static com.jalvolio.cwf.wash.WashTestSupport.HARBOR_LNG;
import static com.jalvolio.cwf.wash.WashTestSupport.MIDTOWN_LAT;
import static com.jalvolio.cwf.wash.WashTestSupport.MIDTOWN_LNG;
import static com.jalvolio.cwf.wash.WashTestSupport.addCard;
import static com.jalvolio.cwf.wash.WashTestSupport.findText;
import static com.jalvolio.cwf.wash.WashTestSupport.openMain;
import static com.jalvolio.cwf.wash.WashTestSupport.placeDevice;
import static com.jalvolio.cwf.wash.WashTestSupport.scan;
import static com.jalvolio.cwf.wash.WashTestSupport.shownTab;
import static com.jalvolio.cwf.wash.WashTestSupport.signIn;
import static com.jalvolio.cwf.wash.WashTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.app.Activity;
import android.app.AlertDialog;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Button;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.jalvolio.cwf.BackendRule;
import com.jalvolio.cwf.R;
import com.jalvolio.cwf.adapters.DelegateAdapter;
import com.jalvolio.cwf.content.impl.external.data.UpdateUserInfo;
import com.jalvolio.cwf.content.impl.local.DataRepository;
import com.jalvolio.cwf.dialogs.CancelSubscriptionDialog;
import com.jalvolio.cwf.dialogs.ErrorOkDialog;
import com.jalvolio.cwf.dialogs.YesNoDialog;
import com.jalvolio.cwf.models.internal_models.CountedPurchasesBundle;
import com.jalvolio.cwf.models.network_models.PurchasedPackageModel;
import com.jalvolio.cwf.models.network_models.TransactRequestModel;
import com.jalvolio.cwf.ui.activities.WashActivatedActivity;
import com.jalvolio.cwf.ui.activities.WashActivity;
import com.jalvolio.cwf.ui.custom_views.BottomSheetLayout;
import com.jalvolio.cwf.ui.fragments.MonthlyPassFragment;
import com.jalvolio.cwf.ui.fragments.MyCodesFragment;
import com.jalvolio.cwf.ui.fragments.SubscribedPlansFragment;
import com.jalvolio.cwf.ui.listeners.UniversalListener;
import com.jalvolio.cwf.util.App;
import com.jalvolio.cwf.util.delegates.RecyclerDelegates;

import java.util.Arrays;
import java.util.Collections;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The codes tab lists the bought codes by location, redeems one and scans pay stations with it;
 * a plan shows the monthly pass card and is listed on the codes tab and cancelled from its
 * description.
 */
@RunWith(RobolectricTestRunner.class)
public class CodesTabTest {

    /**
     * As a class rule, one backend is shared by every test in this class.
     */
    @ClassRule
    public static BackendRule backend = new BackendRule();

    @Test
    public void boughtCodeListedForThisLocationAndRedeemed() throws Exception {
        DataRepository repository = signIn();
        addCard(repository);
        repository.transactions(new TransactRequestModel("YOUR_APP_KEY", "pkg_deluxe", "DIRECT", "loc-5", false)).blockingGet();
        // The camera permission is granted before the activity opens; the sheet checked below then
        // shows the camera description.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // At these coordinates the loc-5 code must be listed under THIS LOCATION.
        placeDevice(40.7442, -73.9722);
        WashActivity activity = openMain().get();
        RecyclerView codes = openCodesTab(activity);
        // Rows fill in asynchronously, so the test waits for the package name before checking the
        // labels.
        waitUntil(() -> findText(codes, "Deluxe Wash") != null);
        assertNotNull(findText(codes, "THIS LOCATION"));
        assertNotNull(findText(codes, "Expires"));

        ((View) findText(codes, "Redeem").getParent()).performClick();
        BottomSheetLayout sheet = activity.findViewById(R.id.wash_activity_bottomsheet);
        waitUntil(sheet::isSheetShowing);
        // the attendant's scanner, described with the wash's address
        assertNotNull(findText(sheet.findViewById(R.id.view_camera_description), "Eastside Full Service\n500 E 34th St, New York"));
    }

    @Test
    @Config(qualifiers = "h800dp") // both code rows on screen
    public void controllerScansFromTheCodesTab() throws Exception {
        DataRepository repository = signIn();
        addCard(repository);
        // Two codes are bought at loc-4, one per package, so each step below redeems a different
        // code.
        repository.transactions(new TransactRequestModel("YOUR_APP_KEY", "pkg_deluxe", "DIRECT", "loc-4", false)).blockingGet();
        repository.transactions(new TransactRequestModel("YOUR_APP_KEY", "pkg_basic", "DIRECT", "loc-4", false)).blockingGet();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        placeDevice(40.7772, -73.9892);
        WashActivity activity = openMain().get();
        RecyclerView codes = openCodesTab(activity);
        waitUntil(() -> findText(codes, "Deluxe Wash") != null && findText(codes, "Basic Wash") != null);
        BottomSheetLayout sheet = activity.findViewById(R.id.wash_activity_bottomsheet);

        // an attendant's QR answered for this code is not this controller's: the banner stays up
        redeem(codes, "Deluxe Wash");
        waitUntil(sheet::isSheetShowing);
        scan(activity, "{\"type\":\"ATTENDANT\",\"location\":\"loc-5\"}");
        // The QR error text may appear anywhere in the window, so the whole decor view is
        // searched.
        waitUntil(() -> findText(activity.getWindow().getDecorView(), activity.getString(R.string.text_error_qr)) != null);
        // The sheet is closed first so the next wait on isSheetShowing sees the new sheet.
        sheet.dismissSheet();

        // another station's QR is refused; after OK this station's QR activates the wash
        redeem(codes, "Basic Wash");
        waitUntil(sheet::isSheetShowing);
        scan(activity, "{\"type\":\"CONTROLLER\",\"location\":\"loc-1\"}");
        // ErrorOkDialog is found through the activity's framework FragmentManager, not an androidx
        // one.
        waitUntil(() -> activity.getFragmentManager().findFragmentByTag(ErrorOkDialog.TAG) != null);
        ErrorOkDialog error = (ErrorOkDialog) activity.getFragmentManager().findFragmentByTag(ErrorOkDialog.TAG);
        ((AlertDialog) error.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The loc-4 controller matches the location where both codes were bought.
        scan(activity, "{\"type\":\"CONTROLLER\",\"location\":\"loc-4\"}");
        waitUntil(() -> {
            // Each getNextStartedActivity call removes the intent it returns, so the loop keeps
            // polling until WashActivatedActivity is the one started.
            Intent next = shadowOf(activity).getNextStartedActivity();
            return next != null && WashActivatedActivity.class.getName().equals(next.getComponent().getClassName());
        });
    }

    @Test
    public void recycledCodeRowShowsNoEarlierCode() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The expiry is one day ahead, in milliseconds, so both rows are unexpired.
        String expiry = String.valueOf(System.currentTimeMillis() + 86_400_000L);
        // The first row has code 4711 and the second an empty code.
        DelegateAdapter rows = new DelegateAdapter(Arrays.asList(codeRow("4711", expiry), codeRow("", expiry)));
        rows.setDelegatesManager(RecyclerDelegates.setCodesDelegateFactory(activity, new UniversalListener()));
        // One holder is created for row 0's view type, then bound to row 0 and row 1 in turn, as a
        // recycled view would be.
        RecyclerView.ViewHolder holder = rows.createViewHolder(new FrameLayout(activity), rows.getItemViewType(0));
        rows.bindViewHolder(holder, 0);
        rows.bindViewHolder(holder, 1);
        // After binding the empty-code row, the count view must not stay visible from the 4711
        // row.
        assertNotEquals(View.VISIBLE, holder.itemView.findViewById(R.id.view_redeem_wash_packages_count).getVisibility());
    }

    /**
     * Builds a THIS LOCATION row for pkg_basic with terminal T1 and the given code and expiry.
     */
    private static CountedPurchasesBundle codeRow(String code, String expiry) {
        CountedPurchasesBundle row = new CountedPurchasesBundle();
        row.setPackageModel(new PurchasedPackageModel("pkg_basic", "Basic Wash", "", code, Collections.emptyList(), "T1", expiry));
        row.setLocationType("THIS LOCATION");
        return row;
    }

    /**
     * Selects the codes item in the bottom bar, waits until MyCodesFragment is the shown tab, and
     * returns its list.
     */
    private static RecyclerView openCodesTab(WashActivity activity) {
        ((BottomNavigationView) activity.findViewById(R.id.wash_now_bottom_bar)).setSelectedItemId(R.id.bottom_navigation_codes);
        waitUntil(() -> shownTab(activity) instanceof MyCodesFragment);
        return activity.findViewById(R.id.my_codes_recycler);
    }

    /**
     * Only attached children are searched, so a row outside the screen is never found or clicked;
     * the h800dp qualifier keeps both rows on screen. Every row holding the name is clicked.
     */
    private static void redeem(RecyclerView codes, String name) {
        for (int i = 0; i < codes.getChildCount(); i++) {
            if (findText(codes.getChildAt(i), name) != null) {
                ((View) findText(codes.getChildAt(i), "Redeem").getParent()).performClick();
            }
        }
    }

    @Test
    public void codeRedeemedAtTheNearestWashIsNamedOnItsSheet() throws Exception {
        DataRepository repository = signIn();
        addCard(repository);
        // The code is bought for loc-2, and no camera permission is granted in this test.
        repository.transactions(new TransactRequestModel("YOUR_APP_KEY", "pkg_basic", "DIRECT", "loc-2", false)).blockingGet();
        placeDevice(MIDTOWN_LAT, MIDTOWN_LNG);
        WashActivity activity = openMain().get();
        RecyclerView codes = openCodesTab(activity);
        waitUntil(() -> findText(codes, "Redeem") != null);

        ((View) findText(codes, "Redeem").getParent()).performClick();
        BottomSheetLayout sheet = activity.findViewById(R.id.wash_activity_bottomsheet);
        waitUntil(sheet::isSheetShowing);
        // the barcode sheet names the nearest wash above the package
        assertNotNull(sheet.findViewById(R.id.view_code_image));
        // The sheet title must be the wash named for this device position.
        assertEquals("Midtown Wash", ((TextView) sheet.findViewById(R.id.view_code_title)).getText().toString());
    }

    @Test
    public void planShowsMonthlyPassAndIsCancelledFromItsDescription() throws Exception {
        DataRepository repository = signIn();
        addCard(repository);
        repository.transactions(new TransactRequestModel("YOUR_APP_KEY", "plan_four", "SUBSCRIPTION", "loc-1", false)).blockingGet();
        // The update stores the new plan locally before the main screen opens.
        new UpdateUserInfo().updateUserInfo(repository.getUser().blockingFirst());
        placeDevice(HARBOR_LAT, HARBOR_LNG);
        WashActivity activity = openMain().get();
        // With a stored plan, the main screen opens on the monthly pass tab.
        waitUntil(() -> shownTab(activity) instanceof MonthlyPassFragment);
        waitUntil(() -> findText(activity.findViewById(R.id.monthly_pass_name), "Four Washes a Month") != null);
        // The plan allows four washes a month and none has been used yet.
        waitUntil(() -> findText(activity.findViewById(R.id.rewards_card_reddem_wash_text), "4 of 4 washes left this month") != null);
        assertNotNull(findText(activity.findViewById(R.id.monthly_pass_wash_now_btn_wash), "Wash my car"));
        // with no stored history for the plan yet, none of its washes is used
        App.getApp().getApplicationComponent().prefs().setHistoryWashes("");
        ((MonthlyPassFragment) shownTab(activity)).updateWashesCount("month");
        assertNotNull(findText(activity.findViewById(R.id.rewards_card_reddem_wash_text), "4 of 4 washes left this month"));

        ((BottomNavigationView) activity.findViewById(R.id.wash_now_bottom_bar)).setSelectedItemId(R.id.bottom_navigation_codes);
        waitUntil(() -> shownTab(activity) instanceof MyCodesFragment);
        // The plans list is a child fragment of the codes tab, in my_codes_plans_container.
        Fragment plans = shownTab(activity).getChildFragmentManager().findFragmentById(R.id.my_codes_plans_container);
        assertTrue(plans instanceof SubscribedPlansFragment);
        waitUntil(() -> findText(plans.requireView(), "Four Washes a Month") != null && findText(plans.requireView(), "Cancel plan") != null);
        // The plan's price must appear in the plans list.
        assertNotNull(findText(plans.requireView(), "$24.99"));

        // the plan's description sheet cancels it through the row's dialogs
        plans.requireView().findViewById(R.id.view_plan_row_info).performClick();
        BottomSheetLayout sheet = activity.findViewById(R.id.wash_activity_bottomsheet);
        waitUntil(sheet::isSheetShowing);
        Button sheetCancel = sheet.findViewById(R.id.view_info_message_btn);
        assertEquals("Cancel plan", sheetCancel.getText().toString());
        sheetCancel.performClick();
        // The first dialog sits in the plans fragment's child manager and the confirmation in the
        // activity's framework manager, so each is looked up in its own manager.
        waitUntil(() -> plans.getChildFragmentManager().findFragmentByTag(CancelSubscriptionDialog.Companion.getTAG()) != null);
        DialogFragment choice = (DialogFragment) plans.getChildFragmentManager().findFragmentByTag(CancelSubscriptionDialog.Companion.getTAG());
        ((androidx.appcompat.app.AlertDialog) choice.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitUntil(() -> activity.getFragmentManager().findFragmentByTag(YesNoDialog.TAG) != null);
        YesNoDialog confirm = (YesNoDialog) activity.getFragmentManager().findFragmentByTag(YesNoDialog.TAG);
        ((android.app.AlertDialog) confirm.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The row must read Cancelled, and the user data returned by the repository must mark the
        // sale cancelled.
        waitUntil(() -> findText(plans.requireView(), "Cancelled") != null);
        assertTrue(repository.getUser().blockingFirst().getData().getData().getSubscriptionSales().values().iterator().next().isCancelled());

        ((BottomNavigationView) activity.findViewById(R.id.wash_now_bottom_bar)).setSelectedItemId(R.id.bottom_navigation_wash);
        // Back on the wash tab, the pass's renew line must read Ends once the plan is cancelled.
        waitUntil(() -> findText(activity.findViewById(R.id.monthly_pass_renews), "Ends") != null);
    }
}
