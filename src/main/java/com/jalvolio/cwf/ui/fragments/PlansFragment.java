/*
 * Shows a wash's subscription plans in a RecyclerView. The details arrive as a Parcelable argument
 * and can later be replaced through onDataReceived when the host is a WashDetailActivity. The
 * presenter turns those details into PlansBundle rows, or into one error row, and passes them back
 * through PlansView. mPlans mirrors the adapter's data so the presenter can address rows by
 * position. Cancelling a plan goes through two dialogs before the presenter is asked to
 * unsubscribe, and the presenter then toggles that row's progress state.
 */
package com.jalvolio.cwf.ui.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jalvolio.cwf.R;
import com.jalvolio.cwf.adapters.DelegateAdapter;
import com.jalvolio.cwf.dialogs.CancelSubscriptionDialog;
import com.jalvolio.cwf.dialogs.DialogCallBack;
import com.jalvolio.cwf.dialogs.YesNoDialog;
import com.jalvolio.cwf.models.internal_models.ErrorPackagesModel;
import com.jalvolio.cwf.models.internal_models.PlansBundle;
import com.jalvolio.cwf.models.internal_models.WashDetailsDataInternal;
import com.jalvolio.cwf.ui.BaseActivity;
import com.jalvolio.cwf.ui.activities.ThankYouScreenActivity;
import com.jalvolio.cwf.ui.activities.WashDetailActivity;
import com.jalvolio.cwf.ui.listeners.IPlanInfoClickListener;
import com.jalvolio.cwf.ui.listeners.ShowDescriptionMessage;
import com.jalvolio.cwf.ui.listeners.UniversalListener;
import com.jalvolio.cwf.ui.presenters.PlansPresenter;
import com.jalvolio.cwf.ui.presenters.views.PlansView;
import com.jalvolio.cwf.util.AppConstants;
import com.jalvolio.cwf.util.SystemUtils;
import com.jalvolio.cwf.util.delegates.RecyclerDelegates;
import com.jalvolio.cwf.util.recycler_decorators.VerticalPositionsDecorator;

import java.util.ArrayList;
import java.util.List;

/**
 * The plans page of the wash detail screen: the wash's subscription plans, to buy, read about or
 * cancel. A WashDetailActivity host pushes refreshed details through onDataReceived.
 */
public class PlansFragment extends BaseFragment implements PlansView, WashDetailActivity.OnPlandsDataListener {
    /**
     * Key for the wash details in the arguments; newInstance and onDataReceived write it, and
     * onViewCreated reads it.
     */
    private static final String PUT_PLANS_BUNDLE = "put_plans_bundle";
    private PlansPresenter mPresenter;
    private DelegateAdapter mMainAdapter;
    /**
     * Holds either PlansBundle rows or a single ErrorPackagesModel; positions from the presenter
     * index into it.
     */
    private List mPlans = new ArrayList<>();

