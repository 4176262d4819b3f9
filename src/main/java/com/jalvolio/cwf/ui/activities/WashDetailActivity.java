/*
 * Shows one car wash location's details on a two-page pager (packages and plans) and hosts the
 * bottom-sheet flows built from it: package and plan purchase, promo codes, description and
 * schedule sheets, wash codes shown as QR, barcode or digits, and camera scanners. The activity is
 * the view of a Moxy presenter. User actions are forwarded to the presenter, and the presenter
 * answers through the view callbacks implemented here. The callbacks share mutable state: the
 * loaded details, the last chosen package or plan bundle, the current checkout view, the applied
 * promo code, the camera mode and the description flag. Earlier sheets set these fields and later
 * events read them, such as the EventBus purchase request, activity results and promo code
 * dialogs. onCreate must inject and register on the EventBus before the presenter starts, and the
 * details must have loaded in onStart before any buy sheet can bind.
 */
package com.jalvolio.cwf.ui.activities;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindArray;
import butterknife.BindString;
import butterknife.BindView;
import butterknife.OnClick;

import com.google.android.material.tabs.TabLayout;
import com.journeyapps.barcodescanner.DecoratedBarcodeView;
import com.jalvolio.cwf.R;
import com.jalvolio.cwf.adapters.viewpager_adapters.PackagesPagerAdapters;
import com.jalvolio.cwf.content.data.LoyaltyData;
import com.jalvolio.cwf.content.data.UsersData;
import com.jalvolio.cwf.content.impl.local.DataRepository;
import com.jalvolio.cwf.dialogs.ConfirmUseWashDialog;
import com.jalvolio.cwf.dialogs.ConfirmationCodeDialog;
import com.jalvolio.cwf.dialogs.DialogCallBack;
import com.jalvolio.cwf.dialogs.ErrorOkDialog;
import com.jalvolio.cwf.dialogs.InfoProgressTaskDialog;
import com.jalvolio.cwf.dialogs.NearestWashDialog;
import com.jalvolio.cwf.dialogs.PlanWithoutLocation;
import com.jalvolio.cwf.dialogs.PromoCodeApplyDialog;
import com.jalvolio.cwf.dialogs.YesNoDialog;
import com.jalvolio.cwf.enums.LocationDisplayEnum;
import com.jalvolio.cwf.enums.PinPadFourCodeStatusEnum;
import com.jalvolio.cwf.enums.PromoCodeApplyDialogType;
import com.jalvolio.cwf.enums.UserWashStatus;
import com.jalvolio.cwf.enums.WashCheckOutType;
import com.jalvolio.cwf.models.internal_models.ButtonStateEnum;
import com.jalvolio.cwf.models.internal_models.PlansBundle;
import com.jalvolio.cwf.models.internal_models.PromoCodeApplyModel;
import com.jalvolio.cwf.models.internal_models.SearchWashBundle;
import com.jalvolio.cwf.models.internal_models.SendLoyaltyPointsAnimation;
import com.jalvolio.cwf.models.internal_models.UpdateCardStatusModel;
import com.jalvolio.cwf.models.internal_models.WashDetailsDataInternal;
import com.jalvolio.cwf.models.internal_models.WashDetailsPackageInfoInternal;
import com.jalvolio.cwf.models.network_models.NWQrValidatorResponse;
import com.jalvolio.cwf.models.network_models.NWTransactData;
import com.jalvolio.cwf.models.network_models.TransactRequestModel;
import com.jalvolio.cwf.models.network_models.UserPurchasePackage;
import com.jalvolio.cwf.storage.Prefs;
import com.jalvolio.cwf.ui.BaseActivity;
import com.jalvolio.cwf.ui.custom_views.BottomSheetLayout;
import com.jalvolio.cwf.ui.factory.WashDetailsActivityBinder;
import com.jalvolio.cwf.ui.listeners.ShowDescriptionMessage;
import com.jalvolio.cwf.ui.presenters.wash_detail_presenter.ScrollMeterSize;
import com.jalvolio.cwf.ui.presenters.wash_detail_presenter.WashDetailPresenter;
import com.jalvolio.cwf.ui.presenters.wash_detail_presenter.WashDetailView;
import com.jalvolio.cwf.util.AppConstants;
import com.jalvolio.cwf.util.Logger;
import com.jalvolio.cwf.util.PermissionHelper;
import com.jalvolio.cwf.util.SystemUtils;
import com.jalvolio.cwf.util.ViewUtils;
import com.jalvolio.cwf.util.api_interfaces.Api;
import com.jalvolio.cwf.util.camera.CameraController;
import com.jalvolio.cwf.util.custom_exceptions.RXNetworkException;
import com.jalvolio.cwf.util.custom_exceptions.SynchronizedException;
import com.jalvolio.cwf.util.custom_views.MainButton;
import com.jalvolio.cwf.util.custom_views.PromoCodeInput;
import com.jalvolio.cwf.util.custom_views.WashCheckOutView;
import com.jalvolio.cwf.util.events.PurchaseSubscription;
import com.jalvolio.cwf.util.events.RequestPurchasePackage;
import com.jalvolio.cwf.util.trackers.LocationTracker;
import com.jalvolio.cwf.util.validators.NonNullChecker;
import com.jalvolio.cwf.util.validators.ValidateExpiredException;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import moxy.presenter.InjectPresenter;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Implements the dialog and permission listener interfaces itself, so the nearest-wash dialog, the
 * confirmation code dialog and PermissionHelper can call straight back into this activity.
 */
