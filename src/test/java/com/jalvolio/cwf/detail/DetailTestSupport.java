package com.jalvolio.cwf.detail;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalvolio.cwf.content.impl.external.data.UpdateUserInfo;
import com.jalvolio.cwf.content.impl.local.DataRepository;
import com.jalvolio.cwf.ui.activities.WashDetailActivity;
import com.jalvolio.cwf.wash.WashTestSupport;

import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/**
 * Signs the seeded user in through the app's own log-in presenter, gives them a card on the
 * stand-in, and opens a wash's detail screen.
 */
final class DetailTestSupport {

    private DetailTestSupport() {
    }

    static DataRepository signInWithCard() throws Exception {
        DataRepository repository = WashTestSupport.signIn();
        WashTestSupport.addCard(repository);
        new UpdateUserInfo().updateUserInfo(repository.getUser().blockingFirst());
        return repository;
    }

    static ActivityController<WashDetailActivity> openWash(String locationId) {
        ActivityController<WashDetailActivity> controller = Robolectric.buildActivity(WashDetailActivity.class,
                new Intent().putExtra(WashDetailActivity.PUT_LOCATION_ID, locationId)).setup();
        waitUntil(() -> controller.get().findViewById(com.jalvolio.cwf.R.id.wash_details_view_pager).getVisibility() == View.VISIBLE);
        return controller;
    }

    static void waitUntil(BooleanSupplier condition) {
        WashTestSupport.waitUntil(condition);
    }

    /** Waits for the next started activity and checks that it is the given screen. */
    static Intent next(Activity activity, Class<?> screen) {
        Intent[] next = new Intent[1];
        waitUntil(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        assertEquals(screen.getName(), next[0].getComponent().getClassName());
        return next[0];
    }

    /** The first view under root showing the text, or null. */
    static View findText(View root, String text) {
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) return root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = findText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }
}
