/*
 * Shows a subscription pass card for the nearest wash: its name, address, distance, renewal or end
 * date, the washes left in each period and the weather, plus one button that either starts a wash
 * or opens map navigation. onStart fires three presenter requests (sandBoxSubscribe, nearest wash,
 * weather), and the MonthlyView callbacks below put the results on screen. setNearestWashLocation
 * stores the wash details and coordinates that most other methods read, then calls
 * updateWashesCount. updateWashesCount decodes the used counts kept in Prefs, sets the button
 * through setButtonFunctions and writes the count or limit text. The wash path of the button ends
 * in washCar, which reads the user location saved by setButtonFunctions, and showMessage hands the
 * transaction result to the host activity.
 */
package com.jalvolio.cwf.ui.fragments;

import android.app.Activity;
import android.location.Location;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindString;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.jalvolio.cwf.R;
import com.jalvolio.cwf.enums.LocationDisplayEnum;
import com.jalvolio.cwf.models.internal_models.ButtonStateEnum;
import com.jalvolio.cwf.models.internal_models.DistanceCalc;
import com.jalvolio.cwf.models.internal_models.PeriodEnum;
import com.jalvolio.cwf.models.internal_models.SubscriptionInfoInternal;
import com.jalvolio.cwf.models.internal_models.WashDetailsDataInternal;
import com.jalvolio.cwf.models.internal_models.WeatherInfoInternal;
import com.jalvolio.cwf.models.network_models.DetailRequest;
import com.jalvolio.cwf.models.network_models.NWSubscriptionCodeRequest;
import com.jalvolio.cwf.models.network_models.NWTransactResponse;
import com.jalvolio.cwf.models.network_models.UserPurchasePackage;
import com.jalvolio.cwf.storage.Prefs;
import com.jalvolio.cwf.ui.activities.WashActivity;
import com.jalvolio.cwf.ui.activities.WashDetailActivity;
import com.jalvolio.cwf.ui.listeners.IWashActivityView;
import com.jalvolio.cwf.ui.listeners.RefreshLayoutEnableListener;
import com.jalvolio.cwf.ui.presenters.WeatherSetUp;
import com.jalvolio.cwf.ui.presenters.monthly_pass_presenter.MonthlyPresenter;
import com.jalvolio.cwf.ui.presenters.monthly_pass_presenter.MonthlyView;
import com.jalvolio.cwf.util.DateConverter;
import com.jalvolio.cwf.util.Logger;
import com.jalvolio.cwf.util.StringCreator;
import com.jalvolio.cwf.util.SystemUtils;
import com.jalvolio.cwf.util.ViewUtils;
import com.jalvolio.cwf.util.custom_exceptions.RXNetworkException;
import com.jalvolio.cwf.util.custom_views.MainButton;
import com.jalvolio.cwf.util.trackers.DistanceCalculator;
import com.jalvolio.cwf.util.trackers.LocationTracker;

import io.reactivex.disposables.CompositeDisposable;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.Calendar;
import java.util.List;

import javax.inject.Inject;

import moxy.presenter.InjectPresenter;

import org.greenrobot.eventbus.EventBus;

public class MonthlyPassFragment extends BaseFragment implements MonthlyView {


    private static final String EXTRA_BUNDLE_WASHES = "My washes extras";
    private static final String LOCATION_ERROR_MESSAGE = "Could not track the location. Please try again";
    private static final String EXTRA_BUNDLE_WASH_STATUS = "Bundle wash status";

    /**
     * Marker with no members, kept in the class file but not readable through reflection at
     * runtime; it only tags the int held in mWashStatus.
     */
    @Retention(RetentionPolicy.CLASS)
    public @interface WashStatus {
    }

    /**
     * Callback shape carrying the current wash details, the card value given to
     * setNearestWashLocation as sn, and the displayed washes-count text, the same three values
     * onSubsctiptionInfoClick hands to WashActivity.
     */
    public interface OnSubscriptionInfoListener {
        void onSubscriptionInfoClick(WashDetailsDataInternal data, String sn, String washesCount);
    }

    public static final int MONTHLY_PATH_ACTIVE = 234;
    public static final int MONTHLY_PATH_FINISHED = 235;

