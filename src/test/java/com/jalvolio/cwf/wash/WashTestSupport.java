/*
 * Helpers for the wash tests, all of which sync with the app through waitUntil. signIn runs the
 * app's real LogInPresenter with the seeded demo account and returns its DataRepository by
 * reflection. placeDevice, enableLocation and locationAt drive Robolectric's location manager.
 * openMain resets the remembered tab and brings WashActivity up to resumed. waitUntil polls a
 * condition while advancing the main looper. findText searches a view tree, and scan feeds a
 * decoded QR text to the scanner's callback.
 */
package com.jalvolio.cwf.wash;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import org.robolectric.RuntimeEnvironment;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.journeyapps.barcodescanner.BarcodeCallback;
import com.journeyapps.barcodescanner.BarcodeResult;
import com.journeyapps.barcodescanner.BarcodeView;
import com.journeyapps.barcodescanner.DecoratedBarcodeView;
import com.jalvolio.cwf.R;
import com.jalvolio.cwf.content.impl.local.DataRepository;
import com.jalvolio.cwf.models.internal_models.ButtonStateEnum;
import com.jalvolio.cwf.models.internal_models.MyPreviousUser;
import com.jalvolio.cwf.models.network_models.CreditCardInfo;
import com.jalvolio.cwf.models.network_models.CreditCardModel;
import com.jalvolio.cwf.models.network_models.LogInRequestBody;
import com.jalvolio.cwf.ui.activities.WashActivity;
import com.jalvolio.cwf.ui.presenters.loginpresenter.LogInPresenter;
import com.jalvolio.cwf.ui.presenters.loginpresenter.LogInView;
import com.jalvolio.cwf.util.handlers.TabStateHandler;

import java.lang.reflect.Field;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLocationManager;
import org.robolectric.shadows.ShadowLooper;

/**
 * Signs the seeded user in through the app's log-in presenter, puts the device at a position and
 * starts the launcher activity.
 */
public final class WashTestSupport {

    /** At Harbor Wash (loc-1), inside its radius. */
    static final double HARBOR_LAT = 40.7035;
    static final double HARBOR_LNG = -74.0112;
    /** At Midtown Wash (loc-2). */
    public static final double MIDTOWN_LAT = 40.7590;
    public static final double MIDTOWN_LNG = -73.9850;

    private WashTestSupport() {
    }

    public static DataRepository signIn() throws Exception {
        // One-element array, because the anonymous view may only capture effectively final locals
        // yet must hand back the user.
        MyPreviousUser[] user = new MyPreviousUser[1];
        LogInPresenter presenter = new LogInPresenter();
        presenter.bindView(new LogInView() {
            @Override
            public void success(MyPreviousUser myPreviousUser) {
                user[0] = myPreviousUser;
            }

            @Override
            public void failed(Throwable throwable) {
                // A failed log-in is raised as an AssertionError carrying the cause.
                throw new AssertionError(throwable);
            }

            // Dialog and button state only affect the log-in screen, so they are left empty here.
            @Override
            public void showDialog() {
            }

            @Override
            public void setButtonState(ButtonStateEnum state) {
            }
        });
        // The view is bound and init called before logIn, so the callbacks are in place when the
        // result arrives.
        presenter.init();
        // These credentials must match the seeded user; the tests also pass this address to
        // grantPoints and postMessage.
        presenter.logIn(new LogInRequestBody("demo@example.com", "demo1234"));
        // Succeeds once success() has stored the user, or fails after waitUntil's rounds run out.
        waitUntil(() -> user[0] != null);
        // The repository sits in the presenter's private field mDataRepository. Reading it by
        // reflection gives the tests the very instance the presenter used, and a renamed field
        // fails here with NoSuchFieldException.
        Field field = LogInPresenter.class.getDeclaredField("mDataRepository");
        field.setAccessible(true);
        return (DataRepository) field.get(presenter);
    }

