/*
 * Runs the app's main tabbed screen: the bottom bar swaps tab fragments, and one bottom sheet
 * shows wash codes, barcodes, QR images, camera scanners and plan or package descriptions. The
 * presenter loads data and calls back through the view interfaces. Dialogs and fragments report
 * back through the listener interfaces. The fields mCode, mPinPadType, mShowDescription and the
 * transaction ids are the state shared between these paths: washCar and redeemWash set them,
 * showBottomMessage reads them, and dismissBottomSheet clears them. Location permission is
 * requested on start before the tab's fragment syncs. The camera permission is requested only for
 * ATTENDANT and CONTROLLER codes, and its result chooses between the scanner view and the
 * camera-forbidden view.
 */
package com.jalvolio.cwf.ui.activities;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindColor;
import butterknife.BindDrawable;
import butterknife.BindString;
import butterknife.BindView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.journeyapps.barcodescanner.DecoratedBarcodeView;
import com.jalvolio.cwf.R;
import com.jalvolio.cwf.content.impl.local.DataRepository;
import com.jalvolio.cwf.dialogs.ConfirmUseWashDialog;
import com.jalvolio.cwf.dialogs.ConfirmationCodeDialog;
import com.jalvolio.cwf.dialogs.DialogCallBack;
import com.jalvolio.cwf.dialogs.ErrorOkDialog;
import com.jalvolio.cwf.dialogs.InfoProgressTaskDialog;
import com.jalvolio.cwf.dialogs.InformativeDialog;
import com.jalvolio.cwf.dialogs.LoginPromoCodeDialog;
import com.jalvolio.cwf.dialogs.NearestWashDialog;
import com.jalvolio.cwf.dialogs.YesNoDialog;
import com.jalvolio.cwf.enums.LocationDisplayEnum;
import com.jalvolio.cwf.enums.PinPadFourCodeStatusEnum;
import com.jalvolio.cwf.models.internal_models.CountedPurchasesBundle;
import com.jalvolio.cwf.models.internal_models.PlansBundle;
import com.jalvolio.cwf.models.internal_models.WashDetailsDataInternal;
import com.jalvolio.cwf.models.network_models.DetailRequest;
import com.jalvolio.cwf.models.network_models.NWQrValidatorResponse;
import com.jalvolio.cwf.models.network_models.UserPurchasePackage;
import com.jalvolio.cwf.services.LocationNotificationService;
import com.jalvolio.cwf.storage.Prefs;
import com.jalvolio.cwf.ui.BaseActivity;
import com.jalvolio.cwf.ui.custom_views.BottomSheetLayout;
import com.jalvolio.cwf.ui.factory.WashDetailsActivityBinder;
import com.jalvolio.cwf.ui.fragments.LocationOffFragment;
import com.jalvolio.cwf.ui.fragments.MonthlyPassFragment;
import com.jalvolio.cwf.ui.fragments.MyAccountFragment;
import com.jalvolio.cwf.ui.fragments.MyCodesFragment;
import com.jalvolio.cwf.ui.fragments.SearchWashFragment;
import com.jalvolio.cwf.ui.fragments.SyncFragment;
import com.jalvolio.cwf.ui.fragments.WashNowFragment;
import com.jalvolio.cwf.ui.listeners.IWashActivityView;
import com.jalvolio.cwf.ui.listeners.RefreshLayoutEnableListener;
import com.jalvolio.cwf.ui.presenters.MyCodesPresenter;
import com.jalvolio.cwf.ui.presenters.WashMainPresenter;
import com.jalvolio.cwf.ui.presenters.WashViewCamera;
import com.jalvolio.cwf.util.AppConstants;
import com.jalvolio.cwf.util.AppVersionUtils;
import com.jalvolio.cwf.util.Logger;
import com.jalvolio.cwf.util.PermissionHelper;
import com.jalvolio.cwf.util.SystemUtils;
import com.jalvolio.cwf.util.ViewUtils;
import com.jalvolio.cwf.util.api_interfaces.Api;
import com.jalvolio.cwf.util.camera.CameraController;
import com.jalvolio.cwf.util.custom_exceptions.RXNetworkException;
import com.jalvolio.cwf.util.events.CloseMainActivityEvent;
import com.jalvolio.cwf.util.events.CloseSignUpActivityEvent;
import com.jalvolio.cwf.util.events.CloseWashActivity;
import com.jalvolio.cwf.util.handlers.TabStateHandler;
import com.jalvolio.cwf.util.trackers.LocationTracker;
import com.jalvolio.cwf.util.validators.NonNullChecker;
import com.jalvolio.cwf.util.validators.ValidateExpiredException;

import io.github.douglasjunior.androidSimpleTooltip.SimpleTooltip;
import io.reactivex.disposables.CompositeDisposable;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import moxy.presenter.InjectPresenter;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import static android.view.ViewGroup.LayoutParams.WRAP_CONTENT;

/**
 * Implements many listener interfaces so the presenter, the camera binder, dialogs and fragments
 * can call straight back into this activity instead of through separate callback objects.
 */
