/*
 * Shows the user's subscribed wash plans in a list and lets them cancel a plan or contact support.
 * Each time the fragment resumes it checks location permission and location mode: if location is
 * usable it asks the presenter for plans, and if not it shows a single location-forbidden row. The
 * presenter hands results back through showSubscriptions. Row taps reach the inner PlansListener
 * through a UniversalListener, and PlansListener records the tapped row in mAdapterPosition. That
 * position is later used by the EventBus handler and by updateCancelProgressState.
 */
package com.jalvolio.cwf.ui.fragments;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Parcelable;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindString;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.jalvolio.cwf.R;
import com.jalvolio.cwf.adapters.DelegateAdapter;
import com.jalvolio.cwf.dialogs.CancelSubscriptionDialog;
import com.jalvolio.cwf.dialogs.DialogCallBack;
import com.jalvolio.cwf.dialogs.YesNoDialog;
import com.jalvolio.cwf.models.internal_models.ErrorPackagesModel;
import com.jalvolio.cwf.models.internal_models.PlansBundle;
import com.jalvolio.cwf.models.internal_models.SearchWashBundle;
import com.jalvolio.cwf.models.internal_models.WashDetailSubscription;
import com.jalvolio.cwf.storage.Prefs;
import com.jalvolio.cwf.ui.listeners.IPlanInfoClickListener;
import com.jalvolio.cwf.ui.listeners.IWashActivityView;
import com.jalvolio.cwf.ui.listeners.ShowDescriptionMessage;
import com.jalvolio.cwf.ui.listeners.UniversalListener;
import com.jalvolio.cwf.ui.presenters.SubscribedPlansPresenter;
import com.jalvolio.cwf.ui.presenters.views.SubscribedPlansView;
import com.jalvolio.cwf.util.AppConstants;
import com.jalvolio.cwf.util.SystemUtils;
import com.jalvolio.cwf.util.ViewUtils;
import com.jalvolio.cwf.util.delegates.RecyclerDelegates;
import com.jalvolio.cwf.util.events.UnsubscribeFromCodes;
import com.jalvolio.cwf.util.recycler_decorators.VerticalPositionsDecorator;
import com.jalvolio.cwf.util.trackers.LocationTracker;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SubscribedPlansFragment extends BaseFragment implements SubscribedPlansView {

    /**
     * Key under which newInstance stores the plans in the fragment arguments.
     */
    private static final String BUNDLE_EXTRA_PURCHASES_PLANS = "User purchases plans";

    @BindString(R.string.text_wash_no_plans)
    String mError;

    @BindView(R.id.wash_services_recycler)
    RecyclerView mRecycler;

    @BindView(R.id.sync_no_data_text)
    TextView mTvError;

    @Inject
    EventBus mEventBus;
    @Inject
    Prefs mPrefs;
    @Inject
    SubscribedPlansPresenter mPresenter;

    private UniversalListener universalListener;
    private ErrorPackagesModel mErrorModel;
    /**
     * Collects the error rows built by deleteSubscribeFromListener.
     */
    private List mSubscriptionsModels = new ArrayList<>();

    private DelegateAdapter mMainAdapter;
    private Unbinder mUnbinder;

    /**
     * Holds the last non-empty list passed to showSubscriptions; an empty result leaves it
     * unchanged.
     */
    private List mSubscriptionList = new ArrayList<>();
    /**
     * Adapter row of the plan last chosen for description or cancelling; read when the cancel
     * progress state changes.
     */
    private int mAdapterPosition;

    public static SubscribedPlansFragment newInstance(List<WashDetailSubscription> list) {
        SubscribedPlansFragment fragment = new SubscribedPlansFragment();
        Bundle bundle = new Bundle();
        // Copying into an ArrayList<Parcelable> compiles only because WashDetailSubscription is
        // Parcelable, which Bundle needs.
        ArrayList<Parcelable> plansArray = new ArrayList<>(list);
        bundle.putParcelableArrayList(BUNDLE_EXTRA_PURCHASES_PLANS, plansArray);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Views are bound and dependencies injected before registering on the bus and binding the
        // presenter, since both use injected fields.
        mUnbinder = ButterKnife.bind(this, view);
        getComponent().inject(this);
        mEventBus.register(this);
        getArguments().getParcelableArrayList(BUNDLE_EXTRA_PURCHASES_PLANS);

        mPresenter.bindView(this);
        universalListener = new UniversalListener();

        universalListener.bindPlanInfo(new PlansListener());

        mMainAdapter = new DelegateAdapter();
        // Delegates get the UniversalListener, so row clicks from any delegate end up in
        // PlansListener.
        mMainAdapter.setDelegatesManager(RecyclerDelegates.setCodesDelegateFactory(getContext(), universalListener));
        mRecycler.setAdapter(mMainAdapter);
        mRecycler.setLayoutManager(new LinearLayoutManager(getContext()));
        mRecycler.addItemDecoration(new VerticalPositionsDecorator(AppConstants.RECYCLER_POSITIONS_DIVIDER));
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so granting permission in settings and coming back reloads the
        // plans.
        checkLocationPermissions();
    }

    @Override
    public void showSubscriptions(List resultWrapper) {
        // An empty result still goes to the adapter to clear old rows, then the text view shows
        // the no-plans message.
        if (resultWrapper.isEmpty()) {
            mMainAdapter.setData(resultWrapper);
            showError();
        } else {
            mTvError.setVisibility(View.GONE);
            mSubscriptionList = resultWrapper;
            mMainAdapter.setData(resultWrapper);
        }
    }

    private void checkLocationPermissions() {
        // Made visible first; the forbidden path hides it again, and on the load path
        // showSubscriptions hides it or restyles it as an error.
        mTvError.setVisibility(View.VISIBLE);
        // Plans are loaded only with a location permission and a location mode other than off or sensors-only
        boolean hasPermission = ((ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED &&
                ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) ? false : true) &
                LocationTracker.getLocationMode(requireContext()) != Settings.Secure.LOCATION_MODE_OFF &
                !(LocationTracker.getLocationMode(requireContext()) == Settings.Secure.LOCATION_MODE_SENSORS_ONLY);

        // Example: fine denied, coarse granted, mode high accuracy gives true, so plans load; the
        // same permissions with mode sensors-only give false, so the forbidden row shows.
        if (!hasPermission) {
            mTvError.setVisibility(View.GONE);
            showForbiddenScreen();
        } else
            mPresenter.getSubsctiptionPlans();
    }

    private void showForbiddenScreen() {
        // Builds a one-item list, so showSubscriptions takes its non-empty branch and hides the
        // error text.
        List list = new ArrayList<>();
        SearchWashBundle searchWash = new SearchWashBundle();
        searchWash.setLocationForbiddenFirstScreen(true);
        searchWash.setCodesForbidden(true);
        list.add(searchWash);
        showSubscriptions(list);
    }

    @Override
    public void showError() {
        ViewUtils.setErrorStyle(mTvError, mError);

    }

    private void cancelPlan(final PlansBundle plansBundle) {
        showUnsubscribeDialog(plansBundle);
    }

    /**
     * First dialog: cancelling leads to a yes/no confirmation, and contact support opens the
     * plan's URL.
     */
    private void showUnsubscribeDialog(final PlansBundle plansBundle) {

        CancelSubscriptionDialog.Companion.newInstance()
                .setSubscriptionListener(new CancelSubscriptionDialog.CancelSubscriptionListener() {
                    @Override
                    public void onCancelSubscription() {
                        showUnsubscribeConfirmDialog(plansBundle);
                    }

                    @Override
                    public void onContactSupport() {
                        openInBrowser(plansBundle.getUrl());
                    }
                })
                .show(getChildFragmentManager(), CancelSubscriptionDialog.Companion.getTAG());
    }

    private void showUnsubscribeConfirmDialog(final PlansBundle plansBundle) {
        // The confirmation text is the string resource formatted with the plan's renew date; only
        // agree triggers the presenter, and disagree does nothing.
        final YesNoDialog yesNoDialog = YesNoDialog.newInstance(String.format(getString(R.string.text_cancel_subscription_dialog), plansBundle.getSubscriptionPlan().getRenewDate()))
                .setCallBack(new DialogCallBack() {
                    @Override
                    public void agree() {
                        mPresenter.cancelPlan(plansBundle.getSubscriptionPlan().getPackageId());
                    }

                    @Override
                    public void disagree() {
                    }
                });
        // Shown on the activity's framework fragment manager, unlike the cancel dialog, which uses
        // the child fragment manager.
        yesNoDialog.show(requireActivity().getFragmentManager(), YesNoDialog.TAG);
    }

    private void openInBrowser(String url) {
        // A null or empty URL is ignored, so contact support then does nothing.
        if (url != null && !url.isEmpty()) {
            SystemUtils.openInBrowser(getContext(), url);
        }
    }

    @Override
    public void onDestroyView() {
        // Unbinds views, leaves the bus and detaches the presenter before super, so no later event
        // or callback touches released views.
        mUnbinder.unbind();
        mEventBus.unregister(this);
        mPresenter.unbindView();
        super.onDestroyView();
    }

    /**
     * Runs on the main thread because it changes the adapter. The plan described last goes through
     * the same dialogs as its row's own cancel.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void deleteSubscribeFromListener(UnsubscribeFromCodes event) {
        cancelPlan((PlansBundle) mSubscriptionList.get(mAdapterPosition));
        mErrorModel = new ErrorPackagesModel();
        mErrorModel.setErrorMessage(mError);
        // The error model is added to the local list and also passed to the adapter's
        // removePosition.
        mSubscriptionsModels.add(mErrorModel);
        mMainAdapter.removePosition(mErrorModel);
    }

    @Override
    public void updateCancelProgressState(boolean value) {
        ((PlansBundle) mSubscriptionList.get(mAdapterPosition)).setLoadingShown(value);
        mMainAdapter.notifyItemChanged(mAdapterPosition);
    }

    @Override
    int getFragmentLayout() {
        return R.layout.fragment_wash_details_services_list;
    }


    /**
     * Routes row actions to the host activity, which must implement ShowDescriptionMessage and
     * IWashActivityView or the casts throw ClassCastException.
     */
    private class PlansListener implements IPlanInfoClickListener {

        @Override
        public void showDescriptionPlanBuyPlan(PlansBundle plansBundle) {
            ((ShowDescriptionMessage) requireActivity()).showDescriptionPlan(plansBundle);
        }

        @Override
        public void showDescriptionUnsubscribe(PlansBundle plansBundle, int adapterPosition) {
            ((IWashActivityView) requireActivity()).showPlanDescription(plansBundle);
            // Recorded so a later UnsubscribeFromCodes event cancels this plan.
            mAdapterPosition = adapterPosition;
        }

        @Override
        public void buyPlan(PlansBundle plansBundle) {
            ((ShowDescriptionMessage) requireActivity()).showBuyPopUpPlan(plansBundle);
        }

        @Override
        public void unsubscribePlan(PlansBundle plansBundle, int adapterPosition) {
            cancelPlan(plansBundle);
            // Set right after the dialog is requested; the presenter's progress updates then
            // target this row.
            mAdapterPosition = adapterPosition;
        }

        @Override
        public void redeemWashPlan(PlansBundle plansBundle) {

        }

        @Override
        public void redeemWashShowPopUp(PlansBundle plansBundle) {

        }

        @Override
        public void locationSettings() {
            openLocationSettings();
        }


    }

}