    public static void addCard(DataRepository repository) {
        CreditCardInfo card = new CreditCardInfo();
        card.setCreditCardName("Demo Driver");
        card.setCreditCardNumber("4242424242424242");
        card.setCreditMonth("12");
        card.setCreditYear("2040");
        card.setCreditCvv("123");
        card.setCreditZipCode("10004");
        CreditCardModel model = new CreditCardModel();
        model.setClientId("YOUR_CLIENT_ID");
        model.setCcInfo(card);
        // blockingGet waits for the request and throws if it fails, so the card exists when this
        // returns.
        repository.addCreditCard(model).blockingGet();
    }

    public static void placeDevice(double lat, double lng) {
        // Only the last known GPS fix is set, which the app can read on start; no update reaches
        // listeners, unlike simulateLocation.
        enableLocation().setLastKnownLocation(LocationManager.GPS_PROVIDER, locationAt(lat, lng));
    }

    static ShadowLocationManager enableLocation() {
        Application app = RuntimeEnvironment.getApplication();
        // Both permissions are granted, so a check for either fine or coarse location passes.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        ShadowLocationManager locationManager = shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE));
        // The master switch and both providers are on, so a provider check finds location
        // available whichever provider the app asks for.
        locationManager.setLocationEnabled(true);
        locationManager.setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        locationManager.setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        return locationManager;
    }

    static Location locationAt(double lat, double lng) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(lat);
        location.setLongitude(lng);
        // Stamps the fix with the current time; a new Location has time 0 otherwise.
        location.setTime(System.currentTimeMillis());
        return location;
    }

    static ActivityController<WashActivity> openMain() {
        // the last tab lives for the process; a fresh start opens on the wash tab
        TabStateHandler.resetLastTab();
        // setup() drives the activity through create, start, postCreate, resume and visible.
        return Robolectric.buildActivity(WashActivity.class).setup();
    }

    static Fragment shownTab(WashActivity activity) {
        // The shown tab is whichever fragment sits in wash_now_fragment_container.
        return activity.getSupportFragmentManager().findFragmentById(R.id.wash_now_fragment_container);
    }

    /** Hands the sheet's QR scanner a decoded text, as the camera would. */
    public static void scan(Activity activity, String text) throws Exception {
        // The scanner view can appear later than the call, so the test waits for it before using
        // it.
        waitUntil(() -> activity.findViewById(R.id.view_camera_camera_codes_barcode) != null);
        DecoratedBarcodeView scanner = activity.findViewById(R.id.view_camera_camera_codes_barcode);
        // BarcodeView keeps its callback in the private field "callback". Calling barcodeResult
        // directly skips the camera; the Result has no raw bytes or points and the BarcodeResult
        // no source image.
        Field field = BarcodeView.class.getDeclaredField("callback");
        field.setAccessible(true);
        ((BarcodeCallback) field.get(scanner.getBarcodeView()))
                .barcodeResult(new BarcodeResult(new Result(text, null, null, BarcodeFormat.QR_CODE), null));
    }

    /**
     * The condition is checked once before looping, so a condition already met advances nothing.
     * Otherwise up to 400 rounds move the looper clock 50 ms and sleep 25 ms of real time. That is
     * 20 s of looper time and about 10 s of wall time before the assertion fails. The real sleep
     * gives work on other threads time to finish.
     */
    public static void waitUntil(BooleanSupplier condition) {
        boolean met = condition.getAsBoolean();
        for (int i = 0; i < 400 && !met; i++) {
            // timers posted to the main thread (the sign-in delay) run only when the looper clock moves
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            try {
                Thread.sleep(25);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            met = condition.getAsBoolean();
        }
        assertTrue("condition not met in time", met);
    }

    /** The first TextView under root whose text contains the given text, or null. */
    static TextView findText(View root, String text) {
        // Depth first: the root is tested before its children, and children in order, so the first
        // match in layout order wins. The match is a substring test, so " mi" finds any text
        // containing it.
        if (root instanceof TextView && ((TextView) root).getText().toString().contains(text)) return (TextView) root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = findText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }
}