public class WashActivity extends BaseActivity implements PermissionHelper.PermissionsChecker, IWashActivityView,
        WashViewCamera, BottomNavigationView.OnNavigationItemSelectedListener, MonthlyPassFragment.OnSubscriptionInfoListener,
        NearestWashDialog.UseCodeListener, NearestWashDialog.OpenWashDetailListener, NearestWashDialog.UseSubscriptionListener,
        RefreshLayoutEnableListener, ConfirmationCodeDialog.ConfirmPressListener, LoginPromoCodeDialog.MessageWasRead {

    /**
     * These display-mode values are passed as ints to other activities; DEFAULT_DISPLAY_CODE_ONE
     * is the mode used for non-free washes in startThankYouScreen and openConfirmWashActivity.
     */
    public static final int GENERATE_QR_CODE = 0;
    public static final int SCANE_CODE_CAMERA_OPEN_ONE_STEP = 1;
    public static final int DEFAULT_DISPLAY_CODE_ONE = 2;
    public static final int DEFAULT_DISPLAY_CODE_TWO = 3;
    public static final int NOT_CAMERA_MESSAGE = 5;
    /**
     * Request code for ConfirmWashActivity; onActivityResult clears the bottom sheet and mCode
     * only when a result with this code comes back RESULT_OK.
     */
    public static final int REQUEST_CODE_CONFIRM_WASH = 3;
    /**
     * Read into mCode by onCreate and onNewIntent; a non-null value together with a known pin pad
     * type makes onStart show the code sheet again.
     */
    private static final String EXTRA_CODE_STATUS = "extra_code_status";
    private static final String EXTRA_INTENT_CAMERA_SHOW = "EXTRA_INTENT_CAMERA_SHOW";
    private static final String EXTRA_TAB_POSITION = "Tab position";
    private static final String EXTRA_USE_TAB_POSITION = "Use tab position";
    /**
     * When true, onCreate asks the presenter for the first-login nearest wash dialog instead of
     * the regular one; it defaults to false when the extra is absent.
     */
    private static final String EXTRA_SHOW_FIRST_LOCATION_DIALOG = "first log in";

    /**
     * Moxy creates and keeps this presenter; it performs the network and storage work and answers
     * through the IWashActivityView methods below.
     */
    @InjectPresenter
    WashMainPresenter mPresenter;

    /**
     * Single container for every sheet this screen shows; the dismissal listener set in onCreate
     * decides where the user goes after it closes.
     */
    @BindView(R.id.wash_activity_bottomsheet)
    BottomSheetLayout mBottomSheetLayout;

    @BindView(R.id.wash_now_fragment_container)
    FrameLayout mFragmentContainer;

    @BindView(R.id.wash_now_bottom_bar)
    BottomNavigationView mBottomBar;

    @BindView(R.id.wash_activity_refresh_layout)
    SwipeRefreshLayout mRefreshLayout;

    /**
     * Resources bound here are passed to WashDetailsActivityBinder to style the description sheets
     * and to build error messages.
     */
    @BindColor(R.color.colorSubtleBackground)
    int mCancelPlanBtnTextColor;
    @BindDrawable(R.drawable.sign_in_btn_green_selector)
    Drawable mBtnBackground;
    @BindDrawable(R.drawable.update_plane_background)
    Drawable mPlanDrawable;
    @BindString(R.string.text_at)
    String mAtString;
    @BindString(R.string.text_redeem_wash)
    String mRedeemWash;
    @BindString(R.string.text_scan_succsess_message)
    String mSuccessMessage;
    @BindString(R.string.text_wash_was_used)
    String mWashExpl;
    @BindString(R.string.text_cancel_plan)
    String mCancelPlan;
    @BindString(R.string.text_card_was_updated)
    String mCardUpdated;
    @BindString(R.string.text_not_parse_error)
    String mError;
    @BindString(R.string.text_error_qr)
    String mWrongQR;
    @BindString(R.string.text_xtreme_pass)
    String mXremePass;
    @BindString(R.string.text_cannot_get_location_error)
    String mGeoAccessForbidden;

    /**
     * Injected fields are null until getComponent().inject(this) runs in onCreate, so nothing may
     * use them before that call.
     */
    @Inject
    LocationTracker mLocationTracker;
    @Inject
    Logger mLogger;
    @Inject
    DataRepository mRepository;
    @Inject
    Api mApi;
    @Inject
    Prefs mPref;
    @Inject
    MyCodesPresenter mCodesPresenter;
    /**
     * Nearest wash details; showBottomMessage builds the stored wash address from it and passes it
     * to the text and barcode views.
     */
    @Inject
    WashDetailsDataInternal mNearestWash;
    @Inject
    UserPurchasePackage mUserPurchasePackage;
    @Inject
    DetailRequest mDetailRequest;
    @Inject
    EventBus mEventBus;
    /**
     * Code currently meant to be shown; null means nothing is pending, and onStart only redisplays
     * a sheet when it is non-null.
     */
    private String mCode = null;
    /**
     * Plan or product name shown on the code views; set by washCar, redeemWash and useCode.
     */
    private String mProductName = "";
    /**
     * Scanner view returned by the binder in setCameraScreen; onPause sets it to null, which is
     * why most callers check it before pause or resume.
     */
    private DecoratedBarcodeView mDecoratedBarcodeView;
    /**
     * Set only for ATTENDANT and CONTROLLER codes just before the camera permission request, so
     * the permission callbacks know which scanner layout to inflate.
     */
    private LocationDisplayEnum mCameraPin;
    private LocationDisplayEnum mPinPadType;
    private CompositeDisposable mDisposable;
    /**
     * List form of the transaction ids, sent to the presenter when mShowDescription is false;
     * mTransactionId holds the first id for the free path.
     */
    private ArrayList<String> mTransactionIds;
    private String mTransactionId;
    /**
     * Free or description flag; it selects which presenter scan method runs and which display mode
     * is passed to the thank-you and confirm screens.
     */
    private boolean mShowDescription;
    private NearestWashDialog mWashDialog;
    private InformativeDialog informativeDialog;
    private ErrorOkDialog errorOkDialog;
    private InfoProgressTaskDialog infoProgressDialog;
    /**
     * False while an error dialog is open, so that onSuccess does not leave the screen until the
     * user presses OK on that dialog.
     */
    private boolean hasNextScreen = true;
    /**
     * Set when location permission was denied, so later onStart calls do not ask again; onStop
     * resets it, so the next return to this screen asks once more.
     */
    private boolean mRequested;
    private SimpleTooltip mTooltip;
    /**
     * Limits the approximate-location explanation dialog to once per activity instance.
     */
    private Boolean limitLocationDialogShown = false;
    /**
     * While false, the back key shows a progress dialog instead of leaving; enableBackButton sets
     * it back to true.
     */
    private Boolean isEnableBack = true;
    /**
     * Layout id of the last sheet content. When it is the info-message layout, closing the sheet
     * skips the navigation in the dismissal listener.
     */
    private int mUnchangedView;
    private AlertDialog locationDialog;

    /**
     * Launches the screen after login; firstLogIn selects the first-login nearest wash dialog in
     * onCreate.
     */
    public static void start(Context context, int cameraShow, boolean firstLogIn) {
        Intent intent = new Intent(context, WashActivity.class);
        intent.putExtra(EXTRA_INTENT_CAMERA_SHOW, cameraShow);
        intent.putExtra(EXTRA_SHOW_FIRST_LOCATION_DIALOG, firstLogIn);
        context.startActivity(intent);
    }

    /**
     * FLAG_ACTIVITY_CLEAR_TOP removes activities above an existing instance in the task instead of
     * stacking another screen on top of them.
     */
    public static void start(Context context, int cameraShow, int position) {
        Intent intent = new Intent(context, WashActivity.class);
        intent.putExtra(EXTRA_INTENT_CAMERA_SHOW, cameraShow);
        intent.putExtra(EXTRA_TAB_POSITION, position);
        intent.putExtra(EXTRA_USE_TAB_POSITION, true);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wash);
        // Injection must run before the event bus registration and all preference reads that
        // follow.
        getComponent().inject(this);
        mEventBus.register(this);
        this.mDisposable = new CompositeDisposable();
        // Tells other screens listening on the bus to close, so this becomes the main screen after
        // login or sign-up.
        mEventBus.post(new CloseMainActivityEvent());
        mEventBus.post(new CloseSignUpActivityEvent());
        mCode = getIntent().getStringExtra(EXTRA_CODE_STATUS);
        boolean showMessage = getIntent().getBooleanExtra(EXTRA_SHOW_FIRST_LOCATION_DIALOG, false);
        mBottomSheetLayout.addOnSheetDismissedListener(bottomSheetLayout -> {
            if (mPresenter != null) {
                // Description sheets are left out here, so closing a plan or package description
                // only closes the sheet and does not navigate.
                if (mUnchangedView != R.layout.view_wash_details_info_message) {
                    // The previous controller is compared here by canonical class name, while
                    // syncSuccess compares it to simple strings such as "SyncFragment".
                    if (WashDetailActivity.class.getCanonicalName().equals(mPref.getPreviousController())) {
                        WashDetailActivity.start(this);
                        finish();
                    } else if (MyCodesFragment.class.getCanonicalName().equals(mPref.getPreviousController())) {
                        showFragment(MyCodesFragment.newInstance());
                    }
                    CameraController.stopCamera(mDecoratedBarcodeView, mBottomSheetLayout);
                    dismissPopUpMessage();
                }
            }
        });

        mBottomBar.setOnNavigationItemSelectedListener(this);
        mPresenter.sandBoxSubscribe();
        // Chooses between the first-login nearest wash dialog and the regular one; the presenter
        // later answers through openNearestWashDialog.
        if (showMessage) {
            mPresenter.getFirstNearestWashDialog();
        } else {
            mPresenter.getNearestWashDialog();
        }
        mRefreshLayout.setOnRefreshListener(() -> mPresenter.refreshData());
        mRefreshLayout.setColorSchemeColors(ContextCompat.getColor(this, R.color.colorPrimary));
        mBottomSheetLayout.setOnSheetBackButtonListener(() -> {
            mBottomSheetLayout.dismissSheet();
        });
        // Runs only on a fresh creation, so the login check and the intent-driven dialogs are not
        // replayed after the activity is recreated.
        if (savedInstanceState == null) {
            initAdditionalData();
        }
    }

    /**
     * Starts the location notification service only when fine or coarse location is held; on
     * Android O and later it must go through startForegroundService, and the service then has to
     * call startForeground soon after.
     */
    private void startService() {
        if (ContextCompat.checkSelfPermission(WashActivity.this, Manifest.permission.ACCESS_FINE_LOCATION)
                == PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(WashActivity.this, Manifest.permission.ACCESS_COARSE_LOCATION)
                == PackageManager.PERMISSION_GRANTED) {
            Intent intent = new Intent(this, LocationNotificationService.class);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                startForegroundService(intent);
            } else {
                startService(intent);
            }
        }
    }

    /**
     * Only mCode is refreshed; because setIntent is not called, getIntent() elsewhere still
     * returns the intent that first created the activity.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        mCode = intent.getStringExtra(EXTRA_CODE_STATUS);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Shows again a code whose sheet onPause closed with dismissSheet, which leaves mCode set.
        if (mCode != null && NonNullChecker.checkNotNull(mPinPadType)) {
            showBottomMessage(mPinPadType, mShowDescription);
        }
        // If the camera-forbidden view is still on screen, asks for the camera permission again,
        // so a user who returns from settings with the permission granted reaches the scanner.
        if (findViewById(R.id.view_camera_forbid_error_container) != null) {
            PermissionHelper.requestPermissions(this, AppConstants.CAMERA_PERMISSION_CODE, this, Manifest.permission.CAMERA);
        }

        int position = mBottomBar.getSelectedItemId();
        if (position == R.id.bottom_navigation_search) {
            mPref.setPreviousController("SearchWashFragment");
        }
        // Every tab except profile needs location; after a denial mRequested stops the request
        // from repeating until onStop.
        if (position != R.id.bottom_navigation_profile) {
            if (mRequested) {
                return;
            }
            requestLocatePermission();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        ViewUtils.setLevelBrightness(this);
        // Pull-to-refresh works only on the wash tab. Reselecting the stored tab goes through
        // onNavigationItemSelected and shows that tab's fragment again.
        refreshLayoutEnable(TabStateHandler.getLastTabId() == R.id.bottom_navigation_wash);
        mBottomBar.setSelectedItemId(TabStateHandler.getLastTabId());
        CameraController.startCameraView(mDecoratedBarcodeView, mBottomSheetLayout);
        Log.e(TAG, "onResume: ");
    }

    /**
     * Closes the tooltip, popup, dialogs, camera and sheet so none outlive the visible screen; the
     * sheet is closed without clearing mCode, so onStart can show it again.
     */
    @Override
    protected void onPause() {
        super.onPause();
        destroyToolTip();
        dismissPopUpMessage();
        dismissNearestWashDialog();
        dismissInfoProgressDialog();
        CameraController.stopCamera(mDecoratedBarcodeView, mBottomSheetLayout);
        mDecoratedBarcodeView = null;
        mBottomSheetLayout.dismissSheet();
    }

    @Override
    protected void onStop() {
        super.onStop();
        mRequested = false;
    }

    @Override
    protected void onDestroy() {
        // Tab state is static, so it is reset here and a new instance starts from the default tab.
        TabStateHandler.resetLastTab();
        super.onDestroy();
        // Unregisters from the bus so the closeActivity subscription does not keep this destroyed
        // activity reachable.
        mEventBus.unregister(this);
        mDisposable.dispose();
    }

    /**
     * Asks the user to confirm use of a wash code; on confirm the back key is disabled and washCar
     * is called on each MonthlyPassFragment the support fragment manager holds.
     */
    public void showConfirmWashCarDialog(String code) {
        hasNextScreen = true;
        ConfirmUseWashDialog dialog = ConfirmUseWashDialog.Companion.newInstance(code);
        dialog.show(getSupportFragmentManager(), ConfirmUseWashDialog.class.getSimpleName());
        dialog.setConfirmListener(() -> {
            isEnableBack = false;
            List<Fragment> fragments = getSupportFragmentManager().getFragments();
            for (Fragment fragment : fragments) {
                if (fragment instanceof MonthlyPassFragment) {
                    ((MonthlyPassFragment) fragment).washCar();
                }
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // While a wash is being processed, back shows a progress dialog and consumes nothing; any
        // other key, or back once enabled, takes the normal path.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && !isEnableBack) {
            showInfoProgressDialog();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Creates a new dialog on every call and keeps the last one so onPause and enableBackButton
     * can dismiss it.
     */
    private void showInfoProgressDialog() {
        infoProgressDialog = InfoProgressTaskDialog.Companion.getInstance();
        infoProgressDialog.show(getSupportFragmentManager(), InfoProgressTaskDialog.class.getCanonicalName());
    }

    /**
     * Clears the reference after dismissal so the next dialog shown through openNearestWashDialog
     * starts from a clean state.
     */
    private void dismissNearestWashDialog() {
        if (mWashDialog != null) {
            mWashDialog.dismiss();
            mWashDialog = null;
        }
    }

    private void dismissInfoProgressDialog() {
        if (infoProgressDialog != null) {
            infoProgressDialog.dismiss();
        }
    }

    private void initAdditionalData() {
        // A null or empty stored user id counts as logged out: the activity finishes and the email
        // login screen starts.
        if (mPref.getUserId() == null || mPref.getUserId().isEmpty()) {
            finish();
            LogInEmailActivity.start(this);
        } else {
            // A subscription_code flag opens the last-wash dialog. All extras are then replaced
            // with an empty bundle, so the flag and the other dialog extras cannot fire again.
            if (getIntent().hasExtra("subscription_code") && getIntent().getBooleanExtra("subscription_code", false)) {
                mPresenter.showLastWashDialog();
                getIntent().removeExtra("subscription_code");
                getIntent().replaceExtras(new Bundle());
                return;
            }
            if (getIntent().hasExtra("dialog code") && getIntent().hasExtra("dialog pinpad")
                    && getIntent().hasExtra("dialog transaction id")) {
                // The pin pad extra is used as an ordinal into LocationDisplayEnum.values(), so it
                // must be a valid index; when it is absent the first constant is used.
                useCode(getIntent().getStringExtra("dialog code"), LocationDisplayEnum.values()[getIntent().getIntExtra("dialog pinpad", 0)],
                        getIntent().getStringExtra("dialog transaction id"), getIntent().getStringExtra("dialog second title"));
                getIntent().removeExtra("dialog code");
                getIntent().replaceExtras(new Bundle());
            }
        }
    }

    /**
     * True only when the app version is non-empty, equals the version saved in preferences, and a
     * session token is stored.
     */
    private boolean isSessionExist() {
        return !TextUtils.isEmpty(AppVersionUtils.getAppVersion(getApplicationContext())) && AppVersionUtils.getAppVersion(getApplicationContext()).equals(mPref.getPreviewVersionApp())
                && !TextUtils.isEmpty(mPref.getSessionToken());
    }

    /**
     * With location off or set to device-only (sensors only), shows the location-off fragment and
     * an error popup. Otherwise it moves the wash tab to the sync fragment, may ask about
     * background tracking, and reselects the stored tab.
     */
    @Override
    public void showLocationDialog() {
        if (LocationTracker.getLocationMode(this) == Settings.Secure.LOCATION_MODE_OFF) {
            showOffLocationFrag();
            showPopUp(mGeoAccessForbidden, true);
        } else if (LocationTracker.getLocationMode(this) == Settings.Secure.LOCATION_MODE_SENSORS_ONLY) {
            showOffLocationFrag();
            showPopUp(mGeoAccessForbidden, true);
        } else {
            if (R.id.bottom_navigation_wash == TabStateHandler.getLastTabId()) {
                showFragment(SyncFragment.newInstance());
            }
            // The tracking explanation appears only until the user agrees; on Android 12 and later
            // it also needs precise location, so users who granted only approximate location do
            // not see it.
            if (!mPref.isTrackingServiceAllowed()) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                    if (ActivityCompat.checkSelfPermission(WashActivity.this,
                            Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                        showLocationInfoDialog();
                    }
                } else {
                    showLocationInfoDialog();
                }
            }
            mBottomBar.setSelectedItemId(TabStateHandler.getLastTabId());
        }
    }

    /**
     * Fine location continues the same way as a granted request and also starts the tracking
     * service if the user agreed to it before; camera opens the scanner sheet.
     */
    @Override
    public void permissionsGranted(String permission) {
        if (permission.equals(Manifest.permission.ACCESS_FINE_LOCATION)) {
            showLocationDialog();
            mPresenter.requestMyLocation();
            if (mPref.isTrackingServiceAllowed()) {
                startService();
            }
        } else if (permission.equals(Manifest.permission.CAMERA)) {
            setCameraScreen();
        }
    }

    @Override
    public void requestLocatePermission() {
        Log.e("requestLocatePermission", "requestLocatePermission");
        // Without fine location, the tracking flag is reset and both fine and coarse are
        // requested, because from Android 12 the user may grant only coarse.
        if (ActivityCompat.checkSelfPermission(WashActivity.this, Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {
            mPref.allowLocationTrackingService(false);
            PermissionHelper.requestPermissions(this, AppConstants.LOCATION_PERMISSION_CODE, this, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        } else {
            showLocationDialog();
            mPresenter.requestMyLocation();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        Log.e("onRequestResult", "onRequestPermissionsResult" + permissions + " " + grantResults);
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        boolean isGranted = PermissionHelper.isAllPermissionsGranted(grantResults);
        // Location counts as granted if every result was granted or if either location permission
        // is now held. Example: on Android 12 the user picks approximate, so fine is denied,
        // coarse is granted and isGranted is false, yet the coarse check passes and the flow
        // continues.
        if ((requestCode == AppConstants.LOCATION_PERMISSION_CODE && isGranted) || (requestCode == AppConstants.LOCATION_PERMISSION_CODE &&
                (ContextCompat.checkSelfPermission(WashActivity.this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                        || ContextCompat.checkSelfPermission(WashActivity.this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED))) {

            // With only approximate location on Android 12 or later, explains once that precise
            // location is limited and offers the app settings.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && ActivityCompat.checkSelfPermission(WashActivity.this,
                    Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && !limitLocationDialogShown) {
                showLimitLocationPermissionInfoDialog();
                limitLocationDialogShown = true;
            }
            showLocationDialog();
            mPresenter.requestMyLocation();
        } else if (requestCode == AppConstants.LOCATION_PERMISSION_CODE) {
            // A location denial marks the request as made, so onStart stops asking until the
            // activity is stopped, and the location-off fragment is shown.
            mRequested = true;
            showOffLocationFrag();
        } else if (requestCode == AppConstants.CAMERA_PERMISSION_CODE && isGranted) {
            setCameraScreen();
        } else if (requestCode == AppConstants.CAMERA_PERMISSION_CODE) {
            setForbidCameraScreen();
        }
    }

    private void showLocationInfoDialog() {
        // Skips creating a new dialog while one is visible, so repeated location callbacks do not
        // stack dialogs.
        if (informativeDialog == null || !informativeDialog.isVisible()) {
            informativeDialog = InformativeDialog.Companion.newInstance(getString(R.string.information_use_locations));
            informativeDialog.show(getSupportFragmentManager(), InformativeDialog.Companion.getTag());
            informativeDialog.setCallBack(new DialogCallBack() {
                @Override
                public void agree() {
                    // Agreement is saved first so later permission callbacks start the service
                    // too, then the service starts now.
                    mPref.allowLocationTrackingService(true);
                    startService();
                }

                @Override
                public void disagree() {

                }
            });
        }

    }

    private void showLimitLocationPermissionInfoDialog() {
        YesNoDialog yesNoDialog = YesNoDialog.newInstance(R.string.information_limit_location_permission,
                R.string.text_go_to_settings, R.string.text_cancel);
        yesNoDialog.setCallBack(new DialogCallBack() {
            @Override
            public void agree() {
                // Opens this app's settings page; returning from it triggers onActivityResult,
                // which restarts the location tracker.
                SystemUtils.openAppSettings(WashActivity.this, AppConstants.REQUEST_LOCAL_SETTINGS);
            }

            @Override
            public void disagree() {

            }
        });
        yesNoDialog.show(getFragmentManager(), YesNoDialog.TAG);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Any touch on the screen hides the popup message before the event is dispatched as usual.
        dismissPopUpMessage();
        return super.dispatchTouchEvent(event);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Runs for every returned result, including the settings screen. Tracking restarts unless
        // location is device-only, in which case the error popup and the location-off fragment are
        // shown.
        if (LocationTracker.getLocationMode(this) != Settings.Secure.LOCATION_MODE_SENSORS_ONLY) {
            mLocationTracker.restartLocationTracker("WashActivity", false);
        } else {
            showPopUp(mGeoAccessForbidden, true);
            showErrorFragment();
        }
        // A confirmed wash closes the code sheet and clears mCode, so onStart does not show the
        // used code again.
        if (resultCode == RESULT_OK && requestCode == REQUEST_CODE_CONFIRM_WASH) {
            dismissBottomSheet();
            dismissPopUpMessage();
            mCode = null;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void requestCameraPermission() {
        // The rationale check is false both before the first request and after "don't ask again",
        // so in those cases the user is sent to the app settings instead of seeing a prompt.
        if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.CAMERA)) {
            PermissionHelper.requestPermissions(this, AppConstants.CAMERA_PERMISSION_CODE, this, Manifest.permission.CAMERA);
        } else {
            SystemUtils.openAppSettings(this, AppConstants.REQUEST_LOCAL_SETTINGS);
        }
    }

    @Override
    public void setScanMessagePinPad(boolean show) {
        if (show) {
            showErrorDialog(mWrongQR);
        }
    }

    private void showErrorDialog(String s) {
        // Blocks navigation in onSuccess and pauses scanning while the error dialog is open. OK
        // resumes the scanner and allows navigation again, while the other button only drops the
        // dialog reference.
        hasNextScreen = false;
        mBottomSheetLayout.setOnSheetBackButtonListener(this::dismissBottomSheet);
        if (mDecoratedBarcodeView != null) {
            mDecoratedBarcodeView.pause();
        }
        // Reuses the visible dialog instead of opening a second one.
        if (errorOkDialog == null || !errorOkDialog.isVisible()) {
            errorOkDialog = ErrorOkDialog.newInstance(s).setCallBack(new DialogCallBack() {
                @Override
                public void agree() {
                    if (mDecoratedBarcodeView != null) {
                        mDecoratedBarcodeView.resume();
                    }
                    hasNextScreen = true;
                    errorOkDialog = null;
                }

                @Override
                public void disagree() {
                    errorOkDialog = null;
                }
            });
            errorOkDialog.show(getFragmentManager(), ErrorOkDialog.TAG);
        }
    }

    @Override
    public void showError(Throwable t) {
        // Network errors show their own message from the server; any other throwable shows the
        // generic parse error text.
        if (t instanceof RXNetworkException) {
            showPopUp(((RXNetworkException) t).getErrorMessage(), true);
        } else {
            showPopUp(mError, true);
        }
    }

    @Override
    public void cameraScanResultPinOne(String text, boolean showDescription) {
        mShowDescription = showDescription;
        // Paid codes are checked against the full list of transaction ids, free ones against the
        // single id.
        if (!showDescription) {
            mPresenter.setScanResult(text, mTransactionIds);
        } else {
            mPresenter.setScanResult(text, mTransactionId);
        }
    }

    @Override
    public void cameraScanResultPinFour(String text, boolean showDescription) {
        // Pauses the scanner so no further frames are decoded while the presenter checks this one;
        // onError, barcodeViewResume or the error dialog's OK resume it.
        mDecoratedBarcodeView.pause();
        mShowDescription = showDescription;
        if (!showDescription) {
            mPresenter.setScanCodesResultResultPinFour(text, mTransactionIds);
        } else {
            mPresenter.setScanResultResultPinFour(text, mTransactionId);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    public void startThankYouScreen() {
        dismissBottomSheet();
        // Free washes pass display mode 4 to the thank-you screen, the others pass
        // DEFAULT_DISPLAY_CODE_ONE.
        if (mShowDescription) {
            ThankYouScreenActivity.start(this, 4, "");
        } else {
            ThankYouScreenActivity.start(this, DEFAULT_DISPLAY_CODE_ONE, "");
        }
    }

    @Override
    public void washCar(String mCode, LocationDisplayEnum mPinPadType, boolean mShowDescription, String transactionId, String planNameData) {
        // Stores the whole code state before showing it, so onStart can rebuild the same sheet
        // after a pause.
        this.mCode = mCode;
        this.mProductName = planNameData;
        // A single transaction id is also wrapped in a list, so both scan paths in
        // cameraScanResultPinOne and cameraScanResultPinFour have data.
        mTransactionIds = new ArrayList<>();
        mTransactionIds.add(transactionId);
        this.mTransactionId = transactionId;
        this.mPinPadType = mPinPadType;
        this.mShowDescription = mShowDescription;
        showBottomMessage(mPinPadType, mShowDescription);
    }

    @Override
    public void redeemWash(String code, LocationDisplayEnum pinPadType, boolean isFree, List<String> transactionIds, String planNameData) {
        mBottomSheetLayout.setOnSheetBackButtonListener(this::dismissBottomSheet);
        this.mCode = code;
        // The list is copied so later changes to the caller's list do not change it; an empty list
        // leaves the single id null.
        this.mTransactionIds = new ArrayList<>(transactionIds);
        this.mTransactionId = transactionIds.isEmpty() ? null : transactionIds.get(0);
        this.mPinPadType = pinPadType;
        this.mShowDescription = isFree;
        this.mProductName = planNameData;
        showBottomMessage(pinPadType, isFree);
    }

    @Override
    public void navigateWash() {
        mCode = null;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void closeActivity(CloseWashActivity event) {
        finish();
    }

    @Override
    public void showBottomMessage(LocationDisplayEnum pinPadType, boolean isShowFree) {
        mShowDescription = isShowFree;
        // The main screen's QR and attendant sheets describe the nearest wash.
        mPref.setWashAddress(ViewUtils.createWashAddressString(mNearestWash).toString());
        // Showing a code ends any wash-in-progress state: back works again and the progress dialog
        // closes.
        enableBackButton();
        if (infoProgressDialog != null) {
            infoProgressDialog.dismiss();
        }
        destroyToolTip();
        // DIGITS, BARCODE and QR put the code into the sheet right away. ATTENDANT and CONTROLLER
        // first need the camera permission, and its result opens the scanner or the forbidden
        // view. mUnchangedView is not updated for these two.
        switch (pinPadType) {
            case DIGITS:
                mUnchangedView = R.layout.view_text_qr_code;
                WashDetailsActivityBinder.showTextCodeView(mPresenter,
                        mBottomSheetLayout,
                        getLayoutInflater().inflate(R.layout.view_text_qr_code, mBottomSheetLayout, false),
                        mNearestWash,
                        mProductName,
                        mShowDescription,
                        mCode);
                break;
            case BARCODE:
                mUnchangedView = R.layout.view_barcode;
                WashDetailsActivityBinder.showImageBarcodeView(mPresenter,
                        mBottomSheetLayout,
                        getLayoutInflater().inflate(R.layout.view_barcode, mBottomSheetLayout, false),
                        mNearestWash,
                        mProductName,
                        mShowDescription,
                        mCode,
                        this);
                destroyToolTip();
                break;
            case QR:
                mUnchangedView = R.layout.view_image_qr_code;
                // Unlike the text and barcode views, the QR view takes the stored wash address and
                // wash id instead of the nearest wash object.
                WashDetailsActivityBinder.showImageCodeView(mPresenter,
                        mBottomSheetLayout,
                        getLayoutInflater().inflate(R.layout.view_image_qr_code, mBottomSheetLayout, false),
                        mPref.getWashAddress(),
                        mShowDescription,
                        mPref.getWashId(),
                        mCode);
                break;
            case ATTENDANT:
                mCameraPin = pinPadType;
                PermissionHelper.requestPermissions(this, AppConstants.CAMERA_PERMISSION_CODE, this, Manifest.permission.CAMERA);
                break;
            case CONTROLLER:
                mCameraPin = pinPadType;
                PermissionHelper.requestPermissions(this, AppConstants.CAMERA_PERMISSION_CODE, this, Manifest.permission.CAMERA);
                break;
        }
    }

    @Override
    public void showPackageDescription(CountedPurchasesBundle purchasesBundle) {
        // Marking the info-message layout makes the dismissal listener skip navigation when this
        // description is closed.
        mBottomSheetLayout.setOnSheetBackButtonListener(this::dismissBottomSheet);
        mUnchangedView = R.layout.view_wash_details_info_message;
        WashDetailsActivityBinder.bindCodeDescriptionView(mBottomSheetLayout,
                mPresenter,
                getLayoutInflater().inflate(R.layout.view_wash_details_info_message, mBottomSheetLayout, false),
                purchasesBundle,
                mRedeemWash,
                mBtnBackground);
    }

    @Override
    public void showPlanDescription(PlansBundle planBundle) {
        mBottomSheetLayout.setOnSheetBackButtonListener(this::dismissBottomSheet);
        mUnchangedView = R.layout.view_wash_details_info_message;
        WashDetailsActivityBinder.bindPlanDescriptionView(mBottomSheetLayout,
                mPresenter,
                getLayoutInflater().inflate(R.layout.view_wash_details_info_message, mBottomSheetLayout, false),
                planBundle,
                mCancelPlan,
                mPlanDrawable,
                mCancelPlanBtnTextColor, planBundle.getSubscriptionPlan().getName());
    }

    /**
     * A missing fragment with this tag is handled as a finished sync, so the presenter's requested
     * screen gets shown.
     */
    @Override
    public void checkCurrentWashTheSameState(String controllerName) {
        Fragment controller = getSupportFragmentManager().findFragmentByTag(controllerName);
        if (controller == null) {
            syncSuccess(controllerName);
        }
    }

    @Override
    public void syncSuccess(String currentController) {
        // Ends pull-to-refresh first; passing false lets stopRefreshing show the success toast if
        // a refresh was running.
        stopRefreshing(false);
        String prevController = mPref.getPreviousController();
        if (LocationTracker.getLocationMode(this) == Settings.Secure.LOCATION_MODE_OFF) {
            showOffLocationFrag();
        } else if (LocationTracker.getLocationMode(this) == Settings.Secure.LOCATION_MODE_SENSORS_ONLY) {
            showOffLocationFrag();
            showPopUp(mGeoAccessForbidden, true);
        } else if ("SyncFragment".equals(prevController) || "MonthlyPassFragment".equals(prevController) || "WashNowFragment".equals(prevController)) {
            if ("WashNowFragment".equals(currentController)) {
                showFragment(WashNowFragment.newInstance());
                checkMessages();
                dismissPopUpMessage();
            } else if ("MonthlyPassFragment".equals(currentController)) {
                showFragment(MonthlyPassFragment.newInstance());
                checkMessages();
                dismissPopUpMessage();
            } else if ("SyncFragment".equals(currentController)) {
                if (!prevController.equals(currentController)) {
                    showFragment(SyncFragment.newInstance());
                    dismissPopUpMessage();
                }
            }
        } else if (mBottomBar.getSelectedItemId() != TabStateHandler.getLastTabId()) {
            mBottomBar.setSelectedItemId(TabStateHandler.getLastTabId());
        }
    }

    public void showWashNowFragment() {
        showFragment(WashNowFragment.newInstance());
    }

    private void checkMessages() {
        mPresenter.getMessages();
    }

    @Override
    public void dismissBottomSheet() {
        ViewUtils.setLevelBrightness(this);
        mBottomSheetLayout.dismissSheet();
        // Clearing the code and ids here, unlike the plain dismissSheet in onPause, stops onStart
        // from showing the sheet again.
        mCode = null;
        mTransactionIds = new ArrayList<>();
    }

    @Override
    public void destroyToolTip() {
        if (mTooltip != null) {
            mTooltip.dismiss();
        }
    }

    @Override
    public void showCloseScanDialog() {
        // Confirming ends the scan: the screen brightness is reset and the sheet and its code are
        // cleared.
        YesNoDialog.newInstance(R.string.close_scan_dialog_title, R.string.close_scan_dialog_message)
                .setCallBack(new DialogCallBack() {
                    @Override
                    public void agree() {
                        ViewUtils.setLevelBrightness(WashActivity.this);
                        dismissBottomSheet();
                    }

                    @Override
                    public void disagree() {

                    }
                })
                .show(getFragmentManager(), YesNoDialog.TAG);
    }

    @Override
    public void showConfirmDialog(String code) {
        ConfirmationCodeDialog dialog = ConfirmationCodeDialog.newInstance(code);
        dialog.show(getSupportFragmentManager(), ConfirmationCodeDialog.TAG);
    }

    @Override
    public void onSubscriptionInfoClick(WashDetailsDataInternal nearestCarWashOutside, String planName, String expireDate) {
        mBottomSheetLayout.setOnSheetBackButtonListener(this::dismissBottomSheet);
        WashDetailsActivityBinder.showSubscriptionInfoView(mPresenter,
                mBottomSheetLayout,
                getLayoutInflater()
                        .inflate(R.layout.view_subsctription_info, mBottomSheetLayout, false),
                nearestCarWashOutside,
                planName,
                expireDate,
                mPref.getRenews());
    }

    @Override
    public void useSubscriptionCode() {
        mPresenter.getSubscriptionCode();
    }

    @Override
    public void onConfirmCodeDialog(String code) {
        mPresenter.confirmCodeEvent(code);
    }

    @Override
    public void openWashDetail(String code) {
        openWashDetailActivity(code);
    }

    @Override
    public void useCode(String code, LocationDisplayEnum pinPadType, String transactionId, String planNameData) {
        mProductName = planNameData;
        washCar(code, pinPadType, false, transactionId, planNameData);
    }

    @Override
    public void openNearestWashDialog(NearestWashDialog dialog) {
        // Dialogs that arrive while a code sheet is showing are dropped. An older nearest wash
        // dialog of this activity is dismissed first, so only one is shown; the new one is kept
        // for onPause.
        mBottomSheetLayout.setOnSheetBackButtonListener(this::dismissBottomSheet);
        if (mBottomSheetLayout.isSheetShowing()) {
            return;
        }
        Fragment fragment = getSupportFragmentManager().findFragmentByTag(NearestWashDialog.TAG);
        if (fragment != null && fragment.getActivity() == this) {
            if (fragment instanceof NearestWashDialog) {
                ((NearestWashDialog) fragment).dismiss();
            }
        }
        mWashDialog = dialog;
        dialog.show(getSupportFragmentManager(), NearestWashDialog.TAG);
    }

    @Override
    public void openWashDetailActivity(String code) {
        WashDetailActivity.start(this, code);
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // The tab id is stored in the static handler before anything else, so onResume and
        // syncSuccess can restore it.
        TabStateHandler.setLastTabId(item.getItemId());
        switch (item.getItemId()) {
            case R.id.bottom_navigation_wash:
                refreshLayoutEnable(true);
                showFragment(SyncFragment.newInstance());
                destroyToolTip();
                break;
            case R.id.bottom_navigation_search:
                refreshLayoutEnable(false);
                showFragment(SearchWashFragment.newInstance());
                destroyToolTip();
                break;
            case R.id.bottom_navigation_codes:
                refreshLayoutEnable(false);
                showFragment(MyCodesFragment.newInstance());
                View mMenuView = findViewById(R.id.bottom_navigation_codes);
                TextView qrcodeView = findViewById(R.id.view_text_qr_code);
                DecoratedBarcodeView barcodeImageView = findViewById(R.id.view_camera_camera_codes_barcode);
                // The codes tooltip appears only until the user has tapped it once, and only when
                // no code text, scanner or sheet is on screen.
                if (!mPref.getCodesShowStatus() && qrcodeView == null && barcodeImageView == null && !mBottomSheetLayout.isSheetShowing()) {
                    destroyToolTip();
                    mTooltip = new SimpleTooltip.Builder(this)
                            .anchorView(mMenuView)
                            .gravity(Gravity.TOP)
                            .dismissOnOutsideTouch(false)
                            .dismissOnInsideTouch(false)
                            .animated(true)
                            .contentView(R.layout.view_codes_pop_up)
                            .arrowDrawable(getResources().getDrawable(R.drawable.pop_up_pin_colored))
                            .arrowHeight(WRAP_CONTENT)
                            .arrowWidth(WRAP_CONTENT)
                            .build();
                    // Failures while wiring the tooltip's tap handler are only printed, so the
                    // tooltip is still shown even without that handler.
                    try {
                        mTooltip.findViewById(R.id.codes_pop_up_root).setOnClickListener(v -> {
                            mPref.setCodesShowStatus();
                            destroyToolTip();
                        });
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    mTooltip.show();
                }
                break;
            case R.id.bottom_navigation_profile:
                refreshLayoutEnable(false);
                showFragment(MyAccountFragment.Companion.getInstance());
                destroyToolTip();
                break;
        }
        // Returning true for every item marks it as selected in the bar.
        return true;
    }

    public void refreshLayoutEnable(boolean refreshEnable) {
        mRefreshLayout.setEnabled(refreshEnable);
    }

    @Override
    public void onRefreshLayoutEnableListening(boolean result) {
        refreshLayoutEnable(result);
    }

    @Override
    public void messageWasRead(long messageId) {
        mPresenter.messageWasRead(messageId);
    }

    public void enableBackButton() {
        // Closing the progress dialog here also covers a back press made during the wash.
        if (infoProgressDialog != null) {
            infoProgressDialog.dismiss();
        }
        isEnableBack = true;
    }

    /**
     * Shows error fragment
     * if current tab is wash now.
     */

    private void showErrorFragment() {
        if (mBottomBar.getSelectedItemId() == R.id.bottom_navigation_wash) {
            showFragment(LocationOffFragment.newInstance());
        }
    }

    /**
     * Shows {@link LocationOffFragment} if the previous controller
     * is a wash screen or the wash tab is selected.
     */

    private void showOffLocationFrag() {
        if ("WashNowFragment".equals(mPref.getPreviousController()) || "MonthlyPassFragment".equals(mPref.getPreviousController())
                || "SyncFragment".equals(mPref.getPreviousController()) || mBottomBar.getSelectedItemId() == R.id.bottom_navigation_wash) {
            showFragment(LocationOffFragment.newInstance());
        }
    }

    /**
     * Sets camera screen.
     */
    private void setCameraScreen() {
        destroyToolTip();
        // CONTROLLER opens the pin-one scanner without an address; ATTENDANT opens the pin-four
        // scanner with the stored wash address. Any other value leaves the sheet as it is.
        if (mCameraPin == LocationDisplayEnum.CONTROLLER) {
            mDecoratedBarcodeView = WashDetailsActivityBinder.showCameraViewPinPadOne(mPresenter,
                    mBottomSheetLayout,
                    getLayoutInflater().inflate(R.layout.view_camera_qr_scan_pin_one, mBottomSheetLayout, false),
                    "",
                    mShowDescription);
        } else if (mCameraPin == LocationDisplayEnum.ATTENDANT) {
            mDecoratedBarcodeView = WashDetailsActivityBinder.showCameraViewPinPadFour(mPresenter,
                    mBottomSheetLayout,
                    getLayoutInflater().inflate(R.layout.view_camera_qr_scan_pin_four, mBottomSheetLayout, false),
                    mPref.getWashAddress(),
                    mShowDescription);
        }
    }

    /**
     * Sets forbid camera screen.
     */
    private void setForbidCameraScreen() {
        destroyToolTip();
        // Uses the same type check as setCameraScreen but shows the camera-forbidden layouts;
        // these have the container that makes onStart ask for the permission again.
        if (mCameraPin == LocationDisplayEnum.CONTROLLER) {
            WashDetailsActivityBinder.showCameraErrorViewPinOne(mPresenter,
                    mBottomSheetLayout,
                    getLayoutInflater().inflate(R.layout.view_camera_forbid_pin1, mBottomSheetLayout, false),
                    "",
                    mShowDescription);
        } else if (mCameraPin == LocationDisplayEnum.ATTENDANT) {
            WashDetailsActivityBinder.showCameraErrorViewPinFour(mPresenter,
                    mBottomSheetLayout,
                    getLayoutInflater().inflate(R.layout.view_camera_forbid_pin4, mBottomSheetLayout, false),
                    mPref.getWashAddress(),
                    mShowDescription);
        }
    }

    @Override
    public void onSuccess(NWQrValidatorResponse nwQrValidatorResponse) {
        // Only a QR of the CONTROLLER display type is accepted; any other response, or one with no
        // data, shows the wrong-QR popup and restarts the camera.
        if (nwQrValidatorResponse.getData() != null && LocationDisplayEnum.CONTROLLER.getDisplayType().equals(nwQrValidatorResponse.getData().getQrType())) {
            // While an error dialog is open, a valid scan does not leave the screen.
            if (hasNextScreen) {
                dismissBottomSheet();
                dismissPopUpMessage();
                SystemUtils.selectNextActivity(nwQrValidatorResponse, mShowDescription, this);
            }
        } else {
            dismissPopUpMessage();
            showPopUp(mWrongQR, true);
            CameraController.startCameraView(mDecoratedBarcodeView, mBottomSheetLayout);
        }
    }

    @Override
    public void onSuccessPinPadFour(NWQrValidatorResponse nwQrValidatorResponse, String code) {
        // Stores the code's activation time, then opens the confirm screen with the code marked as
        // verified.
        mPref.setUseTimeStamp(nwQrValidatorResponse.getData().getActivatedDate());
        openConfirmWashActivity(PinPadFourCodeStatusEnum.CODE_VERIFIED, code);
    }

    @Override
    public void onError(Throwable t) {
        if (t instanceof RXNetworkException) {
            // Network failures build their dialog text from the used-wash and "at" strings through
            // ValidateExpiredException; other failures show the generic popup and resume scanning.
            showErrorDialog(ValidateExpiredException.validateException(mWashExpl, mAtString, t));
        } else {
            showPopUp(mError, true);
            if (mDecoratedBarcodeView != null) {
                mDecoratedBarcodeView.resume();
            }
        }
        // Passing true ends any pull-to-refresh without the success toast.
        stopRefreshing(true);
    }

    @Override
    public void barcodeViewResume() {
        mDecoratedBarcodeView.resume();
    }

    @Override
    public void stopRefreshing(boolean isError) {
        // The toast appears only when a refresh was actually running and it ended without an
        // error.
        if (mRefreshLayout.isRefreshing()) {
            mRefreshLayout.setRefreshing(false);
            if (!isError) {
                showSuccessDataUpdateToast();
            }
        }
    }

    @Override
    public void showMessageDialog(String title, String text, Long id) {
        Fragment fragment = getSupportFragmentManager().findFragmentByTag("LoginPromoCodeDialog");
        // A LoginPromoCodeDialog already attached to this activity blocks new messages, so only
        // one is shown at a time.
        if (fragment != null && fragment.getActivity() == this) {
            if (fragment instanceof LoginPromoCodeDialog) {
                return;
            }
        }
        LoginPromoCodeDialog.newInstance(title, text, id).show(getSupportFragmentManager(), "LoginPromoCodeDialog");
    }

    @Override
    public void openConfirmWashActivity(PinPadFourCodeStatusEnum sendCode, String code) {
        Intent intent;
        // Free washes use display mode 4 and the others DEFAULT_DISPLAY_CODE_ONE; the result comes
        // back through onActivityResult with REQUEST_CODE_CONFIRM_WASH.
        if (mShowDescription) {
            intent = ConfirmWashActivity.start(this, 4, mShowDescription, code, sendCode);
        } else {
            intent = ConfirmWashActivity.start(this, DEFAULT_DISPLAY_CODE_ONE, mShowDescription, code, sendCode);
        }
        startActivityForResult(intent, REQUEST_CODE_CONFIRM_WASH);
    }

    /**
     * CLASS retention keeps this annotation in the class file but not at runtime, so reflection
     * cannot read it; it declares no members.
     */
    @Retention(RetentionPolicy.CLASS)
    public @interface CodeStatus {
    }

}
