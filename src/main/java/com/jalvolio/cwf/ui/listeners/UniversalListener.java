/*
 * Fans out row clicks to up to three separately bound listeners, one per kind of row: packages and
 * purchased codes, plans, and search results. A screen creates one instance, binds only the kinds
 * it handles, and hands the instance to its row delegates. Every forwarding method checks its own
 * field for null at call time, so binding can happen before or after the rows are drawn.
 */
package com.jalvolio.cwf.ui.listeners;

import com.jalvolio.cwf.models.internal_models.CountedPurchasesBundle;
import com.jalvolio.cwf.models.internal_models.PlansBundle;
import com.jalvolio.cwf.models.internal_models.SearchWashBundle;
import com.jalvolio.cwf.models.internal_models.WashDetailsPackageInfoInternal;

/**
 * One click listener for every list row delegate. Each call goes to the listener bound for its
 * kind of row; a kind with no bound listener ignores the click.
 */
public class UniversalListener implements IPackageInfoClickListener, IPlanInfoClickListener, ISearchWashCheck {

    /**
     * Receives every package and purchased-code callback, including openLocationSettings.
     */
    private IPackageInfoClickListener mPackageListener;
    /**
     * Receives every plan callback, with the position passed through unchanged.
     */
    private IPlanInfoClickListener mPlanListener;
    /**
     * Receives the search-row taps and the location permission request.
     */
    private ISearchWashCheck mSearchListener;

    /**
     * Binding again replaces the previous listener, and binding null makes the matching clicks do
     * nothing.
     */
    public void bindPackageInfo(IPackageInfoClickListener listener) {
        mPackageListener = listener;
    }

    public void bindPlanInfo(IPlanInfoClickListener listener) {
        mPlanListener = listener;
    }

    public void bindSearchWashCheck(ISearchWashCheck listener) {
        mSearchListener = listener;
    }

    @Override
    public void showDescriptionPackage(WashDetailsPackageInfoInternal item) {
        // The field is read on each click, so a listener bound later handles all later clicks.
        if (mPackageListener != null) mPackageListener.showDescriptionPackage(item);
    }

    @Override
    public void buyPackage(WashDetailsPackageInfoInternal item) {
        if (mPackageListener != null) mPackageListener.buyPackage(item);
    }

    @Override
    public void buyUsePoints(WashDetailsPackageInfoInternal item) {
        if (mPackageListener != null) mPackageListener.buyUsePoints(item);
    }

    @Override
    public void openLocationSettings() {
        if (mPackageListener != null) mPackageListener.openLocationSettings();
    }

    @Override
    public void navigateToNearestWash(CountedPurchasesBundle item) {
        if (mPackageListener != null) mPackageListener.navigateToNearestWash(item);
    }

    @Override
    public void redeemWashPackage(CountedPurchasesBundle item) {
        if (mPackageListener != null) mPackageListener.redeemWashPackage(item);
    }

    @Override
    public void showDescriptionCodes(CountedPurchasesBundle item) {
        if (mPackageListener != null) mPackageListener.showDescriptionCodes(item);
    }

    @Override
    public void showDescriptionUnsubscribe(PlansBundle item, int position) {
        // The adapter position is forwarded exactly as received.
        if (mPlanListener != null) mPlanListener.showDescriptionUnsubscribe(item, position);
    }

    @Override
    public void redeemWashPlan(PlansBundle item) {
        if (mPlanListener != null) mPlanListener.redeemWashPlan(item);
    }

    @Override
    public void redeemWashShowPopUp(PlansBundle item) {
        if (mPlanListener != null) mPlanListener.redeemWashShowPopUp(item);
    }

    @Override
    public void showDescriptionPlanBuyPlan(PlansBundle item) {
        if (mPlanListener != null) mPlanListener.showDescriptionPlanBuyPlan(item);
    }

    @Override
    public void buyPlan(PlansBundle item) {
        if (mPlanListener != null) mPlanListener.buyPlan(item);
    }

    @Override
    public void unsubscribePlan(PlansBundle item, int position) {
        if (mPlanListener != null) mPlanListener.unsubscribePlan(item, position);
    }

    @Override
    public void locationSettings() {
        if (mPlanListener != null) mPlanListener.locationSettings();
    }

    @Override
    public void openWashDetails(SearchWashBundle searchWashBundle) {
        if (mSearchListener != null) mSearchListener.openWashDetails(searchWashBundle);
    }

    @Override
    public void requestLocationPermission() {
        if (mSearchListener != null) mSearchListener.requestLocationPermission();
    }
}
