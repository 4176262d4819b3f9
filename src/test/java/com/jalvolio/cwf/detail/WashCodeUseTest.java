package com.jalvolio.cwf.detail;

import static com.jalvolio.cwf.detail.DetailTestSupport.findText;
import static com.jalvolio.cwf.detail.DetailTestSupport.next;
import static com.jalvolio.cwf.detail.DetailTestSupport.waitUntil;
import static com.jalvolio.cwf.wash.WashTestSupport.scan;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalvolio.cwf.BackendRule;
import com.jalvolio.cwf.R;
import com.jalvolio.cwf.dialogs.YesNoDialog;
import com.jalvolio.cwf.ui.activities.ConfirmWashActivity;
import com.jalvolio.cwf.ui.activities.ThankYouScreenActivity;
import com.jalvolio.cwf.ui.activities.WashActivatedActivity;
import com.jalvolio.cwf.ui.activities.WashDetailActivity;
import com.jalvolio.cwf.wash.WashTestSupport;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * A bought code comes back on the sheet when the screen returns, as a barcode, or as the
 * camera scanner at pay-station washes: a controller's QR activates the wash (a wrong one is
 * refused and scanning goes on), an attendant's leads to the confirmation and the thank-you
 * screen, and a refused camera shows the refused sheet.
 */
@RunWith(RobolectricTestRunner.class)
public class WashCodeUseTest {

    @ClassRule
    public static BackendRule backend = new BackendRule();

    @Test
    public void codeSheetAndPayStationScans() throws Exception {
        DetailTestSupport.signInWithCard();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);

        // barcode wash: the code shows as an image, "done" ends on the thank-you screen
        ActivityController<WashDetailActivity> barcode = boughtAndBack("loc-2", "Basic Wash");
        waitUntil(() -> barcode.get().findViewById(R.id.view_code_text) != null);
        String code = ((TextView) barcode.get().findViewById(R.id.view_code_text)).getText().toString();
        assertNotNull(((ImageView) barcode.get().findViewById(R.id.view_code_image)).getDrawable());
        barcode.get().findViewById(R.id.view_code_done).performClick();
        assertEquals(2, next(barcode.get(), ThankYouScreenActivity.class).getIntExtra("thank_you_type", 0));
        assertEquals(null, findText(barcode.get().getWindow().getDecorView(), code));

        // controller: another wash's QR is refused, its own activates the wash
        ActivityController<WashDetailActivity> controller = boughtAndBack("loc-4", "Basic Wash");
        waitUntil(() -> controller.get().findViewById(R.id.view_camera_description) != null);
        assertEquals("You have purchased the Basic Wash at Riverside Express located at 200 Riverside Blvd, New York",
                ((TextView) controller.get().findViewById(R.id.view_camera_description)).getText().toString());
        scan(controller.get(), "{\"type\":\"CONTROLLER\",\"location\":\"loc-1\"}");
        waitUntil(() -> controller.get().getFragmentManager().findFragmentByTag(YesNoDialog.TAG) != null);
        scan(controller.get(), "{\"type\":\"CONTROLLER\",\"location\":\"loc-4\"}");
        next(controller.get(), WashActivatedActivity.class);

        // attendant: the sheet describes the wash shown, not the nearest one; a verified code is
        // confirmed, then thanked
        WashTestSupport.placeDevice(WashTestSupport.MIDTOWN_LAT, WashTestSupport.MIDTOWN_LNG);
        ActivityController<WashDetailActivity> attendant = boughtAndBack("loc-5", "Deluxe Wash");
        scan(attendant.get(), "{\"type\":\"ATTENDANT\",\"location\":\"loc-5\"}");
        assertEquals("Eastside Full Service\n500 E 34th St, New York",
                ((TextView) attendant.get().findViewById(R.id.view_camera_description)).getText().toString());
        Intent confirm = next(attendant.get(), ConfirmWashActivity.class);
        Activity confirmActivity = Robolectric.buildActivity(ConfirmWashActivity.class, confirm).setup().get();
        assertNotNull(findText(confirmActivity.findViewById(R.id.wash_status_message),
                "Your code is verified. Confirm once the attendant starts your wash."));
        confirmActivity.findViewById(R.id.wash_status_btn).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(confirmActivity).getResultCode());
        next(confirmActivity, ThankYouScreenActivity.class);

        // a refused camera shows the refused sheet
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.CAMERA);
        ActivityController<WashDetailActivity> refused = boughtAndBack("loc-4", "Basic Wash");
        refused.get().onRequestPermissionsResult(200, new String[]{Manifest.permission.CAMERA},
                new int[]{PackageManager.PERMISSION_DENIED});
        assertNotNull(refused.get().findViewById(R.id.view_camera_forbid_error_container));
    }

    /** Buys a package by card, then leaves for the thank-you screen and comes back. */
    private static ActivityController<WashDetailActivity> boughtAndBack(String locationId, String packageName) {
        ActivityController<WashDetailActivity> controller = DetailTestSupport.openWash(locationId);
        WashDetailActivity activity = controller.get();
        View row = (View) findText(activity.findViewById(R.id.wash_services_recycler), packageName).getParent().getParent();
        row.findViewById(R.id.view_package_row_buy).performClick();
        activity.findViewById(R.id.buyPackagePopUpConfirmPayment).performClick();
        next(activity, ThankYouScreenActivity.class);
        controller.pause().stop().restart().resume();
        return controller;
    }
}
