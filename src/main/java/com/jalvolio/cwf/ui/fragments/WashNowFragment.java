/*
 * Shows the wash-now screen, which holds the nearest wash's address and distance, a weather strip,
 * and a loyalty card. The card is either a points progress bar or a redeem-free-wash card. On each
 * resume it checks location access and then asks the presenter for the nearest wash. The view
 * callbacks (setNearestWashLocation, setViewsInterface, fetchCard, showWeather) store the wash in
 * mWashDetails and refresh the views from it. fetchCard picks the card: the redeem card when a
 * package's point cost is covered, otherwise the progress card, whose indicator width is set after
 * layout. Both button clicks set a back-to-main flag in Prefs and open WashDetailActivity.
 */
package com.jalvolio.cwf.ui.fragments;

import android.app.Activity;
import android.graphics.Typeface;
import android.location.Location;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import butterknife.BindString;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.jalvolio.cwf.R;
import com.jalvolio.cwf.content.data.LoyaltyData;
import com.jalvolio.cwf.content.data.UserPoints;
import com.jalvolio.cwf.models.internal_models.DistanceCalc;
import com.jalvolio.cwf.models.internal_models.SendLoyaltyPointsAnimation;
import com.jalvolio.cwf.models.internal_models.WashDetailsDataInternal;
import com.jalvolio.cwf.models.internal_models.WashDetailsPackageInfoInternal;
import com.jalvolio.cwf.models.internal_models.WeatherInfoInternal;
import com.jalvolio.cwf.models.network_models.DetailRequest;
import com.jalvolio.cwf.models.network_models.UserPurchasePackage;
import com.jalvolio.cwf.models.network_models.WashListRequest;
import com.jalvolio.cwf.storage.Prefs;
import com.jalvolio.cwf.ui.activities.WashActivity;
import com.jalvolio.cwf.ui.activities.WashDetailActivity;
import com.jalvolio.cwf.ui.listeners.RefreshLayoutEnableListener;
import com.jalvolio.cwf.ui.presenters.WeatherSetUp;
import com.jalvolio.cwf.ui.presenters.animation_presenter.WaterAnimationPresenter;
import com.jalvolio.cwf.ui.presenters.wash_now_presenter.WashNowFragmentPresenter;
import com.jalvolio.cwf.ui.presenters.wash_now_presenter.WashNowView;
import com.jalvolio.cwf.util.AnaliticsSender;
import com.jalvolio.cwf.util.GoogleAnalitycsMessageBuilder;
import com.jalvolio.cwf.util.ViewUtils;
import com.jalvolio.cwf.util.api_interfaces.Api;
import com.jalvolio.cwf.util.custom_views.MainButton;
import com.jalvolio.cwf.util.refresh_token.SetRefreshState;
import com.jalvolio.cwf.util.trackers.DistanceCalculator;
import com.jalvolio.cwf.util.trackers.LocationTracker;
import com.jalvolio.cwf.util.validators.LocationTypeValidator;

import java.util.List;

import javax.inject.Inject;

import moxy.presenter.InjectPresenter;

public class WashNowFragment extends BaseFragment implements WashNowView {

    @InjectPresenter
    WashNowFragmentPresenter mPresenter;
    /**
     * Injected at view creation but replaced whenever setViewsInterface or setNearestWashLocation
     * delivers data. Every distance, loyalty and click method reads it, so it must be non-null
     * before they run.
     */
    @Inject
    WashDetailsDataInternal mWashDetails;
    /**
     * Injected user location, used only for the first distance text in onViewCreated; later
     * updates arrive through setNearestWashLocation and updateWashDistance.
     */
    @Inject
    Location mUserLocation;
    @Inject
    WashListRequest mRequestWashes;
    @Inject
    Prefs mPref;
    @Inject
    LocationTracker mTracker;
    @Inject
    SetRefreshState mSetRefreshState;
    @Inject
    UserPurchasePackage mUserPurchasePackage;
    @Inject
    DetailRequest mDetailRequest;
    @Inject
    Api mApi;