    /**
     * Created and kept by Moxy rather than by the constructor, so it is ready by the time onStart
     * uses it.
     */
    @InjectPresenter
    MonthlyPresenter mPresenter;

    /**
     * These ButterKnife views are set in onViewCreated and cleared by unbind in onDestroyView, so
     * callbacks arriving outside that span must null-check them, as setNearestWashLocation and
     * setButtonState do.
     */
    @BindView(R.id.new_wash_now_location_card_view)
    FrameLayout mCardContainer;
    @BindView(R.id.new_wash_now_location_text)
    TextView mWashName;
    @BindView(R.id.new_wash_now_distance)
    TextView mWashDistance;
    @BindView(R.id.monthly_pass_wash_now_btn_wash)
    MainButton mWashNowBtn;
    @BindView(R.id.rewards_card_reddem_wash_text)
    TextView mWashesCount;
    @BindView(R.id.root_weather_container)
    LinearLayout mWeatherRoot;

    @BindView(R.id.monthly_pass_renews)
    TextView mRenews;
    @BindView(R.id.monthly_pass_name)
    TextView mSubscriptionName;

    /**
     * Filled by getComponent().inject in onViewCreated; mUserLocation serves as the user's
     * position for the distance text and the button choice.
     */
    @Inject
    DetailRequest mDetailRequest;
    @Inject
    EventBus mEventBus;
    @Inject
    Location mUserLocation;
    @Inject
    Logger mLogger;
    @Inject
    LocationTracker mTracker;
    @Inject
    Prefs mPref;
    @Inject
    UserPurchasePackage mUserPurchasePackage;

    /**
     * Resolved from resources during ButterKnife.bind, so they are null before onViewCreated.
     */
    @BindString(R.string.text_not_parse_error)
    String mError;
    @BindString(R.string.monthly_pass_not_washes)
    String mNotWash;
    @BindString(R.string.text_distance)
    String mKM;
    @BindString(R.string.text_used_washes)
    String mUsedWashes;
    @BindString(R.string.renews_text)
    String mRenewsText;
    @BindString(R.string.ends_text)
    String mEndsText;
    @BindString(R.string.text_wash_my_car)
    String mWashMyCar;
    @BindString(R.string.text_navigate)
    String mNavigate;

    private CompositeDisposable mDisposable;
    private WeatherSetUp mWeatherView;
    /**
     * Point the distance text is measured to: the coordinates given to setNearestWashLocation,
     * replaced by the wash's own lat/lng when subscription info exists.
     */
    private Location mWashLocation;
    /**
     * Point the user must be near for the wash button; setButtonFunctions compares the distance to
     * it, in meters, with mRadius.
     */
    private Location mWashProxLocaion;
    private long mRadius;
    private Calendar mCalendar;
    /**
     * The sn value from setNearestWashLocation, forwarded unchanged on the info click.
     */
    private String mCurrentCard;
    private RefreshLayoutEnableListener mRefreshLayoutEnableListener;
    /**
     * Null until setNearestWashLocation runs; methods reading it either guard against null or are
     * reached only after that guard.
     */
    private WashDetailsDataInternal mWashDetail;
    @WashStatus
    private int mWashStatus;

    private Unbinder mUnbinder;

    /**
     * Set only when setButtonFunctions finds the user inside the radius; washCar reads its
     * coordinates, so it needs that branch to have run first.
     */
    private Location location;


    public MonthlyPassFragment() {
    }

    public static MonthlyPassFragment newInstance() {
        return new MonthlyPassFragment();
    }

    /**
     * Only a WashActivity host is kept, cast to RefreshLayoutEnableListener; onViewCreated calls
     * this listener without a check, so the fragment has to live in a WashActivity.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (activity instanceof WashActivity) {
            mRefreshLayoutEnableListener = (RefreshLayoutEnableListener) activity;
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Views are bound before injection and before WeatherSetUp binds to mWeatherRoot, which
        // would otherwise still be null.
        mUnbinder = ButterKnife.bind(this, view);
        getComponent().inject(this);
        // Both Location objects are created here, before onStart triggers the presenter, because
        // setNearestWashLocation writes into them rather than replacing them.
        mWashLocation = new Location("WashLocation");
        mWashProxLocaion = new Location("WashProxLocation");
        mWeatherView = new WeatherSetUp();
        mWeatherView.bind(mWeatherRoot, getActivity());
        mRefreshLayoutEnableListener.onRefreshLayoutEnableListening(true);
    }

    /**
     * ButterKnife attaches this as the button's click listener, but setButtonFunctions later
     * replaces it through setOnClickListener, so this handler only runs until the first
     * washes-count update.
     */
    @OnClick(R.id.monthly_pass_wash_now_btn_wash)
    void click(View v) {
        WashDetailActivity.start(getContext(), 1);
        mPref.setBackToMainScreenFlag(true);
        mTracker.dispose();
    }