    public static PlansFragment newInstance(WashDetailsDataInternal bundle) {
        Bundle args = new Bundle();
        args.putParcelable(PUT_PLANS_BUNDLE, bundle);
        PlansFragment fragment = new PlansFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Registers for data pushes only when the host is a WashDetailActivity; other hosts get just
     * the arguments passed at creation.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (activity instanceof WashDetailActivity) {
            ((WashDetailActivity) activity).setPlansDataListener(this);
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        RecyclerView mRecycler = view.findViewById(R.id.wash_services_recycler);
        UniversalListener universalListener = new UniversalListener();
        universalListener.bindPlanInfo(new PlansListener());
        // The adapter starts on the current list, so a view rebuilt after a back-stack return
        // redraws the last known rows at once.
        mMainAdapter = new DelegateAdapter(mPlans);
        mMainAdapter.setDelegatesManager(RecyclerDelegates.setPlansDelegateFactory(getContext(), universalListener));
        mRecycler.setAdapter(mMainAdapter);
        mRecycler.setLayoutManager(new LinearLayoutManager(getContext()));
        mRecycler.addItemDecoration(new VerticalPositionsDecorator(AppConstants.RECYCLER_POSITIONS_DIVIDER));
        // An empty result is shown as an error row in the list, so the separate no-data text stays
        // hidden.
        view.findViewById(R.id.sync_no_data_text).setVisibility(View.GONE);
        // A new presenter each time the view is created, paired with unbindView in onDestroyView.
        mPresenter = new PlansPresenter();
        mPresenter.bindView(this);
        // Relies on the arguments set by newInstance; a fragment built another way has none and
        // throws here.
        mPresenter.getSubscriptionPlans((WashDetailsDataInternal) getArguments().get(PUT_PLANS_BUNDLE));
    }

    @Override
    public void onDataReceived(WashDetailsDataInternal model) {
        // Details may arrive while the page has no view; its next view loads them from the
        // arguments, so they are kept there.
        getArguments().putParcelable(PUT_PLANS_BUNDLE, model);
        // The adapter and presenter are set together in onViewCreated, and only the adapter is
        // nulled in onDestroyView. A null adapter therefore means no live view, and the presenter
        // is not asked to deliver.
        if (mMainAdapter != null) mPresenter.getSubscriptionPlans(model);
    }

    @Override
    public void createEmptyPlans() {
        ErrorPackagesModel errorModel = new ErrorPackagesModel();
        errorModel.setErrorMessage(getString(R.string.text_wash_no_plans));
        // A new list replaces the old rows with the one error row, keeping mPlans equal to what
        // the adapter shows.
        mPlans = new ArrayList<>();
        mPlans.add(errorModel);
        mMainAdapter.setData(mPlans);
    }

    @Override
    public void setSubscriptionPlans(List<PlansBundle> plans) {
        // Copied so that later changes to the presenter's list do not change the rows this
        // fragment indexes.
        mPlans = new ArrayList<>(plans);
        mMainAdapter.setData(mPlans);
    }

    @Override
    public void thankYouScreenOpen(String carWashName) {
        ThankYouScreenActivity.start(requireContext(), 3, carWashName);
    }

    @Override
    public void showConnectionError() {
        ((BaseActivity) requireActivity()).showConnectionError();
    }

    @Override
    public void showError(Throwable error) {
        showPopUp(getString(R.string.text_not_parse_error), true);
    }

    @Override
    public void cancelBtnProgressState(int position, boolean isShown) {
        // The position was captured when the cancel began and the list may have been replaced
        // since. A stale or error-row position is therefore ignored; an error row at 0 is not a
        // PlansBundle and is skipped.
        if (position < mPlans.size() && mPlans.get(position) instanceof PlansBundle) {
            ((PlansBundle) mPlans.get(position)).setLoadingShown(isShown);
            // Redraws only that row so it shows or hides its spinner.
            mMainAdapter.notifyItemChanged(position);
        }
    }

    @Override
    public void onDestroyView() {
        mPresenter.unbindView();
        // Nulled so onDataReceived can tell that there is no view to update.
        mMainAdapter = null;
        super.onDestroyView();
    }

    @Override
    int getFragmentLayout() {
        return R.layout.fragment_wash_details_services_list;
    }

    private void showUnsubscribeDialog(PlansBundle plansBundle, int position) {
        // First dialog: cancel the plan or contact support. Choosing cancel opens a yes/no dialog
        // that names the plan's renew date.
        CancelSubscriptionDialog.Companion.newInstance()
                .setSubscriptionListener(new CancelSubscriptionDialog.CancelSubscriptionListener() {
                    @Override
                    public void onCancelSubscription() {
                        YesNoDialog.newInstance(String.format(getString(R.string.text_cancel_subscription_dialog),
                                plansBundle.getSubscriptionPlan().getRenewDate()))
                                .setCallBack(new DialogCallBack() {
                                    @Override
                                    public void agree() {
                                        // The position is the one captured when the first dialog
                                        // opened, and the presenter reports progress for that row.
                                        mPresenter.unSubscribePlan(plansBundle.getSubscription().getPackageId(), position);
                                    }

                                    @Override
                                    public void disagree() {
                                    }
                                })
                                .show(requireActivity().getFragmentManager(), YesNoDialog.TAG);
                    }

                    @Override
                    public void onContactSupport() {
                        // With no support link, a null or empty URL, the tap does nothing.
                        if (plansBundle.getUrl() != null && !plansBundle.getUrl().isEmpty()) {
                            SystemUtils.openInBrowser(getContext(), plansBundle.getUrl());
                        }
                    }
                })
                .show(getChildFragmentManager(), CancelSubscriptionDialog.Companion.getTAG());
    }

    /**
     * Buying and reading go to the host's sheets; cancelling asks first and then calls the
     * presenter, which reports the row's progress back by its position.
     */
    private class PlansListener implements IPlanInfoClickListener {

        @Override
        public void showDescriptionUnsubscribe(PlansBundle item, int position) {
            ((ShowDescriptionMessage) requireActivity()).showDescriptionPlan(item);
        }

        @Override
        public void redeemWashPlan(PlansBundle item) {
        }

        @Override
        public void redeemWashShowPopUp(PlansBundle item) {
        }

        @Override
        public void showDescriptionPlanBuyPlan(PlansBundle item) {
            ((ShowDescriptionMessage) requireActivity()).showDescriptionPlan(item);
        }

        @Override
        public void buyPlan(PlansBundle item) {
            ((ShowDescriptionMessage) requireActivity()).showBuyPopUpPlan(item);
        }

        @Override
        public void unsubscribePlan(PlansBundle item, int position) {
            showUnsubscribeDialog(item, position);
        }

        @Override
        public void locationSettings() {
        }
    }
}
