/*
 * Starts the real App under Robolectric, with the stubbed backend as a class rule, and checks two
 * ways into the app. The launcher intent resolves to WashActivity. With no signed-in user,
 * WashActivity finishes and starts log-in, and it is no longer registered on EventBus once
 * destroyed. A tapped notification with no activity on screen opens WashActivity in a new task as
 * well as the notification's URL. With an activity resumed and a text that is not a URL, nothing
 * starts.
 */
package com.jalvolio.cwf.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;

import com.jalvolio.cwf.BackendRule;
import com.jalvolio.cwf.di.ApplicationComponent;
import com.jalvolio.cwf.ui.activities.LogInEmailActivity;
import com.jalvolio.cwf.ui.activities.WashActivity;
import com.jalvolio.cwf.util.App;
import com.onesignal.OneSignal;

import org.greenrobot.eventbus.EventBus;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;

/**
 * The host starts App and its launcher; a tapped push notification.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @ClassRule
    public static BackendRule backend = new BackendRule();

    @Test
    public void launcherWithNoSignedInUserOpensLogIn() {
        App app = (App) RuntimeEnvironment.getApplication();
        ApplicationComponent component = app.getApplicationComponent();
        assertNotNull(component.prefs());
        // prefs() returns the same instance on every call, so all callers share one Prefs.
        assertSame(component.prefs(), component.prefs());

        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(WashActivity.class.getName(), launcher.getComponent().getClassName());
        // setup takes the activity through create, start and resume.
        ActivityController<WashActivity> controller = Robolectric.buildActivity(WashActivity.class, launcher).setup();
        WashActivity activity = controller.get();

        // With no signed-in user, the activity finishes itself during setup.
        assertTrue(activity.isFinishing());
        boolean logInStarted = false;
        // Drains every started intent, because log-in need not be the only start or the first one.
        for (Intent started; (started = shadowOf(app).getNextStartedActivity()) != null; ) {
            logInStarted |= started.getComponent() != null
                    && LogInEmailActivity.class.getName().equals(started.getComponent().getClassName());
        }
        assertTrue(logInStarted);
        // Tearing the activity down must remove it from the default EventBus.
        controller.pause().stop().destroy();
        assertFalse(EventBus.getDefault().isRegistered(activity));
    }

    @Test
    public void openedNotificationBringsUpWashScreenThenValidUrlOnly() {
        App app = (App) RuntimeEnvironment.getApplication();
        ShadowApplication shadowApp = shadowOf(app);

        // No activity on screen: the visibility flag is static and earlier tests may leave it set.
        App.activityPaused();
        OneSignal.openNotification("https://wash.example/offer");
        // Robolectric hands back the most recent start first.
        Intent url = shadowApp.getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, url.getAction());
        assertEquals(Uri.parse("https://wash.example/offer"), url.getData());
        Intent wash = shadowApp.getNextStartedActivity();
        assertEquals(WashActivity.class.getName(), wash.getComponent().getClassName());
        // The start comes from outside an activity, which Android allows only with
        // FLAG_ACTIVITY_NEW_TASK.
        assertTrue((wash.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);

        App.activityResumed();
        OneSignal.openNotification("not a url");
        // The flag is paused again before the assertion, leaving it in the state the first part of
        // this test sets.
        App.activityPaused();
        assertNull(shadowApp.getNextStartedActivity());
    }
}