    /**
     * Passes the current details, the card value and whatever count or limit text is on screen;
     * nothing happens when the host is not a WashActivity.
     */
    @OnClick(R.id.rewards_card_redeem_wash)
    void onSubsctiptionInfoClick() {
        if (getActivity() instanceof WashActivity) {
            ((WashActivity) getActivity()).onSubscriptionInfoClick(mWashDetail, mCurrentCard, mWashesCount.getText().toString());
        }
    }

    @Override
    public void onDestroyView() {
        // After unbind every @BindView field is null again, which the null checks in the view
        // callbacks rely on.
        mUnbinder.unbind();
        mWeatherView.unbind();
        super.onDestroyView();
    }

    @Override
    public void onStart() {
        // Runs on every start, so coming back to the screen reloads subscription, nearest wash and
        // weather.
        super.onStart();
        mPresenter.sandBoxSubscribe();
        mPresenter.getNearestWash();
        mPresenter.requestWeather();
    }

    public void washCar() {
        // The package name is saved before the request is sent. The request combines the client id
        // from Prefs, the package and location ids from the wash details and the user coordinates
        // saved in the in-range branch of setButtonFunctions; mWashDetail and location must both
        // be non-null here.
        mPref.setPackageName(mWashDetail.getSubscriptionInfo().getSubscriptionName());
        mPresenter.buySubscribePackage(new NWSubscriptionCodeRequest(mPref.getClientId(),
                mWashDetail.getSubscriptionInfo().getPackageId(), mWashDetail.getLocationId(), location.getLatitude(),
                location.getLongitude()), mWashDetail.getSubscriptionInfo().getSubscriptionName());
    }

    private void setButtonFunctions(Location location) {
        // The field is assigned only in onViewCreated, so this check fails only before the view
        // exists.
        if (mWashProxLocaion != null) {
            // Strict less-than: with mRadius 100 a distance of 80 m gives the wash button, exactly
            // 100 m gives navigation. In range the location is remembered for washCar and a click
            // opens the host's confirm dialog; out of range the map intent starts from
            // mUserLocation and targets the proximity point, not the wash's own coordinates.
            if (DistanceCalculator.calculateDistanceMeter(location, mWashProxLocaion) < mRadius) {
                mWashNowBtn.setText(mWashMyCar);
                this.location = location;
                mWashNowBtn.setOnClickListener(v -> ((WashActivity) getActivity()).showConfirmWashCarDialog(mWashDetail.getSubscriptionInfo().getSubscriptionName()));
            } else {
                mWashNowBtn.setText(mNavigate);
                mWashNowBtn.setOnClickListener(v -> startActivity(SystemUtils.createGoogleMapIntent(mUserLocation, mWashProxLocaion.getLatitude(), mWashProxLocaion.getLongitude())));
            }
        }
    }

