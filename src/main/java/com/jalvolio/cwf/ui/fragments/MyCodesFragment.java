/*
 * Lists the user's purchased codes through a delegate-driven RecyclerView, with a child fragment
 * for plans placed beneath it. The view builds the adapter and a click listener, and the presenter
 * is asked for codes on every resume. Its results come back through the PurchasedPackageView
 * callbacks, which swap the adapter's data or show the no-data text. Row clicks go to
 * CodesListener, which forwards them to the host activity or the presenter.
 */
package com.jalvolio.cwf.ui.fragments;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jalvolio.cwf.R;
import com.jalvolio.cwf.adapters.DelegateAdapter;
import com.jalvolio.cwf.models.internal_models.CountedPurchasesBundle;
import com.jalvolio.cwf.models.internal_models.WashDetailSubscription;
import com.jalvolio.cwf.models.internal_models.WashDetailsPackageInfoInternal;
import com.jalvolio.cwf.storage.Prefs;
import com.jalvolio.cwf.ui.listeners.IPackageInfoClickListener;
import com.jalvolio.cwf.ui.listeners.IWashActivityView;
import com.jalvolio.cwf.ui.listeners.UniversalListener;
import com.jalvolio.cwf.ui.presenters.PurchasedPackagesPresenter;
import com.jalvolio.cwf.ui.presenters.views.PurchasedPackageView;
import com.jalvolio.cwf.util.ViewUtils;
import com.jalvolio.cwf.util.delegates.RecyclerDelegates;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import moxy.presenter.InjectPresenter;

/**
 * Codes tab: the user's purchased codes grouped by location (redeem, navigate, description), and
 * below them the user's plans.
 */
public class MyCodesFragment extends BaseFragment implements PurchasedPackageView {

    @InjectPresenter
    PurchasedPackagesPresenter mPresenter;
    /**
     * Null until the inject call in onViewCreated, which runs before onResume reads it.
     */
    @Inject
    Prefs mPrefs;

    private View mProgress;
    private TextView mNoDataText;
    private DelegateAdapter mAdapter;

    public static MyCodesFragment newInstance() {
        return new MyCodesFragment();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        getComponent().inject(this);
        mProgress = view.findViewById(R.id.my_codes_progress);
        mNoDataText = view.findViewById(R.id.my_codes_no_data_text);
        RecyclerView recycler = view.findViewById(R.id.my_codes_recycler);

        // The universal listener routes package-info row clicks from the delegates to
        // CodesListener.
        UniversalListener listener = new UniversalListener();
        listener.bindPackageInfo(new CodesListener());
        mAdapter = new DelegateAdapter();
        mAdapter.setDelegatesManager(RecyclerDelegates.setCodesDelegateFactory(getContext(), listener));
        recycler.setLayoutManager(new LinearLayoutManager(getContext()));
        recycler.setAdapter(mAdapter);

        // After recreation the child fragment manager restores the plans fragment itself, and a
        // second replace would swap it for a new, empty one.
        if (savedInstanceState == null) {
            getChildFragmentManager().beginTransaction()
                    .replace(R.id.my_codes_plans_container, SubscribedPlansFragment.newInstance(new ArrayList<WashDetailSubscription>()))
                    .commit();
        }
        mPresenter.sandBoxSubscribe();
    }

    /**
     * The full class name is what WashActivity compares when a code sheet opened from here closes.
     */
    @Override
    public void onResume() {
        super.onResume();
        mPrefs.setPreviousController(MyCodesFragment.class.getCanonicalName());
        // The spinner is turned on before each fetch, and hideProgressBar turns it off again.
        mProgress.setVisibility(View.VISIBLE);
        // Codes are fetched again on every resume, so returning to the tab shows redeemed or newly
        // bought codes.
        mPresenter.getCodes();
    }

    @Override
    public void showPackages(List<Object> packages) {
        // The no-data text may still be showing from an earlier showError, so it is hidden before
        // rows arrive.
        mNoDataText.setVisibility(View.GONE);
        mAdapter.setData(packages);
    }

    @Override
    public void hideProgressBar() {
        mProgress.setVisibility(View.GONE);
    }

    @Override
    public void showError() {
        // Clearing the list first keeps stale codes from showing under the no-codes message;
        // showNoDataFragment takes this same path.
        mAdapter.setData(new ArrayList<>());
        ViewUtils.setErrorStyle(mNoDataText, getString(R.string.text_no_codes));
    }

    @Override
    public void showConnectionError() {
        // Only a popup: the list keeps whatever it showed before.
        showPopUp(getString(R.string.text_not_parse_error), true);
    }

    @Override
    public void showNoDataFragment() {
        showError();
    }

    /**
     * Only the code actions do anything; the three package callbacks belong to other screens and
     * are left empty here.
     */
    private class CodesListener implements IPackageInfoClickListener {

        @Override
        public void showDescriptionCodes(CountedPurchasesBundle item) {
            ((IWashActivityView) requireActivity()).showPackageDescription(item);
        }

        @Override
        public void redeemWashPackage(CountedPurchasesBundle item) {
            ((IWashActivityView) requireActivity()).redeemWash(item.getPackageModel().getCode(), item.getPinPadType(), false,
                    item.getTransactionIds(), item.getPackageModel().getName());
        }

        @Override
        public void navigateToNearestWash(CountedPurchasesBundle item) {
            // The presenter builds the map intent from the item.
            mPresenter.createGoogleMapIntent(item);
        }

        @Override
        public void openLocationSettings() {
            // The qualifier is needed: an unqualified call would resolve to this listener's own
            // openLocationSettings and call itself forever.
            MyCodesFragment.this.openLocationSettings();
        }

        @Override
        public void showDescriptionPackage(WashDetailsPackageInfoInternal item) {
        }

        @Override
        public void buyPackage(WashDetailsPackageInfoInternal item) {
        }

        @Override
        public void buyUsePoints(WashDetailsPackageInfoInternal item) {
        }
    }

    @Override
    int getFragmentLayout() {
        return R.layout.fragment_my_codes;
    }
}
