package com.jalvolio.cwf.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import com.jalvolio.cwf.BackendRule;
import com.jalvolio.cwf.R;
import com.jalvolio.cwf.content.impl.local.DataRepository;
import com.jalvolio.cwf.ui.activities.LogInEmailActivity;
import com.jalvolio.cwf.ui.activities.WashActivity;
import com.jalvolio.cwf.ui.presenters.CurrentCreditCardPresenter;
import com.jalvolio.cwf.wash.WashTestSupport;

import java.lang.reflect.Field;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.ClassRule;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/**
 * Runs the account jobs against the backend stand-in on a free port, through the app's screens.
 */
public abstract class AccountTestSupport {

    @ClassRule
    public static BackendRule backend = new BackendRule();

    /**
     * ButterKnife's click debouncer turns itself back on through a main-looper post, which the end of an
     * earlier test can drop; its static switch is put back on before each test.
     */
    @Before
    public void enableButterKnifeClicks() throws Exception {
        Field enabled = butterknife.internal.DebouncingOnClickListener.class.getDeclaredField("enabled");
        enabled.setAccessible(true);
        enabled.setBoolean(null, true);
    }

    static DataRepository repository() {
        return new CurrentCreditCardPresenter().getDataRepository();
    }

    static void waitUntil(BooleanSupplier condition) {
        WashTestSupport.waitUntil(condition);
        ShadowLooper.idleMainLooper();
    }

    static boolean shows(Activity activity, String text) {
        return findText(activity.getWindow().getDecorView(), text) != null;
    }

    static boolean shows(Activity activity, int text) {
        return shows(activity, activity.getString(text));
    }

    private static View findText(View root, String text) {
        if (root instanceof TextView && root.isShown() && text.contentEquals(((TextView) root).getText())) return root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = findText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** A touch on the screen, as when the user corrects a field; it takes an error banner away. */
    static void touch(Activity activity) {
        activity.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
    }

    static void click(Activity activity, int id) {
        assertTrue(activity.findViewById(id).performClick());
        ShadowLooper.idleMainLooper();
    }

    /** Builds the activity the app started last; it must be of the given type. */
    static <T extends Activity> T next(Class<T> type) {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    static LogInEmailActivity logIn(String email, String password) {
        LogInEmailActivity activity = Robolectric.buildActivity(LogInEmailActivity.class).setup().get();
        type(activity, R.id.log_in_email, email);
        type(activity, R.id.log_in_password, password);
        click(activity, R.id.log_in_button);
        return activity;
    }

    /** The input of the extra field with the given label; the config's sections come in any order. */
    static EditText field(RecyclerView fields, String label) {
        waitUntil(() -> !fields.hasPendingAdapterUpdates() && fields.getChildCount() == fields.getAdapter().getItemCount());
        for (int i = 0; i < fields.getChildCount(); i++) {
            View row = fields.getChildAt(i);
            if (((TextView) row.findViewById(R.id.item_user_data_field_label)).getText().toString().startsWith(label)) {
                return row.findViewById(R.id.item_user_data_field_value);
            }
        }
        throw new AssertionError("no field " + label);
    }

    /** The main screen on its profile tab. */
    static WashActivity profileTab() {
        WashActivity wash = Robolectric.buildActivity(WashActivity.class).setup().get();
        ((BottomNavigationView) wash.findViewById(R.id.wash_now_bottom_bar)).setSelectedItemId(R.id.bottom_navigation_profile);
        waitUntil(() -> wash.findViewById(R.id.promoCountContainer) != null && wash.findViewById(R.id.promoCountContainer).isShown());
        return wash;
    }

    /** The profile takes one click a second; the looper's clock moves on past that. */
    static void sleepPastClickGuard() {
        ShadowLooper.idleMainLooper(1100, TimeUnit.MILLISECONDS);
    }
}
