/*
 * Tests the search tab of WashActivity. The first test places the device at Harbor Wash, switches
 * the bottom bar to search and waits for five washes, with Harbor Wash first and a distance in
 * miles. It then types into the search box to narrow the list to one wash and then to none, clears
 * the box back to five rows, and taps the first row to start WashDetailActivity. The second test
 * never calls placeDevice and expects six rows, the first an "Allow location" row.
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
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.jalvolio.cwf.BackendRule;
import com.jalvolio.cwf.R;
import com.jalvolio.cwf.ui.activities.WashActivity;
import com.jalvolio.cwf.ui.activities.WashDetailActivity;
import com.jalvolio.cwf.ui.fragments.SearchWashFragment;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The search tab lists the washes nearest first, filters by name, and opens a wash.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchTabTest {

    /**
     * One backend rule serves both tests of this class.
     */
    @ClassRule
    public static BackendRule backend = new BackendRule();

    @Test
    public void washesNearestFirstFilteredByNameAndOpened() throws Exception {
        signIn();
        placeDevice(HARBOR_LAT, HARBOR_LNG);
        WashActivity activity = openMain().get();
        ((BottomNavigationView) activity.findViewById(R.id.wash_now_bottom_bar)).setSelectedItemId(R.id.bottom_navigation_search);
        // The fragment transaction is not applied at once, so the test waits until the container
        // holds SearchWashFragment.
        waitUntil(() -> shownTab(activity) instanceof SearchWashFragment);
        RecyclerView list = activity.findViewById(R.id.search_wash_recycler);
        // Both counts are checked: the adapter can hold its items before the RecyclerView has laid
        // out any child, and getChildAt(0) below needs a laid-out row.
        waitUntil(() -> list.getAdapter().getItemCount() == 5 && list.getChildCount() > 0);
        assertNotNull(findText(list.getChildAt(0), "Harbor Wash"));
        assertNotNull(findText(list.getChildAt(0), " mi"));

        EditText search = activity.findViewById(R.id.search_wash_text);
        // setText fires the box's text watchers, so filtering starts without any key event; "Mid"
        // leaves only Midtown Wash.
        search.setText("Mid");
        waitUntil(() -> list.getAdapter().getItemCount() == 1 && findText(list, "Midtown Wash") != null);
        search.setText("Nowhere");
        // A search with no match shows a row containing "No wash named", so the test looks for
        // that text rather than for an empty adapter.
        waitUntil(() -> findText(list, "No wash named") != null);
        activity.findViewById(R.id.search_wash_clear).performClick();
        // Clearing the search restores all five washes, nearest first, so row 0 below is Harbor
        // Wash again.
        waitUntil(() -> list.getAdapter().getItemCount() == 5);

        list.getChildAt(0).performClick();
        // getNextStartedActivity returns the intent the activity asked to start; Robolectric does
        // not actually launch the detail screen.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(WashDetailActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void withoutLocationTheWashesFollowTheLocationOffRow() throws Exception {
        signIn();
        WashActivity activity = openMain().get();
        ((BottomNavigationView) activity.findViewById(R.id.wash_now_bottom_bar)).setSelectedItemId(R.id.bottom_navigation_search);
        waitUntil(() -> shownTab(activity) instanceof SearchWashFragment);
        RecyclerView list = activity.findViewById(R.id.search_wash_recycler);
        // The extra sixth row is the location-off row, placed ahead of the five washes.
        waitUntil(() -> list.getAdapter().getItemCount() == 6 && list.getChildCount() > 0);
        assertNotNull(findText(list.getChildAt(0), "Allow location"));
    }
}
