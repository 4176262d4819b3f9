/*
 * Tests the launcher's wash tab against the shared backend. The sync test renames loc-1 on the
 * backend, triggers a refresh through the private listener of SwipeRefreshLayout, and checks both
 * the repository and the card. The card test checks distance, points, weather and the wash button.
 * It then lowers the demo user's points by 60 for a second sign-in and gives them back in a
 * finally block. The message test posts a message before the activity opens and expects a dialog
 * whose confirmation empties the repository's unread messages. The last test hands the activity a
 * refused location permission.
 */
package com.jalvolio.cwf.wash;

import static com.jalvolio.cwf.wash.WashTestSupport.HARBOR_LAT;
import static com.jalvolio.cwf.wash.WashTestSupport.HARBOR_LNG;
import static com.jalvolio.cwf.wash.WashTestSupport.findText;
import static com.jalvolio.cwf.wash.WashTestSupport.openMain;
import static com.jalvolio.cwf.wash.WashTestSupport.placeDevice;
import static com.jalvolio.cwf.wash.WashTestSupport.shownTab;
import static com.jalvolio.cwf.wash.WashTestSupport.signIn;
import static com.jalvolio.cwf.wash.WashTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.jalvolio.cwf.BackendRule;
import com.jalvolio.cwf.R;
import com.jalvolio.cwf.content.impl.local.DataRepository;
import com.jalvolio.cwf.ui.activities.WashActivity;
import com.jalvolio.cwf.ui.activities.WashDetailActivity;
import com.jalvolio.cwf.ui.fragments.LocationOffFragment;
import com.jalvolio.cwf.ui.fragments.WashNowFragment;

import java.lang.reflect.Field;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The wash tab of the launcher: catalogue sync, the wash-now card, server messages.
 */
@RunWith(RobolectricTestRunner.class)
public class WashTabTest {

    /**
     * The rule's backend lives across all tests of this class, so a test that changes points
     * restores them before it ends.
     */
    @ClassRule
    public static BackendRule backend = new BackendRule();

    @Test
    public void syncShowsWashNowAndPullToRefreshAppliesCatalogueChange() throws Exception {
        // signIn returns the repository the log-in presenter used, so the test can read synced
        // data straight from it.
        DataRepository repository = signIn();
        placeDevice(HARBOR_LAT, HARBOR_LNG);
        WashActivity activity = openMain().get();
        waitUntil(() -> shownTab(activity) instanceof WashNowFragment);
        // The whole text is matched: the wash name and its address on a second line.
        waitUntil(() -> findText(activity.findViewById(R.id.new_wash_now_location_text), "Harbor Wash\n12 Water St, New York") != null);

        // getLocation gives loc-1 as JSON text. putLocation stores the edited copy with a fresh
        // time stamp, so the next sync reports the location as updated.
        backend.stub().putLocation("loc-1", backend.stub().getLocation("loc-1").replace("Harbor Wash", "Harbor Wash & Wax"));
        SwipeRefreshLayout refresh = activity.findViewById(R.id.wash_activity_refresh_layout);
        // Calling the listener directly shows no spinner, so refreshing is set by hand; the app
        // clearing it marks the end of the refresh.
        refresh.setRefreshing(true);
        // SwipeRefreshLayout has no public way to fire its listener, so the private field
        // mListener is read by reflection and onRefresh called, as a pull gesture would.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(refresh)).onRefresh();
        waitUntil(() -> !refresh.isRefreshing());
        // The repository already holds the renamed location once refreshing stops; the card may
        // update a little later, hence the separate wait.
        assertEquals("Harbor Wash & Wax", repository.findByLocationId("loc-1").getName());
        waitUntil(() -> findText(activity.findViewById(R.id.new_wash_now_location_text), "Harbor Wash & Wax") != null);
    }

    @Test
    public void washNowCardShowsDistancePointsAndWeather() throws Exception {
        signIn();
        placeDevice(HARBOR_LAT, HARBOR_LNG);
        WashActivity activity = openMain().get();
        waitUntil(() -> shownTab(activity) instanceof WashNowFragment);
        TextView distance = activity.findViewById(R.id.new_wash_now_distance);
        // The distance text starts empty and is filled once the position and catalogue are known.
        waitUntil(() -> distance.getText().length() > 0);
        // 120 points reach the free wash (Basic Wash, 100 points)
        assertTrue(findText(activity.findViewById(R.id.rewards_card_progress_background_redeem_wash), "120 points").isShown());
        LinearLayout weather = activity.findViewById(R.id.wash_now_weather_container);
        // The weather container is filled only after the forecast arrives, so the test waits for
        // its first child.
        waitUntil(() -> weather.getChildCount() > 0);

        activity.findViewById(R.id.thank_you_wash_now_btn_wash).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(WashDetailActivity.class.getName(), next.getComponent().getClassName());

        // grantPoints adds the delta, so -60 takes the user from 120 to 60 points, under the 100
        // that Basic Wash needs.
        backend.stub().grantPoints("demo@example.com", "prog-1", -60);
        try {
            // Signing in again and opening a new activity reloads the profile with the lowered
            // points.
            signIn();
            WashActivity below = openMain().get();
            waitUntil(() -> findText(below.findViewById(R.id.rewards_card_points), "60 points") != null);
            // Below the free-wash threshold, the point count shows in the included view instead of
            // the redeem view.
            assertTrue(findText(below.findViewById(R.id.new_wash_now_included_view), "60 points").isShown());
        } finally {
            // Gives the 60 points back, so later tests in this class start from 120 again even if
            // an assertion above failed.
            backend.stub().grantPoints("demo@example.com", "prog-1", 60);
        }
    }

    @Test
    public void serverMessageShowsOnceAndIsMarkedRead() throws Exception {
        DataRepository repository = signIn();
        // The message is posted before the activity opens, so it is already waiting when the app
        // first asks for messages.
        backend.stub().postMessage("demo@example.com", "Welcome", "Your first wash is on us");
        placeDevice(HARBOR_LAT, HARBOR_LNG);
        WashActivity activity = openMain().get();
        // The message shows in a DialogFragment tagged "LoginPromoCodeDialog"; it appears
        // asynchronously, so the test waits for the tag.
        waitUntil(() -> activity.getSupportFragmentManager().findFragmentByTag("LoginPromoCodeDialog") != null);
        DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("LoginPromoCodeDialog");
        AlertDialog alert = (AlertDialog) dialog.getDialog();
        assertNotNull(findText(alert.getWindow().getDecorView(), "Your first wash is on us"));
        alert.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The positive button acknowledges the message. An empty unread list from the repository
        // shows the backend marked it read.
        waitUntil(() -> repository.getMessages().blockingGet().getData().isEmpty());
    }

    @Test
    public void refusedLocationShowsLocationOffScreen() throws Exception {
        signIn();
        WashActivity activity = openMain().get();
        // Delivers a refused fine-location permission straight to the activity, as the system
        // would after the user says no.
        activity.onRequestPermissionsResult(99, new String[]{android.Manifest.permission.ACCESS_FINE_LOCATION},
                new int[]{android.content.pm.PackageManager.PERMISSION_DENIED});
        waitUntil(() -> shownTab(activity) instanceof LocationOffFragment);
        assertTrue(activity.findViewById(R.id.location_off_btn).isShown());
    }
}