    /**
     * Builds the count text for one period from the remaining day, week and month values; a flag
     * of -1 marks that period unlimited and 1 marks it limited. For the month it is either the
     * unlimited text or limit_per_month formatted with the remaining month count and the monthly
     * frequency.
     */
    private String setAvailableWashes(String format, int day, int week, int month) {
        if (mWashDetail != null && mWashDetail.getSubscriptionInfo() != null) {
            SubscriptionInfoInternal subInfo = mWashDetail.getSubscriptionInfo();

            if (format.equals(PeriodEnum.MONTH.getPeriod())) {
                if (subInfo.getIsUnlimitedMonth() == -1) {
                    return requireContext().getResources().getString(R.string.unlimited);
                } else {
                    return String.format(getString(R.string.limit_per_month), month, subInfo.getFrequencyMonthWashes());
                }
            } else if (format.equals(PeriodEnum.WEEK.getPeriod())) {
                // Java binds && tighter than ||, so each indented group is one alternative; any
                // one of them shows the week as unlimited, and every alternative requires the week
                // flag to be -1.
                if (subInfo.getIsUnlimitedWeek() == -1
                        && day > 0 && subInfo.getFrequencyMonthWashes() > 0 ||
                        subInfo.getIsUnlimitedDay() == -1
                                && subInfo.getIsUnlimitedWeek() == -1
                                && subInfo.getFrequencyMonthWashes() > 0 ||

                        subInfo.getIsUnlimitedDay() == -1
                                && subInfo.getIsUnlimitedWeek() == -1
                                && subInfo.getIsUnlimitedMonth() == -1 ||

                        subInfo.getIsUnlimitedWeek() == -1
                                && subInfo.getIsUnlimitedMonth() == -1
                                && day > 0
                ) {
                    return requireContext().getResources().getString(R.string.unlimited);
                } else if (subInfo.getIsUnlimitedWeek() == -1
                        && subInfo.getIsUnlimitedMonth() == 1) {
                    // A week flagged unlimited under a limited month shows the week remainder
                    // against the monthly frequency; a week remainder of 3 with monthly frequency
                    // 8 formats as (3, 8).
                    return String.format(getString(R.string.limit_per_week), week, subInfo.getFrequencyMonthWashes());
                } else if (subInfo.getIsUnlimitedWeek() == -1
                        && subInfo.getIsUnlimitedMonth() == -1) {
                    return requireContext().getResources().getString(R.string.unlimited);
                } else if (subInfo.getIsUnlimitedWeek() == 1) {
                    // Only a limited week uses the weekly frequency; a week flag other than -1 or
                    // 1 falls through to the null return.
                    return String.format(getString(R.string.limit_per_week), week, subInfo.getFrequencyWeekWashed());
                }
            } else if (format.equals(PeriodEnum.DAY.getPeriod())) {
                // Same pattern as the week, with week > 0 in place of day > 0; every alternative
                // requires the day flag to be -1.
                if (subInfo.getIsUnlimitedDay() == -1 && week > 0 && subInfo.getFrequencyMonthWashes() > 0
                        || subInfo.getIsUnlimitedDay() == -1 && subInfo.getIsUnlimitedWeek() == -1 && subInfo.getFrequencyMonthWashes() > 0
                        || subInfo.getIsUnlimitedDay() == -1 && subInfo.getIsUnlimitedWeek() == -1 && subInfo.getIsUnlimitedMonth() == -1
                        || subInfo.getIsUnlimitedDay() == -1 && subInfo.getIsUnlimitedMonth() == -1 && week > 0
                ) {
                    return requireContext().getResources().getString(R.string.unlimited);
                } else if (subInfo.getIsUnlimitedDay() == -1 && subInfo.getIsUnlimitedWeek() == 1) {
                    // An unlimited day under a limited week borrows the weekly frequency, and
                    // under a limited month the monthly one; a limited day uses its own, so day 2
                    // with daily frequency 3 formats as (2, 3).
                    return String.format(getString(R.string.limit_per_day), day, subInfo.getFrequencyWeekWashed());
                } else if (subInfo.getIsUnlimitedDay() == -1 && subInfo.getIsUnlimitedMonth() == 1) {
                    return String.format(getString(R.string.limit_per_day), day, subInfo.getFrequencyMonthWashes());
                } else if (subInfo.getIsUnlimitedDay() == 1) {
                    return String.format(getString(R.string.limit_per_day), day, subInfo.getFrequencyDayWashes());
                }
            }
        }
        return null; //no text applies to this period
    }

    private String setRenews(String expireDate) {
        // The wording is picked before the empty check, so mWashDetail must be non-null even when
        // the date is empty; an empty or null date gives "", otherwise a cancelled subscription
        // gives the ends text, a space and the date.
        String status = (mWashDetail.isCancelled()) ? mEndsText : mRenewsText;
        if (TextUtils.isEmpty(expireDate)) {
            return "";
        }
        return status + " " + expireDate;
    }

    @Override
    public void showLocationOffFragment() {
        showFragment(LocationOffFragment.newInstance());
    }

    @Override
    public void showWeather(List<WeatherInfoInternal> list) {
        mWeatherView.setViews(list);
    }