public class WashDetailActivity extends BaseActivity implements ShowDescriptionMessage, WashDetailView,
        PermissionHelper.PermissionsChecker,
        NearestWashDialog.UseCodeListener, NearestWashDialog.OpenWashDetailListener,NearestWashDialog.UseSubscriptionListener,
        ConfirmationCodeDialog.ConfirmPressListener {

    /**
     * Intent extra key for the page to open on; onCreate reads it with a default of 0.
     */
    private static final String PUT_TAB_POSITION = "put_tab_position";
    /**
     * Intent extra key for the location to load; onCreate reads it, and onNewIntent reads it again
     * for a relaunch.
     */
    public static final String PUT_LOCATION_ID = "put_location_id";

    /**
     * Intent extra key for the parcelable SearchWashBundle; it stays null when the screen is
     * started by another overload.
     */
    private static final String EXTRA_SEARCH = "search extra";
    /**
     * Page count handed to the pager adapter; the data dispatch treats page 0 as packages and page
     * 1 as plans.
     */
    private static final int PACKAGES = 2;
    /**
     * Request codes checked in onActivityResult, alongside
     * PaymentInfoActivity.ADD_CARD_PLAN_SUBSCRIBE and ADD_CARD_SINGLE.
     */
    private static final int REQUEST_CODE_PAYMENT_INFO = 1;
    private static final int REQUEST_CODE_CONFIRM_WASH = 3;
    @BindView(R.id.bottomsheet)
    BottomSheetLayout mBottomSheet;

    @BindView(R.id.wash_details_view_pager)
    ViewPager mViewPager;


    /**
     * Receives the details directly only when no registered page listener matches the starting
     * tab.
     */
    private PackagesPagerAdapters mPagerAdapter;

    @BindView(R.id.wash_detail_progress_container)
    LinearLayout mProgressBarContainer;


    @BindString(R.string.text_xtreme_pass)
    String mXremePass;

    @BindString(R.string.text_wash_my_car)
    String mRedeem;

    @BindString(R.string.text_buy_plan)
    String mPlanBuy;

    @BindString(R.string.text_cancel_plan)
    String mPlanCancel;

    @BindString(R.string.text_change_payment_card)
    String mChangeCardName;

    @BindString(R.string.text_monthly_plan_subscription_message)
    String mCardExplain;

    @BindString(R.string.text_buy_package_btn)
    String mBuyPackageBtnText;

    @BindString(R.string.text_plans_far_wash)
    String mLocationIsFar;

    @BindString(R.string.text_plans_without_location)
    String mLocationIsOff;

    @BindString(R.string.text_user_used_all_washes_subscription)
    String mUsedWashesDEscription;

    @BindString(R.string.text_wash_was_used)
    String mWashExpl;

    @BindString(R.string.text_at)
    String mAtString;

    @BindString(R.string.text_card_was_updated)
    String mCardUpdated;

    @BindString(R.string.text_monthly_plan_subscribed)
    String mSuccessSubscribed;

    @BindString(R.string.text_monthly_plan_un_subscribed)
    String mPlanWasStoped;

    @BindString(R.string.text_error_qr)
    String mWrongQR;

    @BindString(R.string.text_scan_succsess_message)
    String mSuccessMessage;

    @BindString(R.string.text_not_parse_error)
    String mError;

    @BindString(R.string.text_wash_is_open)
    String mWashIsOpen;

    @BindString(R.string.text_wash_soon_to_close)
    String mWashSoonToClose;

    @BindString(R.string.text_wash_is_closed)
    String mWashIsClosed;

    @BindString(R.string.text_wash_not_info)
    String mWashNotInfo;

    @BindString(R.string.text_polish)
    String mPolish;

    @BindString(R.string.text_redeem_btn_popup)
    String mConfirmBtnText;

    @BindString(R.string.text_distance)
    String mKM;


    /**
     * Tab titles from the array resource, passed to the adapter so the tab layout can label each
     * page.
     */
    @BindArray(R.array.text_plans_packages)
    String[] mTabsNames;

    @BindView(R.id.wash_details_tab_layout)
    TabLayout mTabLayout;

    @BindView(R.id.wash_details_toolbar_wash_name)
    TextView mToolbarWashName;

    /**
     * Created by Moxy; user actions on sheets and dialogs go to it, and it answers through the
     * view methods below.
     */
    @InjectPresenter
    WashDetailPresenter mPresenter;


    @Inject
    Prefs mPref;

    @Inject
    EventBus mEventBus;

    @Inject
    LocationTracker mLocationTracker;

    @Inject
    Api mApi;

    @Inject
    DataRepository mDataRepository;

    @Inject
    UserPurchasePackage mUserPurchasePackage;

    @Inject
    DataRepository mRepository;

    @Inject
    Logger mLogger;

    /**
     * Injected location, passed to the detail sheet binder when the toolbar menu opens.
     */
    @Inject
    Location mUserLocation;

    /**
     * Null until onWashDetailsDataSuccess; most sheets check it before binding, and the purchase
     * and subscribe paths read its location id.
     */
    private WashDetailsDataInternal mDetails;

    /**
     * Scanner view returned by the camera sheet binders; null when no camera sheet is up, and
     * recreateCameraView resets it to null.
     */
    private DecoratedBarcodeView mDecoratedBarcodeView;

    /**
     * Created in initUi, refreshed when details arrive and unbound in onDestroy.
     */
    private ScrollMeterSize mScrollMeterSize;


    /**
     * Last package the user opened; read by the purchase event, the promo code lookup and the
     * package name fallback.
     */
    private WashDetailsPackageInfoInternal mPackageInfo;


    private UpdateCardStatusModel updateCardStatusModel;

    /**
     * Starting page from the intent, later updated by setCurrentPage; it decides which page
     * listener gets the details.
     */
    private int mStartTabPosition;

    /**
     * Last plan bundle shown; read when a card added for a plan comes back, and by the promo code
     * lookup for subscriptions.
     */
    private PlansBundle mPlansBundle;

    private SearchWashBundle mSearchWashBundle;

    /**
     * Elapsed-realtime milliseconds of the last accepted openPaymentActivity call, used to drop
     * repeated clicks.
     */
    private Long mLastTimeClicked = 0L;

    /**
     * Registered by the page fragments through the setters; a later registration replaces the
     * earlier one.
     */
    private OnPlandsDataListener mPlansDataListener;

    private OnPackagesDataListener onPackagesDataListener;

    /**
     * False while a purchase is running; back presses then show InfoProgressTaskDialog instead of
     * leaving.
     */
    private Boolean isEnableBack = true;

    /**
     * Operating-hours order list for the schedule sheet; it keeps its previous value when the
     * loaded details have no days.
     */
    private List mItems;

    /**
     * Nearest-wash dialog currently shown, kept so onPause can dismiss it.
     */
    private NearestWashDialog mWashDialog;

    private PromoCodeApplyDialog promoCodeApplyDialog;

    /**
     * Checkout view of the last buy sheet; its checkOutType picks the package id or the plan id
     * for promo code checks.
     */
    private WashCheckOutView checkOutView;
    private InfoProgressTaskDialog infoProgressDialog;

    /**
     * Filled with the wash coordinates each time details arrive.
     */
    private Location mWashLocation;
    /**
     * Reused for every thank-you screen; both open methods reset prefix and suffix before any
     * custom loyalty values are applied.
     */
    private SendLoyaltyPointsAnimation mPointsInfo;

    /**
     * Title of the applied promo code, sent with purchases and subscriptions; removePromoCode sets
     * it to null.
     */
    private String promoCode;

    private boolean mBuyUsePoints;

    private String mLocationId;

    /**
     * Set by showBottomMessage; later screens get 4 when it is true and 2 when it is false.
     */
    private boolean mShowDescription;

    /**
     * Camera mode stored by showBottomMessage; only CONTROLLER and ATTENDANT make the camera
     * screens build a sheet.
     */
    private LocationDisplayEnum mCameraPin;


    /**
     * Called by the plans page to receive details; holds one listener at a time.
     */
    public void setPlansDataListener(OnPlandsDataListener listener) {
        mPlansDataListener = listener;
    }

    /**
     * Called by the packages page to receive details; holds one listener at a time.
     */
    public void setPackagesDataListener(OnPackagesDataListener listener) {
        onPackagesDataListener = listener;
    }

    /**
     * Each start overload puts at most one extra, so the others fall back to tab 0, a null
     * location id and a null search bundle.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, WashDetailActivity.class);
        context.startActivity(intent);
    }

    public static void start(Context context, SearchWashBundle searchData) {
        Intent intent = new Intent(context, WashDetailActivity.class);
        intent.putExtra(EXTRA_SEARCH, searchData);
        context.startActivity(intent);
    }

    public static void start(Context context, int position) {
        Intent intent = new Intent(context, WashDetailActivity.class);
        intent.putExtra(PUT_TAB_POSITION, position);
        context.startActivity(intent);
    }

    /**
     * Also used by openWashDetailActivity to open this screen again for another location.
     */
    public static void start(Context context, String id) {
        Intent intent = new Intent(context, WashDetailActivity.class);
        intent.putExtra(PUT_LOCATION_ID, id);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.e(TAG, "onCreate: ");
        // Injection must run before the injected EventBus, presenter inputs and preferences are
        // touched below.
        getComponent().inject(this);
        setContentView(R.layout.activity_wash_detail);
        // Paired with unregister in onDestroy; needed so RequestPurchasePackage events reach
        // onMessageEvent.
        mEventBus.register( this );
        mWashLocation = new Location("WashDetails");
        mSearchWashBundle = getIntent().getParcelableExtra(EXTRA_SEARCH);


        // Defaults to the first page when no tab extra was given.
        mStartTabPosition = getIntent().getIntExtra(PUT_TAB_POSITION, 0);
        mLocationId = getIntent().getStringExtra(PUT_LOCATION_ID);

        // The presenter is set up before the UI, and the UI then hides the pages behind the
        // progress bar until details arrive.
        initPresenter();
        initUi();
    }

    /**
     * Passes the starting tab first, then starts the presenter's subscription setup and
     * nearest-wash dialog requests.
     */
    private void initPresenter() {
        mPresenter.setTabPosition(mStartTabPosition);
        mPresenter.sandBoxSubscribe();
        mPresenter.getFirstNearestWashDialog();
        mPresenter.showNearestWashDialog();
    }

    /**
     * The tab layout mirrors the pager, so tab titles come from the adapter built with mTabsNames.
     */
    private void initUi() {
        mPagerAdapter = new PackagesPagerAdapters(getSupportFragmentManager(), PACKAGES, mTabsNames);
        mViewPager.setAdapter(mPagerAdapter);

        mTabLayout.setupWithViewPager(mViewPager);
        mScrollMeterSize = new ScrollMeterSize();
        mPointsInfo = new SendLoyaltyPointsAnimation();

        // However the sheet closes, the presenter stops the camera and any pop-up message is
        // cleared.
        mBottomSheet.addOnSheetDismissedListener(sheetLayout -> {
                mPresenter.cameraOnStop();
                dismissPopUpMessage();
        });

        // The pager stays hidden until showPages runs after the details load or a purchase
        // completes.
        showProgressBar();

        // Default back handling inside the sheet; sheets that need to block back during a purchase
        // replace this listener.
        mBottomSheet.setOnSheetBackButtonListener(() -> mBottomSheet.dismissSheet());

    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Only the stored id changes here; the details reload with it the next time onStart runs.
        mLocationId = intent.getStringExtra(PUT_LOCATION_ID);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Each start reloads details for the search bundle or location id, then asks for the user
        // location, restores the tab and checks for a pending code.
        mPresenter.initWashDetailModel(mSearchWashBundle,mLocationId);
        mPresenter.requestMyLocation();
        mPresenter.initTabPosition();
        mPresenter.checkCode();
        // The camera-forbidden container exists only while that error sheet is inflated, so the
        // permission is asked again only when that sheet is showing.
        LinearLayout permissionRootView = findViewById(R.id.view_camera_forbid_error_container);
        if (permissionRootView != null) {
            PermissionHelper.requestPermissions(this, AppConstants.CAMERA_PERMISSION_CODE, this, Manifest.permission.CAMERA);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if(!TextUtils.isEmpty(mPref.getCardMask()))
            updateCardNumber(null);

       // Restarts the scanner of a camera sheet that was showing before the pause.
       CameraController.startCameraView(mDecoratedBarcodeView,mBottomSheet);
    }

    @Override
    protected void onPause() {
        super.onPause();

        // Dialogs are dismissed so they do not outlive the pause; the nearest-wash dialog
        // reference is also cleared.
        dismissInfoProgressDialog();

        dismissNearestWashDialog();
        // Saves the current page in the presenter so initTabPosition in onStart can restore it.
        mPresenter.setTabPosition(mViewPager.getCurrentItem());
        CameraController.stopCamera(mDecoratedBarcodeView,mBottomSheet);
    }

    private void dismissInfoProgressDialog() {
        if(infoProgressDialog != null)
            infoProgressDialog.dismiss();
    }

    @Override
    protected void onStop() {
        // Runs the brightness helper before the stop, then drops the presenter's nearest-wash
        // subscription.
        ViewUtils.setLevelBrightness(this);
        super.onStop();
        mPresenter.clearNearestWashDisposable();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mEventBus.unregister(this);
        // Unbinds the scroll meter and closes the sheet, which also stops any scanner.
        mScrollMeterSize.unBind();
        dismissBottomSheet();

    }

    @Override
    public void setTabPosition(int position) {
        mViewPager.setCurrentItem(position);
    }

    @Override
    public void onWashDetailsDataSuccess(WashDetailsDataInternal details) {
        mDetails = details;
        mToolbarWashName.setText(details.getName());


        if(details.getHoursOfOperation().getDays() != null)
            mItems = new ArrayList<>(details.getHoursOfOperation().getOrder());

        mScrollMeterSize.updateScreenSize();
        // Data goes to the fragments that have registered listeners. If both are registered, both
        // get it. If only the listener for the starting tab exists, only that one gets it. If
        // neither matches, the data goes straight to the adapter. The pages are shown in every
        // case.
        if (mPlansDataListener != null && onPackagesDataListener != null) {
            onPackagesDataListener.onDataReceived(details);
            mPlansDataListener.onDataReceived(details);
        } else if (mStartTabPosition == 1 && mPlansDataListener != null) {
            mPlansDataListener.onDataReceived(details);
        } else if (mStartTabPosition == 0 && onPackagesDataListener != null) {
            onPackagesDataListener.onDataReceived(details);
        } else {
            // Example: start tab 1 with only the packages listener registered matches none of the
            // branches above, so the adapter gets the data.
            mPagerAdapter.setPackages(details);
        }
        showPages();

        // The wash location is filled after the pages are shown.
        mWashLocation.setLatitude(details.getLat());
        mWashLocation.setLongitude(details.getLng());

    }

    @Override
    public void showError(Throwable error) {
        stateBackButton(true);
        hideProgressBar();

        if (error instanceof RXNetworkException) {
            showPopUp(((RXNetworkException) error).getErrorMessage(), true);
        } else if(error instanceof SynchronizedException){
            // A SynchronizedException closes this screen through openWashActivity instead of
            // showing a message.
            openWashActivity();
        } else {
            showPopUp(mError, true);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        dismissPopUpMessage();
        return super.dispatchTouchEvent(ev);
    }

    @OnClick({R.id.wash_details_toolbar_menu, R.id.wash_details_toolbar_btn_back})
    void onClickButter(View view) {
        switch (view.getId()) {
            case R.id.wash_details_toolbar_btn_back:
                if(isEnableBack) onBackPressed();
                else {
                    infoProgressDialog = InfoProgressTaskDialog.Companion.getInstance();
                    infoProgressDialog.show(getSupportFragmentManager(), InfoProgressTaskDialog.class.getCanonicalName());
                }
                break;
            case R.id.wash_details_toolbar_menu:
                mBottomSheet.setOnSheetBackButtonListener(this::dismissBottomSheet);
                WashDetailsActivityBinder.bindDetailView(
                        this,
                        mBottomSheet,
                        LayoutInflater.from(this).inflate(R.layout.view_call_dialog_new, mBottomSheet, false),
                        mDetails,
                        mUserLocation,
                        mPresenter
                );
                break;
        }
    }

    @Override
    public void showDescriptionPackage(WashDetailsPackageInfoInternal packageInfo) {
        mPackageInfo = packageInfo;

        mBottomSheet.setOnSheetBackButtonListener(() -> mBottomSheet.dismissSheet());

        if (mDetails != null && mDetails.getPackages() != null) {

            @SuppressLint("InflateParams") View view = LayoutInflater.from(this).inflate(R.layout.view_wash_details_info_message, mBottomSheet, false);
            WashDetailsActivityBinder.bindDescriptionView(
                    mBottomSheet,
                    view,
                    packageInfo.getName(),
                    packageInfo.getDescription()
            );
        }
    }

    @Override
    public void showDescriptionPlan(PlansBundle details) {

        mPlansBundle = details;
        mBottomSheet.setOnSheetBackButtonListener(() -> mBottomSheet.dismissSheet());

        if (mDetails != null && mDetails.getPackages() != null) {

            @SuppressLint("InflateParams") View view = LayoutInflater.from(this).inflate(R.layout.view_wash_details_info_message, mBottomSheet, false);
            WashDetailsActivityBinder.bindDescriptionView(
                    mBottomSheet,
                    view,
                    details.getSubscriptionPlan().getName(),
                    details.getSubscriptionPlan().getDescription()
            );
        }
    }

    @Override
    public void stateBackButton(boolean isEnable) {
        isEnableBack = isEnable;
    }

    @Override
    public void showBuyPopUpPackage(WashDetailsPackageInfoInternal packageInfo) {
        mPackageInfo = packageInfo;

        if (mDetails != null && mDetails.getPackages() != null) {

            String country = mDetails.getCountry();

            final String locationId = mDetails.getLocationId();

            // The card number comes from the first stored row for the current user id, or is empty
            // when there is none.
            List<UsersData> uData =  mDataRepository.getUser(mPref.getUserId());

            String cardNumber = !uData.isEmpty() ? uData.get(0).getUserCard() : "";

            // While a purchase runs, back inside the sheet shows the progress info dialog instead
            // of closing.
            mBottomSheet.setOnSheetBackButtonListener(() -> {
                if(isEnableBack) mBottomSheet.dismissSheet();
                else {
                    infoProgressDialog = InfoProgressTaskDialog.Companion.getInstance();
                    infoProgressDialog.show(getSupportFragmentManager(), InfoProgressTaskDialog.class.getCanonicalName());
                }
            });

            // SINGLE_WASH_CHECKOUT makes promo codes check against the package id.
            checkOutView = new WashCheckOutView(this, WashCheckOutType.SINGLE_WASH_CHECKOUT);
            WashDetailsActivityBinder.bindPurchaseView(
                    mBottomSheet,
                    checkOutView,
                    packageInfo,
                    country,
                    mPresenter,
                    cardNumber,
                    locationId
            );
            updateCardNumber(null);
        }
    }

    @Override
    public void showBuyPopUpPlan(PlansBundle packageInfo) {
        mPlansBundle = packageInfo;

        mBottomSheet.setOnSheetBackButtonListener(() -> {
            if(isEnableBack) mBottomSheet.dismissSheet();
            else {
                infoProgressDialog = InfoProgressTaskDialog.Companion.getInstance();
                infoProgressDialog.show(getSupportFragmentManager(), InfoProgressTaskDialog.class.getCanonicalName());
            }
        });
        String cardNumber =  mDataRepository.getUser(mPref.getUserId()).get(0).getUserCard();
        // SUBSCRIPTION_CHECKOUT makes promo codes check against the plan's subscription plan id
        // and enables the fixed-term step in applyDiscount.
        checkOutView = new WashCheckOutView(this, WashCheckOutType.SUBSCRIPTION_CHECKOUT);
        WashDetailsActivityBinder.bindMonthlyPassSubscribeView(
                mBottomSheet,
                checkOutView,
                packageInfo,
                mPresenter,
                cardNumber
        );
        updateCardNumber(null);
    }




    @Override
    public void showChangePassPopUp(PlansBundle packageInfo) {

        mPlansBundle = packageInfo;
        mBottomSheet.setOnSheetBackButtonListener(() -> {
            if(isEnableBack) mBottomSheet.dismissSheet();
            else {
                infoProgressDialog = InfoProgressTaskDialog.Companion.getInstance();
                infoProgressDialog.show(getSupportFragmentManager(), InfoProgressTaskDialog.class.getCanonicalName());
            }
        });
        @SuppressLint("InflateParams") View view = LayoutInflater.from(this).inflate(R.layout.view_change_pass, mBottomSheet, false);
        WashDetailsActivityBinder.bindChangePassView(packageInfo,mBottomSheet, view,mPresenter, checkOutView.getPromoCode());
    }

    @Override
    public void showUnsubscribeMessage(PlansBundle details) {
        mBottomSheet.setOnSheetBackButtonListener(() -> mBottomSheet.dismissSheet());
        mPlansBundle = details;

        if (mDetails != null && mDetails.getPackages() != null) {
            @SuppressLint("InflateParams") View view = LayoutInflater.from(this).inflate(R.layout.view_wash_details_info_message, mBottomSheet, false);
            WashDetailsActivityBinder.bindDescriptionView(
                    mBottomSheet,
                    view,
                    details.getSubscriptionPlan().getName(),
                    details.getSubscriptionPlan().getDescription()
            );
        }
    }

    @Override
    public void redeemWashPlan(PlansBundle details) {
        mBottomSheet.setOnSheetBackButtonListener(() -> mBottomSheet.dismissSheet());
        mPlansBundle = details;

        ConfirmUseWashDialog dialog = ConfirmUseWashDialog.Companion.newInstance(mPlansBundle.getPackage().getName());
        dialog.setConfirmListener(() -> mPresenter.redeemSubscriptionCode(details.getPackage().getName()));
        dialog.show(getSupportFragmentManager(),"ConfirmUseWashDialog");
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if(!isEnableBack){
                infoProgressDialog = InfoProgressTaskDialog.Companion.getInstance();
                infoProgressDialog.show(getSupportFragmentManager(), InfoProgressTaskDialog.class.getCanonicalName());

                return false;
            }
        }
        return super.onKeyDown(keyCode,event);
    }

    @Override
    public void showRedeemWashPlan(PlansBundle details) {
        mBottomSheet.setOnSheetBackButtonListener(() -> mBottomSheet.dismissSheet());

        mPlansBundle = details;

        if (mDetails != null && mDetails.getPackages() != null) {
            @SuppressLint("InflateParams") View view = LayoutInflater.from(this).inflate(R.layout.view_wash_details_info_message, mBottomSheet, false);
            WashDetailsActivityBinder.bindDescriptionView(
                    mBottomSheet,
                    view,
                    details.getPackage().getName(),
                    details.getPackage().getDescription()
            );
        }
    }

    @Override
    public void buyPackageUsePoints(WashDetailsPackageInfoInternal packageInfo,boolean isUsePoints) {
        mBottomSheet.setOnSheetBackButtonListener(() -> mBottomSheet.dismissSheet());
        mPackageInfo = packageInfo;
        if(mDetails!=null && mDetails.getPackages()!=null){
            // When details are loaded, this guarded listener replaces the plain one set above;
            // otherwise only the plain one stays.
            mBottomSheet.setOnSheetBackButtonListener(() -> {
                if(isEnableBack) mBottomSheet.dismissSheet();
                else {
                    infoProgressDialog = InfoProgressTaskDialog.Companion.getInstance();
                    infoProgressDialog.show(getSupportFragmentManager(), InfoProgressTaskDialog.class.getCanonicalName());
                }
            });
            @SuppressLint("InflateParams") View view = LayoutInflater.from(this).inflate(R.layout.view_buy_use_points_popup, mBottomSheet, false);
            WashDetailsActivityBinder.bindBuyUsePointsView(
                    mBottomSheet,
                    view,
                    packageInfo,
                    mConfirmBtnText,
                    mPresenter,
                    mDetails.getLocationId()
            );
            updateCardNumber(null);
        }
    }


    @SuppressWarnings("unused")
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(RequestPurchasePackage event) {
        showProgressBar();
        stateBackButton(false);
        mPresenter.purchasePackage(
                mPackageInfo,
                TransactRequestModel.SaleType.DIRECT.getType() ,
                mDetails.getLocationId(),
                null,
                promoCode
        );

    }

    @Override
    public void openBuyPackageThankYouScreen(NWTransactData data, WashDetailsPackageInfoInternal packageInfo, int points,LocationDisplayEnum type) {
        mPointsInfo.setMinusPoints(packageInfo.getPointsEarned());
        mPointsInfo.setPlusPoints(true);
        mPointsInfo.setUserPoints(points);
        mPointsInfo.setWashName(packageInfo.getName());
        mPointsInfo.setSuffix("");
        mPointsInfo.setPrefix("");
        LoyaltyData loyaltyData =  packageInfo.getLoyaltyData();
        if(loyaltyData!=null && loyaltyData.getType().trim().equals("custom")){
            if(loyaltyData.getShowPrefix()==1) mPointsInfo.setPrefix(loyaltyData.getPrefix());
            if(loyaltyData.getShowSuffix()==1) mPointsInfo.setSuffix(loyaltyData.getSuffix());
        }
        mBuyUsePoints = false;
        ThankYouScreenActivity.start(this,data.getCode(),mPointsInfo,1,mBuyUsePoints);
    }

    @Override
    public void openBuyUsePointsPackageThankYouScreen(NWTransactData data, WashDetailsPackageInfoInternal packageInfo, int points,LocationDisplayEnum type) {
        showPages();
        mPointsInfo.setMinusPoints(packageInfo.getPointsCost());
        mPointsInfo.setPlusPoints(false);
        mPointsInfo.setUserPoints(points);
        mPointsInfo.setWashName(packageInfo.getName());
        mBuyUsePoints = true;
        mPointsInfo.setSuffix("");
        mPointsInfo.setPrefix("");
        LoyaltyData loyaltyData =  packageInfo.getLoyaltyData();
        if(loyaltyData!=null && loyaltyData.getType().trim().equals("custom")){
            if(loyaltyData.getShowPrefix()==1) mPointsInfo.setPrefix(loyaltyData.getPrefix());
            if(loyaltyData.getShowSuffix()==1) mPointsInfo.setSuffix(loyaltyData.getSuffix());
        }
        ThankYouScreenActivity.start(this,data.getCode(), mPointsInfo,1, mBuyUsePoints);
    }

    @Override
    public void showConfirmDialog(String code) {
        ConfirmationCodeDialog.newInstance(code)
                .show(
                        getSupportFragmentManager(),
                        ConfirmationCodeDialog.TAG
                );
    }

    @Override
    public void openPaymentActivity(int requestCode, PlansBundle details) {

        if (details != null) {
            mPlansBundle = details;
        }

        // ignore repeated clicks within one second
        if (SystemClock.elapsedRealtime() - mLastTimeClicked < 1000) {
            return;
        }

            mLastTimeClicked = SystemClock.elapsedRealtime();

            PaymentInfoActivity.Companion.startWithResult(this, requestCode);
    }

    @Override
    public void dismissBottomSheet() {
        ViewUtils.setLevelBrightness(this);
        recreateCameraView();
        mPresenter.setSubscriptionFlag(false);
        ViewUtils.setLevelBrightness(this);
    }

    private void recreateCameraView(){
        // Clearing the reference makes later pause, resume and start calls see no scanner until a
        // new camera sheet is built.
        CameraController.stopCamera(mDecoratedBarcodeView,mBottomSheet);
        mDecoratedBarcodeView=null;
        mBottomSheet.dismissSheet();
    }

    @SuppressLint("CheckResult")
    private void updateCardNumber(String mMask) {

        if(mMask!=null) {
            mPref.setCardMask(mMask);
            changeCardView(mMask);
        }
    }

    private void changeCardView(String mMask) {
        // An empty mask hides the status model's card number, and any other mask is written into
        // the current checkout view.
        if( updateCardStatusModel == null && mMask.isEmpty()) return;

        if(mMask.isEmpty())
            updateCardStatusModel.getCardNumber().setVisibility(View.GONE);
        else
            checkOutView.cardMask().setText(mMask);
    }



    @Override
    public void thankYouScreenOpen(String code) {

        showPages();
        ThankYouScreenActivity.start(this, 3,code);
        dismissBottomSheet();
        mPresenter.setTabPosition(1);
    }

    @Override
    public void showChangeSubscriptionPopUp(PlansBundle bundle) {
        showChangePassPopUp(bundle);
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    public void openWashActivity(){
        finish();
    }

    @Override
    public void showLocationOffDialog() {
        PlanWithoutLocation dialog = new PlanWithoutLocation();
        Bundle args = new Bundle();
        args.putString("subscription behavior", mLocationIsOff);
        dialog.setArguments(args);
        dialog.show(this.getFragmentManager(), PlanWithoutLocation.TAG);
    }

    @Override
    public void showDescriptionDialog() {
        PlanWithoutLocation dialog = new PlanWithoutLocation();
        Bundle args = new Bundle();
        args.putString("subscription behavior", mUsedWashesDEscription);
        dialog.setArguments(args);
        dialog.show(this.getFragmentManager(), PlanWithoutLocation.TAG);
    }

    @Override
    public void showLocationFarDialog() {
        PlanWithoutLocation dialog = new PlanWithoutLocation();
        Bundle args = new Bundle();
        args.putString("subscription behavior", mLocationIsFar);
        dialog.setArguments(args);
        dialog.show(this.getFragmentManager(), PlanWithoutLocation.TAG);
    }

    @Override
    public void showWorkTime() {

        @SuppressLint("InflateParams") View view = LayoutInflater.from(this).inflate(R.layout.view_hours_operations, mBottomSheet, false);
        WashDetailsActivityBinder.bindWashSchedule(
                this,
                mBottomSheet,
                view,
                mItems
        );
    }

    @Override
    public void startPaymentInfoActivity(int showTutorials) {
        Intent intent=new Intent(this, PaymentInfoActivity.class);
        intent.putExtra("EXTRA_SHOW_TUTORIALS_PAYMENT_INFO", showTutorials);
        startActivityForResult(intent, REQUEST_CODE_PAYMENT_INFO);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, final Intent data) {
        Log.e(TAG, "onActivityResult: ");
        // Cancelled results return here and never reach the super call below.
        if(resultCode == RESULT_CANCELED) return;
        if(requestCode == REQUEST_CODE_PAYMENT_INFO) {
            // Saves and shows the returned card mask, and hides the checkout mask when the card
            // was deleted.
            updateCardNumber(data.getStringExtra("intent_put_card"));
            if(data.getBooleanExtra("delete card",false)) checkOutView.cardMaskGone();
        } else if(requestCode == REQUEST_CODE_CONFIRM_WASH) {
            // After the confirm-wash screen, the sheet closes and the presenter's code is cleared.
            dismissBottomSheet();
            mPresenter.updateCode(null);
        }else if(requestCode == PaymentInfoActivity.ADD_CARD_PLAN_SUBSCRIBE){
            // A card added during plan checkout continues straight into the subscription with the
            // stored bundle, location, submit button and promo code.
            mPresenter.subscribePlan(
                    mPlansBundle,
                    TransactRequestModel.SaleType.SUBSCRIPTION.getType() ,
                    mDetails.getLocationId(),
                    checkOutView.submitButton(),
                    promoCode,
                    true
            );
        } else if(requestCode == PaymentInfoActivity.ADD_CARD_SINGLE) {
            // After a card is added for a single wash, the submit button and the window go into
            // the progress state.
            checkOutView.submitButton().setButtonState(ButtonStateEnum.STATE_PROGRESS);
            setButtonState(ButtonStateEnum.STATE_PROGRESS,checkOutView.submitButton());
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void openInBrowser(String url) {
        SystemUtils.openInBrowser(this, url);
    }

    @Override
    public void openInPhoneBook(String phone) {
        SystemUtils.openPhoneBook(this, phone);
    }

    @Override
    public void requestCameraPermission() {
        if(ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.CAMERA))
            PermissionHelper.requestPermissions(this, AppConstants.CAMERA_PERMISSION_CODE, this, Manifest.permission.CAMERA);
       else{
            SystemUtils.openAppSettings(this, AppConstants.REQUEST_LOCAL_SETTINGS);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        boolean isCameraPermissionGranted = PermissionHelper.isAllPermissionsGranted(grantResults);

        // CAMERA_PERMISSION_CODE is the request code used for every camera permission request in
        // this class. Any other code is ignored here.
        if (requestCode == AppConstants.CAMERA_PERMISSION_CODE && isCameraPermissionGranted) {
            setCameraScreen();
        }else if(requestCode == AppConstants.CAMERA_PERMISSION_CODE && !isCameraPermissionGranted){
            setForbidCameraScreen();
        }
    }

    @Override
    public void cameraScanResultPinPadOne(String scanBarcode) {
        mPresenter.setScanResultPinPadOne(scanBarcode);
    }

    @Override
    public void cameraScanResultPinPadFour(String scanData) {
       // The scanner pauses so no further scans arrive while the presenter validates this one.
       if(mDecoratedBarcodeView != null)  mDecoratedBarcodeView.pause();
        mPresenter.setScanResultPinFour(scanData);
    }

    @Override
    public void openDiscountPopUp() {

        promoCodeApplyDialog = PromoCodeApplyDialog.newInstance(new PromoCodeApplyModel(PromoCodeApplyDialogType.CODE_INPUT))
                .setCheckPromoCodeListener((code) -> {
                    String pricePlanId;
                    if(checkOutView.checkOutType == WashCheckOutType.SINGLE_WASH_CHECKOUT)
                        pricePlanId = mPackageInfo.getPackageId();
                    else pricePlanId = mPlansBundle.getSubscriptionPlan().getPackageId();

                    mPresenter.testPromoCode(code,pricePlanId);
                });

        promoCodeApplyDialog.show(getSupportFragmentManager(), "PromoCode Apply Dialog");
    }

    @Override
    public void openValidationPopUp(PromoCodeApplyModel model) {

        promoCodeApplyDialog.dismiss();

        if(promoCodeApplyDialog.getDialog() != null){

            promoCodeApplyDialog = PromoCodeApplyDialog.newInstance(model)
                    .setApplyPromoCodeListener(() -> applyDiscount(model));

            promoCodeApplyDialog.show(getSupportFragmentManager(), "PromoCode Apply Dialog");
        }
    }

    @Override
    public void changeDiscountPopUp(PromoCodeApplyModel model) {

        promoCodeApplyDialog = PromoCodeApplyDialog.newInstance(model)
                .setCheckPromoCodeListener((code) -> {
                    String pricePlanId;
                    if(checkOutView.checkOutType == WashCheckOutType.SINGLE_WASH_CHECKOUT)
                        pricePlanId = mPackageInfo.getPackageId();
                    else pricePlanId = mPlansBundle.getSubscriptionPlan().getPackageId();

                    mPresenter.testPromoCode(code,pricePlanId);
                })
                .setRemovePromoCodeListener(this::removePromoCode);

        promoCodeApplyDialog.show(getSupportFragmentManager(), "PromoCode Apply Dialog");
    }

    private void removePromoCode() {
        // Clears the stored code and the checkout discount, then closes the dialog.
        promoCode = null;
        checkOutView.removePromoCode();
        promoCodeApplyDialog.dismiss();
    }

    private void applyDiscount(PromoCodeApplyModel model) {

        if ((checkOutView.checkOutType != WashCheckOutType.SUBSCRIPTION_CHECKOUT)
                || (model.getType() == PromoCodeApplyDialogType.FIXED_TERM_INFO) || (model.getPersistence() <= 0)) {

            promoCode = model.getTitle();
            checkOutView.applyDiscount(model);

            promoCodeApplyDialog.dismiss();

        } else {
            promoCodeApplyDialog.dismiss();

            // Changes the shared model, which is what lets the second pass through this method
            // apply the code.
            model.setType(PromoCodeApplyDialogType.FIXED_TERM_INFO);
            promoCodeApplyDialog = PromoCodeApplyDialog.newInstance(model)
                    .setApplyPromoCodeListener(() -> applyDiscount(model));

            promoCodeApplyDialog.show(getSupportFragmentManager(), "PromoCode Apply Dialog");

        }
    }

    @Override
    public void promoCodeNewState(PromoCodeInput.PromoCodeState type) {
        if(promoCodeApplyDialog != null)
        promoCodeApplyDialog.promoCodeNewState(type);
    }

    @Override
    public void openConfirmWashActivity(PinPadFourCodeStatusEnum type,String transactionCode) {
        Intent intent;
        if(mShowDescription){
            intent =  ConfirmWashActivity.start(this, 4, mShowDescription, transactionCode,type) ;
            startActivityForResult(intent, REQUEST_CODE_CONFIRM_WASH);
        }else {
            intent =  ConfirmWashActivity.start(this, 2, mShowDescription, transactionCode,type) ;
            startActivityForResult(intent, REQUEST_CODE_CONFIRM_WASH);
        }

    }

    @SuppressWarnings("StringEquality")
    public void openControllerNextActivity(NWQrValidatorResponse result, boolean isShowDescription, Context context) {
        if (result.getData() == null){
            return;
        }

        Intent intent = null;
        if( UserWashStatus.QUEUED.getType().equals(result.getData().getCode())){
            if(isShowDescription) {
                intent = WashBusyActivity.createWashBusyActivity(context,4,"");
            } else {
                intent = WashBusyActivity.createWashBusyActivity(context,2,"");
            }
        }else if( UserWashStatus.ACTIVATED.getType().equals(result.getData().getCode())){
            if(isShowDescription){
                intent = WashActivatedActivity.createWashActivatedActivity(context,4,"");
            }
            else {
                intent = WashActivatedActivity.createWashActivatedActivity(context,2,"");
            }
        }

        if(intent!=null){
            startActivityForResult(intent,REQUEST_CODE_CONFIRM_WASH);
        }

    }

    @Override
    public void onSuccessPinPadFour( NWQrValidatorResponse response, String scanResult) {
        openConfirmWashActivity(PinPadFourCodeStatusEnum.CODE_VERIFIED,scanResult);
    }

    @Override
    public void setScanErrorMessagePinOne(boolean goValidator) {
        if(goValidator) showErrorDialog(mWrongQR);
    }

    private void showErrorDialog(String message){
        // Shown only while a scanner exists; it pauses the scanner, and OK resumes it. Without a
        // scanner the message is dropped.
        if(mDecoratedBarcodeView!= null){
            mDecoratedBarcodeView.pause();
            ErrorOkDialog.newInstance(message).setCallBack(new DialogCallBack() {
                @Override
                public void agree() {
                    mDecoratedBarcodeView.resume();
                }

                @Override
                public void disagree() {

                }
            }).show(getFragmentManager(), YesNoDialog.TAG);
        }
    }

    @Override
    public void permissionsGranted(String permission) {
        if(permission.equals(Manifest.permission.CAMERA))
            setCameraScreen();
    }

    @Override
    public void setCurrentPage(int currentPage) {
       mStartTabPosition = currentPage;
    }

    @Override
    public void startThankYouScreen() {
        dismissBottomSheet();
        if(mShowDescription){
            ThankYouScreenActivity.start(this, 4,"");
        } else {
            ThankYouScreenActivity.start(this, 2,"");
        }

    }

    @Override
    public void onConfirmCodeDialog(String code) {
        mPresenter.confirmCodeEvent(code);
    }

    @Override
    public void showBottomMessage(LocationDisplayEnum type,boolean isShowDescription, String transactionCode,String name) {
        stateBackButton(true);
        dismissInfoProgressDialog();
        mShowDescription = isShowDescription;
        String packageName = "";

        // The name falls back in turn to the package info, the plan's package and the wash name.
        // Example: a null name, null package info and a set bundle give the plan's package name.
        if(name!=null) packageName = name;
        else if (mPackageInfo==null)
            packageName = (mPlansBundle==null)? mDetails.getName() : mPlansBundle.getPackage().getName();
        else packageName = mPackageInfo.getName();

        // QR, BARCODE and DIGITS show the code directly. ATTENDANT and CONTROLLER store the mode
        // and request the camera, and the permission result then builds the scanner or the
        // forbidden sheet.
        switch(type){
            case QR:
                String description =
                        ViewUtils.createCameraDescriptionPurchased(mDetails, this, packageName);
                WashDetailsActivityBinder.showImageCodeView(
                        mPresenter,
                        mBottomSheet,
                        LayoutInflater.from(this).inflate(R.layout.view_image_qr_code, mBottomSheet, false),
                        description,
                        isShowDescription,
                        mPref.getWashId(),
                        transactionCode
                );
                break;
            case BARCODE:
                WashDetailsActivityBinder.showImageBarcodeView(
                        mPresenter,
                        mBottomSheet,
                        LayoutInflater.from(this).inflate(R.layout.view_barcode, mBottomSheet, false),
                        mDetails,
                        packageName,
                        isShowDescription,
                        transactionCode,
                        this
                );
                break;
            case DIGITS:
                WashDetailsActivityBinder.showTextCodeView(
                        mPresenter,
                        mBottomSheet,
                        LayoutInflater.from(this).inflate(R.layout.view_text_qr_code, mBottomSheet, false),
                        mDetails,
                        packageName,
                        isShowDescription,
                        transactionCode
                );
                break;
            case ATTENDANT:
                mCameraPin = type;
                PermissionHelper.requestPermissions(this, AppConstants.CAMERA_PERMISSION_CODE, this, Manifest.permission.CAMERA);
                break;
            case CONTROLLER:
                mCameraPin = type;
                PermissionHelper.requestPermissions(this, AppConstants.CAMERA_PERMISSION_CODE, this, Manifest.permission.CAMERA);
                break;
        }
    }

    /**
     * The package the camera sheets describe: the package info, then the plan's package, then the
     * wash name, as showBottomMessage falls back when no name is given.
     */
    private String cameraPackageName() {
        if (mPackageInfo != null) return mPackageInfo.getName();
        return mPlansBundle != null ? mPlansBundle.getPackage().getName() : mDetails.getName();
    }

    private void setCameraScreen() {

        // An existing scanner is restarted before the new sheet replaces the reference with its
        // own scanner view.
        CameraController.startCameraView(mDecoratedBarcodeView,mBottomSheet);

        // CONTROLLER gets the pin-one scanner with the package description, and ATTENDANT gets the
        // pin-four scanner with the stored wash address.
        if(mCameraPin == LocationDisplayEnum.CONTROLLER){
            mDecoratedBarcodeView =WashDetailsActivityBinder.showCameraViewPinPadOne(mPresenter,
                    mBottomSheet,
                    getLayoutInflater().inflate(R.layout.view_camera_qr_scan_pin_one, mBottomSheet, false),
                    ViewUtils.createCameraDescriptionPurchased(
                            mDetails, this,
                            cameraPackageName()
                    ),
                    mShowDescription);
        }else if(mCameraPin == LocationDisplayEnum.ATTENDANT){
            mDecoratedBarcodeView =WashDetailsActivityBinder.showCameraViewPinPadFour(
                    mPresenter,
                    mBottomSheet,
                    getLayoutInflater().inflate(R.layout.view_camera_qr_scan_pin_four, mBottomSheet, false),
                    mPref.getWashAddress(),
                    mShowDescription);
        }

    }

    private void setForbidCameraScreen() {
        // Builds the camera-forbidden sheet that matches the stored mode, with the same
        // description or address as the scanner would show.
        if(mCameraPin == LocationDisplayEnum.CONTROLLER){

            WashDetailsActivityBinder.showCameraErrorViewPinOne(mPresenter,
                    mBottomSheet,
                    LayoutInflater.from(this).inflate(R.layout.view_camera_forbid_pin1, mBottomSheet, false),
                    ViewUtils.createCameraDescriptionPurchased(
                            mDetails, this,
                            cameraPackageName()
                    ),
                    mShowDescription);
        }else if(mCameraPin == LocationDisplayEnum.ATTENDANT){
            WashDetailsActivityBinder.showCameraErrorViewPinFour(mPresenter,
                    mBottomSheet,
                    LayoutInflater.from(this).inflate(R.layout.view_camera_forbid_pin4, mBottomSheet, false),
                    mPref.getWashAddress(),
                    mShowDescription);
        }
    }

    @SuppressWarnings("StringEquality")
    @Override
    public void onSuccess(NWQrValidatorResponse result) {
        // Only data whose QR type matches CONTROLLER continues to the next screen; anything else
        // shows the wrong-QR message and restarts the scanner.
        if(result.getData()!= null && LocationDisplayEnum.CONTROLLER.getDisplayType().equals(result.getData().getQrType()) ){
            openControllerNextActivity(result, mShowDescription, this);
        } else {
            showPopUp(mWrongQR, true);
            CameraController.startCameraView(mDecoratedBarcodeView,mBottomSheet);
        }
    }

    @Override
    public void onError(Throwable throwable) {
        // Network errors show a dialog whose text ValidateExpiredException builds from the
        // wash-was-used and "at" strings.
        if(throwable instanceof RXNetworkException)
            showErrorDialog(ValidateExpiredException.validateException(mWashExpl, mAtString, throwable));
        else {
        showPopUp(mError, true);
        // Errors that are not network errors resume the scanner, if one is still on a showing
        // sheet.
        CameraController.startCameraView(mDecoratedBarcodeView, mBottomSheet);
        }
    }

    @Override
    public void showCloseScanDialog() {
        YesNoDialog.newInstance(R.string.close_scan_dialog_title, R.string.close_scan_dialog_message)
                .setCallBack(new DialogCallBack() {
                    @Override
                    public void agree() {
                        dismissBottomSheet();
                        mPresenter.updateCode(null);
                        ViewUtils.setLevelBrightness(WashDetailActivity.this);
                    }

                    @Override
                    public void disagree() {
                    }
                }).show(getFragmentManager(), YesNoDialog.TAG);
    }

    @Override
    public void useSubscriptionCode() {
        mPresenter.getSubscriptionCode();
    }

    @Override
    public void openWashDetail(String locationId) {
        // The current location only switches to the first page, and any other id, or any id
        // before the details are loaded, starts this screen again with that id.
        if (mDetails != null && locationId.equals(mDetails.getLocationId())) {
            if (mViewPager.getCurrentItem() != 0) {
                mViewPager.setCurrentItem(0);
            }
        } else {
            openWashDetailActivity(locationId);
        }
    }

    @Override
    public void useCode(String transactionCode,LocationDisplayEnum type,String firstValue, String secondValue) {
        mPresenter.washCar(transactionCode,type,firstValue,secondValue);
    }

    @Override
    public void openNearestWashDialog(NearestWashDialog dialog) {
        if (mBottomSheet.isSheetShowing()) {
            return;
        }

        Fragment fragment = getSupportFragmentManager().findFragmentByTag(NearestWashDialog.TAG);
        if (fragment != null && fragment.getActivity() == this) {
            if (fragment instanceof NearestWashDialog) {
                ((NearestWashDialog) fragment).dismiss();
            }
        }
        mWashDialog = dialog;
        mWashDialog.show(getSupportFragmentManager(), NearestWashDialog.TAG);
    }

    private void openWashDetailActivity(String locationId) {
        start(this, locationId);
    }


    @Override
    public void hideProgressBar() {
        mProgressBarContainer.setVisibility(View.INVISIBLE);
    }

    @Override
    public void setButtonDialogState(ButtonStateEnum state) {
        if(promoCodeApplyDialog != null) {
            SystemUtils.allowUserInteraction(state, getWindow());
            if (state == ButtonStateEnum.STATE_FINISH) {
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
            }
            promoCodeApplyDialog.setButtonState(state);
        }
    }

    @Override
    public void setButtonState(ButtonStateEnum state,MainButton button) {

        SystemUtils.allowUserInteraction(state, getWindow());


        if(!NonNullChecker.checkNotNull(button)) return;

        button.setButtonState(state);
    }

    @Override public void enableUserTouch() {
        // Delegates to SystemUtils.enableUserTouch with this activity's window.
        SystemUtils.enableUserTouch(getWindow());
    }

    @Override
    public void showProgressBar() {
        mViewPager.setVisibility(View.GONE);
        mProgressBarContainer.setVisibility(View.VISIBLE);
    }

    @Override
    public void showPages() {
        mProgressBarContainer.setVisibility(View.INVISIBLE);
        mViewPager.setVisibility(View.VISIBLE);
    }

    private void dismissNearestWashDialog() {
        // Clearing the reference keeps a later pause from dismissing the same dialog again.
        if (mWashDialog != null) {
            mWashDialog.dismiss();
            mWashDialog = null;
        }
    }

    @SuppressWarnings("unused")
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEventPlan(PurchaseSubscription event) {
    }

    public interface OnPlandsDataListener {
        /**
         * Implemented by the plans page to receive the loaded details.
         */
        void onDataReceived(WashDetailsDataInternal model);
    }

    public interface OnPackagesDataListener {
        /**
         * Implemented by the packages page to receive the loaded details.
         */
        void onDataReceived(WashDetailsDataInternal model);
    }
}