    @BindView(R.id.new_wash_now_location_card_view)
    public CardView mLocationCardView;
    @BindView(R.id.new_wash_now_included_view)
    FrameLayout mCardContainer;
    @BindView(R.id.thank_you_wash_now_btn_wash)
    MainButton mMainBtn;
    @BindView(R.id.wash_now_weather_container)
    LinearLayout mWeatherRoot;

    @BindView(R.id.new_wash_now_distance)
    public TextView mNearestWashDistance;
    @BindView(R.id.new_wash_now_location_text)
    public TextView mNearestWashAddress;
    @BindView(R.id.rewards_card_points_layout)
    public RelativeLayout mPointsLayout;
    @BindView(R.id.rewards_card_description)
    public TextView mRewardDescription;

    @BindString(R.string.text_not_parse_error)
    String mConnectionError;
    @BindString(R.string.text_cannot_get_location_error)
    String mLocationError;
    @BindString(R.string.text_redeem_your_free_wash)
    String mRedeemWash;

    private static final String BUNDLE_LOCATION = "Bundle location";

    private WeatherSetUp mWeatherView;
    private WaterAnimationPresenter mWaterAnimationPresenter;
    private RefreshLayoutEnableListener mRefreshLayoutEnableListener;
    private Location mWashLocation;
    /**
     * The two loyalty card views are inflated once in initCardViews and kept detached; the same
     * instances are swapped in and out of mCardContainer.
     */
    private View freeWashView;
    private View progressView;

    private TextView mFreeWashPointCount;
    private TextView points;

    /**
     * Parts of the progress card: the indicator's width is sized against indicatorProgress's
     * measured width inside indicatorBackground's layout listener.
     */
    private FrameLayout indicatorBackground;
    private LinearLayout indicatorProgress;
    private LinearLayout indicator;

    /**
     * Last measured width of indicatorProgress, set only once the layout listener sees a width
     * above zero.
     */
    private int mWidth;
    /**
     * Starts at Integer.MIN_VALUE so the first fetchCard never matches it and always builds the
     * progress card; afterwards it holds the last max points shown.
     */
    private int mCurrentLoyalty = Integer.MIN_VALUE;

    private SendLoyaltyPointsAnimation mLoyaltyPointsAnimation;
    private Unbinder mUnbinder;