    @Override
    public void showError(Throwable e) {
        // Back is re-enabled before any popup whatever the error type; network errors show their
        // own message, anything else the generic parse-error string.
        enableBackButton();
        if (e instanceof RXNetworkException) {
            showPopUp(((RXNetworkException) e).getErrorMessage(), true);
        } else showPopUp(mError, true);
    }

    //Received subscription data from presenter and displays it on UI
    @Override
    public void setNearestWashLocation(WashDetailsDataInternal data, Location location, String sn) {
        // The passed location is copied first as a fallback, so without subscription info the
        // distance is measured to it; with info it is replaced by the wash's coordinates and the
        // proximity point and radius are loaded.
        mCurrentCard = sn;
        mWashDetail = data;
        mWashLocation.setLongitude(location.getLongitude());
        mWashLocation.setLatitude(location.getLatitude());
        if (mWashDetail != null && mWashDetail.getSubscriptionInfo() != null) {
            mWashLocation.setLatitude(mWashDetail.getLat());
            mWashLocation.setLongitude(mWashDetail.getLng());
            mWashProxLocaion.setLatitude(mWashDetail.getProxLat());
            mWashProxLocaion.setLongitude(mWashDetail.getProxLng());
            mRadius = mWashDetail.getRadius();
            //views may already be unbound
            if (mWashName != null) {
                mSubscriptionName.setText(mWashDetail.getSubscriptionInfo().getSubscriptionName());
                mWashName.setText(ViewUtils.createWashAddressString(data));
                mCardContainer.setVisibility(View.VISIBLE);
                // The renew date comes from Prefs, not from data; setRenews chooses renews or ends
                // wording from the cancelled flag.
                mRenews.setText(setRenews(DateConverter.parseDateRenews(mPref.getRenews(), mLogger)));
            }
            mCalendar = Calendar.getInstance();
            mPresenter.findLocation(mWashDetail.getLocationId(), mWashDetail.getSubscriptionId());
        }
        // Runs even when data is null, and in that case updateWashesCount sends the host to the
        // wash-now fragment.
        updateWashesCount("");
    }

    @Override
    public void updateWashDistance(Location location) {
        if (mWashDetail != null) {
            hideProgressDialog();
            StringBuilder addressString = new StringBuilder();
            if (mWashDetail.getAddress1() != null) {
                addressString.append(mWashDetail.getAddress1());
            } else if (mWashDetail.getAddress2() != null) {
                addressString.append(mWashDetail.getAddress2());
            }
            if (mWashDetail.getCity() != null) {
                addressString.append(mWashDetail.getCity());
            }
            if (mWashDetail.getProvince() != null) {
                addressString.append(mWashDetail.getProvince());
            }
            // Distance is measured to the wash's lat/lng, not the proximity point; the text and
            // card update only when both the rounded distance and its units are non-null.
            Location loc2 = new Location("");
            loc2.setLongitude(mWashDetail.getLng());
            loc2.setLatitude(mWashDetail.getLat());
            DistanceCalc distanceCalc = DistanceCalculator.roundDistanceCalculate(location, loc2);
            StringBuilder distance = new StringBuilder();
            if (distanceCalc.getDistance() != null && distanceCalc.getDistanceUnits() != null) {
                distance.append(distanceCalc.getDistance());
                distance.append(" ");
                distance.append(distanceCalc.getDistanceUnits());
            }
            if (!TextUtils.isEmpty(distance.toString())) {
                mCardContainer.setVisibility(View.VISIBLE);
                mWashDistance.setText(distance.toString());
            }
            // This callback and setNearestWashLocation both request findLocation with the same
            // location and subscription ids.
            mPresenter.findLocation(mWashDetail.getLocationId(), mWashDetail.getSubscriptionId());
        }
    }

    @Override
    public void showMessage(NWTransactResponse response, LocationDisplayEnum pinPadType, String subscriptionName) {
        // Ignored when the response, its data or an IWashActivityView host is missing; otherwise
        // the code, pin pad type, transaction id and subscription name go to the host's washCar
        // with the flag true.
        if (response != null && response.getData() != null && getActivity() instanceof IWashActivityView) {
            ((IWashActivityView) getActivity()).washCar(response.getData().getCode(), pinPadType, true, response.getData().getTransActionId(), subscriptionName);
        }
    }