    public static WashNowFragment newInstance() {
        WashNowFragment fragment = new WashNowFragment();
        Bundle args = new Bundle();
        // The arguments carry only a null entry under BUNDLE_LOCATION; nothing in this class reads
        // them back.
        args.putParcelable(BUNDLE_LOCATION, null);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Only a WashActivity host is kept as the refresh-layout listener, and onViewCreated calls
        // it without checking, so this fragment is expected to live in a WashActivity.
        if (activity instanceof WashActivity) {
            mRefreshLayoutEnableListener = (RefreshLayoutEnableListener) activity;
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Views are bound first so mWeatherRoot and mPointsLayout exist for the weather binding
        // and initCardViews below; injection then fills the @Inject fields.
        mUnbinder = ButterKnife.bind(this, view);
        getComponent().inject(this);

        mWashLocation = new Location("Wash");
        mWaterAnimationPresenter = new WaterAnimationPresenter();

        mWeatherView = new WeatherSetUp();
        mWeatherView.bind(mWeatherRoot, getActivity());

        super.onViewCreated(view, savedInstanceState);

        initCardViews();
        // Enables the host's pull-to-refresh, asks for weather, and shows a distance from the
        // injected wash and user location before the nearest-wash result arrives.
        mRefreshLayoutEnableListener.onRefreshLayoutEnableListening(true);
        mPresenter.requestWeather();
        updateWashDistance(mUserLocation);
    }

    private void initCardViews() {
        // Inflated with a null parent, so the view stays detached and unmeasured until added to
        // mCardContainer.
        freeWashView = LayoutInflater
                .from(getContext())
                .inflate(R.layout.view_rewards_card_progress_redeem_wash, null);
        // This shares its id with the bound mRewardDescription, but the lookup runs inside
        // freeWashView's own tree, so it finds the redeem card's text view.
        mFreeWashPointCount = freeWashView.findViewById(R.id.rewards_card_description);

        progressView = LayoutInflater
                .from(getContext())
                .inflate(R.layout.view_rewards_card_progress_free_wash, null);
        indicatorBackground = progressView.findViewById(R.id.rewards_card_progress_background_free_wash);
        indicatorProgress = progressView.findViewById(R.id.rewards_card_progress_background);
        indicator = progressView.findViewById(R.id.rewards_card_progress_indicator);
        points = progressView.findViewById(R.id.rewards_card_points);

        // The points row stays hidden until a progress card is shown by initProgressPoints or
        // fetchCard.
        mPointsLayout.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so granting location access elsewhere and returning reloads the
        // nearest wash.
        checkLocationPermissions();
    }


    @Override
    public void onDestroyView() {
        // Clears the bound view fields; the detached card views and the fields found with
        // findViewById stay referenced.
        mUnbinder.unbind();
        mWaterAnimationPresenter.unbind();
        super.onDestroyView();
    }

    @OnClick(R.id.thank_you_wash_now_btn_wash)
    void onThankYouClick(View v) {
        // Analytics is sent only when wash data exists; the flag and navigation below run either
        // way.
        if (mWashDetails != null) {
            new AnaliticsSender()
                    .sendAnaliticsMessage("click_wash_car_btn", GoogleAnalitycsMessageBuilder
                    .buildFirebaseEventWashClick(mWashDetails.getLocationId(), mWashDetails.getName()));
        }
        mPref.setBackToMainScreenFlag(true);
        openWashDetails();
    }

    private void openWashDetails() {
        // Passes 1 when the wash has at least one subscription package and 0 for an empty list; a
        // null list would throw here.
        int hasSubscription = mWashDetails.getSubscriptionPackage().size() > 0 ? 1 : 0;
        WashDetailActivity.start(requireContext(), hasSubscription);
    }

    @OnClick(R.id.wash_now_wash_name_container)
    void onWashNowClick(View v) {
        mPref.setBackToMainScreenFlag(true);
        // Always passes 1, without looking at the wash's subscription packages.
        WashDetailActivity.start(requireContext(), 1);
    }

    /**
     * Builds "N PTS" with the last three characters at half size and bold; a null text gives "0
     * PTS". For "25" the text is "25 PTS" (length 6), so both spans cover indexes 3 to 6.
     */
    private void setSpannebleText(String pointText) {
        StringBuilder txtBuilder;
        if (pointText == null) {
            txtBuilder = new StringBuilder("0");
        } else {
            txtBuilder = new StringBuilder(pointText);
        }
        txtBuilder.append(" ").append("PTS");
        Spannable span = new SpannableString(txtBuilder.toString());
        span.setSpan(new RelativeSizeSpan(0.5f), txtBuilder.toString().length() - 3, txtBuilder.toString().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        span.setSpan(new StyleSpan(Typeface.BOLD), txtBuilder.toString().length() - 3, txtBuilder.toString().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    @Override
    int getFragmentLayout() {
        return R.layout.fragment_wash_now_new;
    }

    private void setViews(){
        // Copies the wash's coordinates into mWashLocation, then asks the presenter for loyalty
        // data using the wash's current loyalty list.
        mWashLocation.setLongitude(mWashDetails.getLng());
        mWashLocation.setLatitude(mWashDetails.getLat());
        mPresenter.getLoyalty(mWashDetails.getLoyaltyData());
    }

    private void initProgressPoints() {
        // The indicator width depends on indicatorProgress's measured width, which is known only
        // after a layout pass, hence the global layout listener.
        indicatorBackground.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (indicatorBackground != null && indicatorProgress != null) {
                    // Until max points are non-zero and the width is positive, the listener stays
                    // attached and reruns on every layout pass.
                    if (mWashDetails.getMaxLoyaltyPointsByProgram() != 0 && indicatorProgress.getWidth() > 0) {
                        // Indicator width follows the share of collected points relative to the loyalty minimum
                        mWidth = indicatorProgress.getWidth();
                        // A loyalty minimum of 0 is treated as 1 so the division below cannot
                        // fail.
                        int loyaltyMinimum = mWashDetails.getLoyaltyMinimum() == 0 ? 1 : mWashDetails.getLoyaltyMinimum();
                        // The product and division run in int before widening to double, so
                        // fractions are dropped: width 300, 7 points, minimum 10 gives 2100 / 10 =
                        // 210.
                        double maxProgress = mWidth * mWashDetails.getMaxLoyaltyPointsByProgram() / loyaltyMinimum;
                        ViewGroup.LayoutParams params = indicator.getLayoutParams();
                        // The end margin is subtracted from the scaled width, so 210 with an 8
                        // margin gives 202. A zero result is first replaced by 10, giving 10 - 8 =
                        // 2.
                        int finalWidth = (int) (maxProgress == 0 ? 10 : maxProgress) - ((ViewGroup.MarginLayoutParams) indicatorProgress.getLayoutParams()).getMarginEnd();
                        // Any width of zero or below is clamped to 5 so the indicator stays
                        // visible.
                        if (finalWidth <= 0) finalWidth = 5;
                        // The listener is removed once the width is computed; a new width is applied
                        // first.
                        if (finalWidth != params.width) {
                            params.width = finalWidth;
                            indicator.requestLayout();
                        }
                        indicatorBackground.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    }
                }
            }
        });
        mPointsLayout.setVisibility(View.VISIBLE);
        if (progressView != null) {
            // Clearing the container first removes the redeem card if it was showing, so only the
            // progress card remains.
            mCardContainer.removeAllViews();
            mCardContainer.addView(progressView);
            mCardContainer.invalidate();
        }
    }

    @Override
    public void showPop(String text, boolean error) {
        showPopUp(text, error);
    }

    @Override
    public void showLocationOffFragment() {
        showFragment(LocationOffFragment.newInstance());
    }

    @Override
    public void setViewsInterface(WashDetailsDataInternal detailsData) {
        this.mWashDetails = detailsData;
        setViews();
    }

    @Override
    public void showWeather(List<WeatherInfoInternal> weatherInfoList) {
        mWeatherView.setViews(weatherInfoList);
    }

    @Override
    public void setNearestWashLocation(WashDetailsDataInternal detailsData, Location userLocation) {
        this.mWashDetails = detailsData;
        // Order matters: the data is stored first, because setViews and updateWashDistance both
        // read mWashDetails.
        hideProgressDialog();
        setViews();
        updateWashDistance(userLocation);
    }

    @Override
    public void updateWashDistance(Location userLocation) {
        // A fresh Location is built from the wash's coordinates each call rather than reusing
        // mWashLocation.
        Location washLocation = new Location("");
        washLocation.setLongitude(mWashDetails.getLng());
        washLocation.setLatitude(mWashDetails.getLat());

        DistanceCalc calc = DistanceCalculator.roundDistanceCalculate(userLocation, washLocation);

        StringBuilder sb = new StringBuilder();
        // Text is built only when both distance and units are non-null, for example "1.2" and "km"
        // give "1.2 km". Otherwise the card's visibility and text keep their previous state.
        if ((calc.getDistance() != null) && (calc.getDistanceUnits() != null)) {
            sb.append(calc.getDistance()).append(" ").append(calc.getDistanceUnits());
        }

        if (!TextUtils.isEmpty(sb.toString())) {
            mLocationCardView.setVisibility(View.VISIBLE);
            mNearestWashAddress.setText(ViewUtils.createWashAddressString(mWashDetails));
            mNearestWashDistance.setText(sb.toString());
        }
    }

    @Override
    public void fetchCard(List<LoyaltyData> receivedLoyalty) {
        // The received list is stored on the wash data first; every branch below reads loyalty
        // information through mWashDetails.
        mWashDetails.setLoyaltyData(receivedLoyalty);
        if (mWashDetails.getLoyaltyParticipation()) {
            // A loyalty minimum other than 1 checks for a redeemable free wash first; a minimum of
            // exactly 1 always shows the progress card with 0 points.
            if (mWashDetails.getLoyaltyMinimum() != 1) {
                // isFreeWashAvailable also writes the point text into the redeem card as a side
                // effect when it returns true.
                if (freeWashView != null && isFreeWashAvailable(mWashDetails.getLoyaltyPointList(), mWashDetails)) {
                    mCardContainer.removeAllViews();
                    freeWashView.findViewById(R.id.rewards_card_progress_background_redeem_wash)
                            .setOnClickListener(view -> {
                                mPref.setBackToMainScreenFlag(true);
                                WashDetailActivity.start(requireContext());
                            });
                    mCardContainer.addView(freeWashView);
                    mCardContainer.invalidate();
                } else {
                    // This return and the one two lines below skip the animation setup at the end,
                    // leaving any earlier mLoyaltyPointsAnimation in place.
                    if (indicatorBackground == null || indicatorBackground.getViewTreeObserver() == null) return;
                    mPointsLayout.setVisibility(View.VISIBLE);
                    // If the max points equal those last shown, the progress card is not rebuilt.
                    // The MIN_VALUE start value lets the first call through.
                    if (mCurrentLoyalty == mWashDetails.getMaxLoyaltyPointsByProgram()) return;
                    mCurrentLoyalty = mWashDetails.getMaxLoyaltyPointsByProgram();
                    initProgressPoints();
                    showMaxPoints();
                }
            } else {
                initProgressPoints();
                showPoints(0);
            }
        } else {
            mRewardDescription.setVisibility(View.INVISIBLE);
        }

        // A new animation model is built on every call that reaches here, from the wash's max
        // points and loyalty minimum.
        mLoyaltyPointsAnimation = new SendLoyaltyPointsAnimation();
        mLoyaltyPointsAnimation.setUserPoints(mWashDetails.getMaxLoyaltyPointsByProgram());
        mLoyaltyPointsAnimation.setMinimumPoints(mWashDetails.getLoyaltyMinimum());
        mLoyaltyPointsAnimation.setCalculatePoints(false);
    }

    private void showMaxPoints() {
        // Text is set only when a user-points entry, for a program that matches both a package and
        // a loyalty entry, holds exactly pointsCount points; with no match, points keeps its
        // previous text.
        int pointsCount = mWashDetails.getMaxLoyaltyPointsByProgram();

        if (mWashDetails.getLoyaltyData() != null){
            for (WashDetailsPackageInfoInternal packageInfo : mWashDetails.getPackages()) {
                for (LoyaltyData loyaltyInfo : mWashDetails.getLoyaltyData()) {
                    if (loyaltyInfo.getLoyaltyId().equals(packageInfo.getProgramId())){
                        for (UserPoints userPoints : mWashDetails.getLoyaltyPointList()) {
                            if (userPoints.getLoyaltyProgramName().equals(loyaltyInfo.getLoyaltyId())){
                                if (pointsCount == userPoints.getUserPoints()) {
                                    // The "standard_auto" type uses the formatted points resource.
                                    // Other types compose prefix and suffix, so 40 points with
                                    // prefix "P", suffix "S" and both flags 1 gives "P 40 S".
                                    if (loyaltyInfo.getType().equals("standard_auto")) {
                                        points.setText(String.format(getString(R.string.regex_rts), pointsCount, getString(R.string.text_pts)));
                                    } else {
                                        String loyalty = String.valueOf(pointsCount);
                                        if (loyaltyInfo.getShowPrefix() == 1) {
                                            loyalty = loyaltyInfo.getPrefix() + " " + pointsCount;
                                        }
                                        if (loyaltyInfo.getShowSuffix() == 1) {
                                            loyalty = loyalty + " " + loyaltyInfo.getSuffix();
                                        }
                                        points.setText(loyalty);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        } else {
            // Without loyalty data the plain formatted points text is shown.
            points.setText(String.format(getString(R.string.regex_rts), pointsCount, getString(R.string.text_pts)));
        }
    }

    /**
     * Same text rules as showMaxPoints, but without matching user points; each matching program
     * overwrites the text, so the last match wins. It is called only with 0 here.
     */
    private void showPoints(int pointsCount) {
        if (mWashDetails.getLoyaltyData() != null){
            for (WashDetailsPackageInfoInternal packageInfo : mWashDetails.getPackages()) {
                for (LoyaltyData loyaltyInfo : mWashDetails.getLoyaltyData()) {
                    if (loyaltyInfo.getLoyaltyId().equals(packageInfo.getProgramId())){
                        if (loyaltyInfo.getType().equals("standard_auto")) {
                            points.setText(String.format(getString(R.string.regex_rts), pointsCount, getString(R.string.text_pts)));
                        } else {
                            String loyalty = String.valueOf(pointsCount);
                            if (loyaltyInfo.getShowPrefix() == 1) {
                                loyalty = loyaltyInfo.getPrefix() + " " + pointsCount;
                            }
                            if (loyaltyInfo.getShowSuffix() == 1) {
                                loyalty = loyalty + " " + loyaltyInfo.getSuffix();
                            }
                            points.setText(loyalty);
                        }
                    }
                }
            }
        } else {
            points.setText(String.format(getString(R.string.regex_rts), pointsCount, getString(R.string.text_pts)));
        }
    }

    @Override
    public void hideProgressDialog(Throwable error) {
        // The error is ignored; only the dialog is hidden.
        hideProgressDialog();
    }

    @Override
    public void showError(Throwable error) {
        showPop(error.getMessage(), true);
    }

    private void checkLocationPermissions() {
        if (LocationTypeValidator.isLocationAccess(requireContext())){
            mPresenter.sandBoxSubscribe();
            mPresenter.getNearestWash();
        } else {
            showLocationOffFragment();
        }
    }

    /**
     * Returns true for the first user-points entry that matches a package's program, is above zero
     * and covers that package's cost. For example, 120 points against a cost of 100 passes, while
     * 80 keeps looking.
     */
    private boolean isFreeWashAvailable(List<UserPoints> userPoints, WashDetailsDataInternal washDetailsData) {
        for (UserPoints userPointsModel : userPoints) {
            for (WashDetailsPackageInfoInternal packageInfo : washDetailsData.getPackages()) {
                if (userPointsModel.getLoyaltyProgramName().equals(packageInfo.getProgramId())
                        && userPointsModel.getUserPoints() > 0) {
                    if (userPointsModel.getUserPoints() >= packageInfo.getPointsCost()) {
                        if (washDetailsData.getLoyaltyData() != null) {
                            for (LoyaltyData loyaltyInfo : washDetailsData.getLoyaltyData()) {
                                if (loyaltyInfo.getLoyaltyId().equals(packageInfo.getProgramId())) {
                                    if (loyaltyInfo.getType().equals("standard_auto")) {
                                        mFreeWashPointCount.setText(String.format(getString(R.string.regex_rts), userPointsModel.getUserPoints(), getString(R.string.text_pts)));
                                    } else {
                                        String loyalty = String.valueOf(userPointsModel.getUserPoints());
                                        if (loyaltyInfo.getShowPrefix() == 1) {
                                            // Here the prefix is joined to the points with no
                                            // space, so prefix "P" and 120 points give "P120".
                                            loyalty = loyaltyInfo.getPrefix() + userPointsModel.getUserPoints();
                                        }
                                        if (loyaltyInfo.getShowSuffix() == 1) {
                                            loyalty = loyalty + " " + loyaltyInfo.getSuffix();
                                        }
                                        mFreeWashPointCount.setText(loyalty);
                                    }
                                }
                            }
                        } else {
                            // Without loyalty data the redeem card shows the plain formatted
                            // points text.
                            mFreeWashPointCount.setText(String.format(getString(R.string.regex_rts), userPointsModel.getUserPoints(), getString(R.string.text_pts)));
                        }
                        // True is returned once the cost is covered, even when no loyalty entry
                        // matched and the redeem text was left unchanged.
                        return true;
                    }
                }
            }
        }
        return false;
    }
}