    @Override
    public void updateWashesCount(String format) {
        // Without details or subscription info the host is cast to WashActivity and switched to
        // the wash-now fragment; requireActivity throws if the fragment is detached.
        if (mWashDetail != null && mWashDetail.getSubscriptionInfo() != null) {
            int howMuchWashesAllowed;
            int howMuchWashesAllowedWeek;
            int howMuchWashesAllowedDay;
            int usedMonth = 0;
            int usedWeek = 0;
            int usedDay = 0;
            SubscriptionInfoInternal model = mWashDetail.getSubscriptionInfo();


            // The stored history is matched by a plain substring search for the subscription id.
            // The text up to the first "-" is trimmed and split on ":" to reach a day,week,month
            // triple; if washes is "x:1,2,5-y" that gives usedDay 1, usedWeek 2 and usedMonth 5. A
            // segment missing ":" or "," or holding a non-number throws.
            if (mPref.getHistoryWashes().contains(mWashDetail.getSubscriptionId())) {
                String washes = StringCreator.removeTillWord(mPref.getHistoryWashes(), mWashDetail.getSubscriptionId());
                String usedCounts = washes.split("-")[0].trim().split(":")[1];
                String usedWeekAndMonth = usedCounts.substring(usedCounts.indexOf(",") + 1);
                usedWeek = Integer.parseInt(usedWeekAndMonth.split(",")[0]);
                usedMonth = Integer.parseInt(usedWeekAndMonth.substring(usedWeekAndMonth.indexOf(",") + 1));
                usedDay = Integer.parseInt(usedCounts.substring(0, usedCounts.indexOf(",")));

                // A -1 flag is copied through as the remaining count, so -1 means unlimited from
                // here on. A limited period becomes frequency minus used and can drop below zero:
                // daily frequency 2 with 3 used also gives -1, which is why the limit checks below
                // also look at the flag.
                if (model.getIsUnlimitedDay() == -1) {
                    howMuchWashesAllowedDay = model.getIsUnlimitedDay();
                } else {
                    howMuchWashesAllowedDay = model.getFrequencyDayWashes() - usedDay;
                }

                if (model.getIsUnlimitedWeek() == -1) {
                    howMuchWashesAllowedWeek = model.getIsUnlimitedWeek();
                } else {
                    howMuchWashesAllowedWeek = model.getFrequencyWeekWashed() - usedWeek;
                }

                if (model.getIsUnlimitedMonth() == -1) {
                    howMuchWashesAllowed = model.getIsUnlimitedMonth();
                } else {
                    howMuchWashesAllowed = model.getFrequencyMonthWashes() - usedMonth;
                }

            } else {
                // No history stored for it yet: nothing is used, so each period keeps its frequency.
                howMuchWashesAllowed = model.getIsUnlimitedMonth() == -1 ? model.getIsUnlimitedMonth() : model.getFrequencyMonthWashes();
                howMuchWashesAllowedWeek = model.getIsUnlimitedWeek() == -1 ? model.getIsUnlimitedWeek() : model.getFrequencyWeekWashed();
                howMuchWashesAllowedDay = model.getIsUnlimitedDay() == -1 ? model.getIsUnlimitedDay() : model.getFrequencyDayWashes();
            }

            // && is evaluated before ||, so the pass counts as unlimited when getAppLimitDisplay
            // is null and getAvailableMonthWashes is -1, or when getIsUnlimited is 1. Both
            // branches set the button and distance the same way; only the count text differs.
            if (mWashDetail.getSubscriptionInfo().getAppLimitDisplay() == null && mWashDetail.getSubscriptionInfo().getAvailableMonthWashes() == -1 || mWashDetail.getSubscriptionInfo().getIsUnlimited() == 1) {
                //Wash is unlimited
                setButtonFunctions(mUserLocation);
                DistanceCalc distanceCalc = DistanceCalculator.roundDistanceCalculate(mWashLocation, mUserLocation);
                mWashDistance.setText(DistanceCalculator.setCarWashDistance(distanceCalc.getDistance(), distanceCalc.getDistanceUnits()));

                mWashesCount.setText(requireContext().getResources().getString(R.string.unlimited));
            } else {
                //Wash is limited
                setButtonFunctions(mUserLocation);
                DistanceCalc distanceCalc = DistanceCalculator.roundDistanceCalculate(mWashLocation, mUserLocation);
                mWashDistance.setText(DistanceCalculator.setCarWashDistance(distanceCalc.getDistance(), distanceCalc.getDistanceUnits()));

                if (mWashDetail.getSubscriptionInfo().getAppLimitDisplay() != null) {
                    String s = setAvailableWashes(format, howMuchWashesAllowedDay, howMuchWashesAllowedWeek, howMuchWashesAllowed);
                    // The text is replaced only when it differs and setAvailableWashes found a
                    // match, so a null result leaves the previous text on screen.
                    if (!mWashesCount.getText().equals(s)) {
                        if (s != null) {
                            mWashesCount.setText(s);
                        }
                    }
                } else {
                    // Without an app limit display the month remainder and monthly frequency are
                    // shown, so 3 left of 8 formats as (3, 8).
                    mWashesCount.setText(String.format(getString(R.string.limit_per_month), howMuchWashesAllowed, model.getFrequencyMonthWashes()));
                }
            }

            // Checks run month, then week, then day, and the first reached limit overwrites the
            // count text through showLimitWashes; here only an exact 0 counts as reached.
            if (mWashDetail.getSubscriptionInfo().getAppLimitDisplay() == null) {
                if (howMuchWashesAllowed == 0) {
                    //Wash is limited and max is reached
                    showLimitWashes(getString(R.string.month_limit));
                } else if (howMuchWashesAllowedWeek == 0) {
                    showLimitWashes(getString(R.string.week_limit));
                } else if (howMuchWashesAllowedDay == 0) {
                    showLimitWashes(getString(R.string.day_limit));
                }
            } else {
                // With an app limit display a negative remainder also counts as reached unless
                // that period's flag is -1, which keeps an overdrawn period apart from the
                // unlimited sentinel.
                if (howMuchWashesAllowed == 0 || (
                        howMuchWashesAllowed < 0 && model.getIsUnlimitedMonth() != -1)) {
                    //Wash is limited and max is reached
                    showLimitWashes(getString(R.string.month_limit));
                } else if (howMuchWashesAllowedWeek == 0 || (
                        howMuchWashesAllowedWeek < 0 && model.getIsUnlimitedWeek() != -1)) {
                    showLimitWashes(getString(R.string.week_limit));
                } else if (howMuchWashesAllowedDay == 0 || (
                        howMuchWashesAllowedDay < 0 && model.getIsUnlimitedDay() != -1)) {
                    //Wash is limited and max is reached
                    showLimitWashes(getString(R.string.day_limit));
                } else {
                    //Wash is limited but some more washes are allowed
                    if (howMuchWashesAllowed == 0 && howMuchWashesAllowedWeek == 0
                            || howMuchWashesAllowed == 0 && howMuchWashesAllowedDay == 0) {
                        showLimitWashes(getString(R.string.month_limit));
                    } else {
                        // Compares the subscription's history count with the monthly frequency and
                        // shows a fixed text when they are equal.
                        if (model.getHistoryCount() == model.getFrequencyMonthWashes()) {
                            showLimitWashes("MONTHLY LIMIT REACHED");
                        }
                    }
                }
            }
        } else {
            ((WashActivity) requireActivity()).showWashNowFragment();
        }
    }

    @Override
    public void enableBackButton() {
        if (getActivity() instanceof WashActivity) {
            ((WashActivity) getActivity()).enableBackButton();
        }
    }

    /**
     * Changes only the label and the count text; the click listener set by setButtonFunctions
     * stays as it was.
     */
    private void showLimitWashes(String message) {
        mWashNowBtn.setText(mWashMyCar);
        mWashesCount.setText(message);
    }

    @Override
    public void setButtonState(ButtonStateEnum button) {
        // The button is null-checked because it may be unbound, but window interaction is updated
        // through requireActivity in every case, which throws when detached.
        if (mWashNowBtn != null) {
            mWashNowBtn.setButtonState(button);
        }
        SystemUtils.allowUserInteraction(button, requireActivity().getWindow());
    }

    @Override
    int getFragmentLayout() {
        return R.layout.fragment_monthly_pass_new;
    }
}
