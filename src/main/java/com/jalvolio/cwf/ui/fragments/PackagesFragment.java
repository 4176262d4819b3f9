/*
 * Lists a car wash's subscription plans and service packages in a RecyclerView. onViewCreated
 * reads the WashDetailsDataInternal from the arguments, turns it into rows with getPackages and
 * hands them to a DelegateAdapter. Fresh data later reaches onDataReceived from a
 * WashDetailActivity host, which registers this fragment in onAttach, and replaces the adapter's
 * rows. As side effects, getPackages also writes loyalty values to Prefs and sets mCurrency. Row
 * clicks go through one PackageListener, which forwards each click to the host activity cast to
 * ShowDescriptionMessage and then stores the chosen package name in Prefs.
 */
package com.jalvolio.cwf.ui.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindString;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.annimon.stream.Collectors;
import com.annimon.stream.Stream;
import com.jalvolio.cwf.R;
import com.jalvolio.cwf.adapters.DelegateAdapter;
import com.jalvolio.cwf.content.data.LoyaltyData;
import com.jalvolio.cwf.content.impl.local.DataRepository;
import com.jalvolio.cwf.models.internal_models.CountedPurchasesBundle;
import com.jalvolio.cwf.models.internal_models.PlansBundle;
import com.jalvolio.cwf.models.internal_models.WashDetailsDataInternal;
import com.jalvolio.cwf.models.internal_models.WashDetailsPackageInfoInternal;
import com.jalvolio.cwf.models.internal_models.WashDetailsSubscriptionInfoInternal;
import com.jalvolio.cwf.storage.Prefs;
import com.jalvolio.cwf.ui.activities.WashDetailActivity;
import com.jalvolio.cwf.ui.listeners.IPackageInfoClickListener;
import com.jalvolio.cwf.ui.listeners.IPlanInfoClickListener;
import com.jalvolio.cwf.ui.listeners.ShowDescriptionMessage;
import com.jalvolio.cwf.ui.listeners.UniversalListener;
import com.jalvolio.cwf.util.AppConstants;
import com.jalvolio.cwf.util.Logger;
import com.jalvolio.cwf.util.ViewUtils;
import com.jalvolio.cwf.util.delegates.RecyclerDelegates;
import com.jalvolio.cwf.util.recycler_decorators.VerticalPositionsDecorator;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

public class PackagesFragment extends BaseFragment implements WashDetailActivity.OnPackagesDataListener {
    /**
     * Argument key under which newInstance stores the wash details that onViewCreated reads back.
     */
    private static final String PUT_PACKAGES_BUNDLE = "put_packages_bundle";
    @BindView(R.id.wash_services_recycler)
    RecyclerView mRecycler;
    @BindView(R.id.sync_no_data_text)
    TextView mTvError;
    @BindString(R.string.text_not_packages)
    String mError;
    @Inject
    Logger mLogger;
    @Inject
    Prefs mPrefs;
    @Inject
    DataRepository mRepository;
    private DelegateAdapter mMainAdapter;
    private PlansBundle mPlansBundle;
    /**
     * Reset to 0 at the start of each getPackages call, so only the first non-null package of each
     * build is marked special.
     */
    private int mFirstPackage;
    /**
     * Starts empty and is set by getPackages only when the details contain packages. onViewCreated
     * calls getPackages before setupRecycler, so the adapter's delegates receive the currency from
     * that first build.
     */
    private String mCurrency = "";
    private Unbinder mUnbinder;
    private UniversalListener universalListener;
    /**
     * Program id meaning that a package belongs to no loyalty program; such packages do not touch
     * the stored loyalty id.
     */
    private static final String NONE_PROGRAM_ID = "none";


    /**
     * The details travel in the fragment's arguments bundle, which Android keeps when it recreates
     * the fragment.
     */
    public static PackagesFragment newInstance(WashDetailsDataInternal bundle) {
        Bundle args = new Bundle();
        args.putParcelable(PUT_PACKAGES_BUNDLE, bundle);
        PackagesFragment fragment = new PackagesFragment();
        fragment.setArguments(args);
        return fragment;

    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Only a WashDetailActivity host receives this fragment as its packages listener.
        if (activity instanceof WashDetailActivity) {
            ((WashDetailActivity) activity).setPackagesDataListener(this);
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mUnbinder = ButterKnife.bind(this, view);
        // Injection runs before getPackages because getPackages writes to mPrefs and may log
        // through mLogger.
        getComponent().inject(this);
        WashDetailsDataInternal item = (WashDetailsDataInternal) getArguments().get(PUT_PACKAGES_BUNDLE);
        universalListener = new UniversalListener();
        // A single PackageListener instance handles both package clicks and plan clicks.
        PackageListener packageListener = new PackageListener();
        universalListener.bindPackageInfo(packageListener);
        universalListener.bindPlanInfo(packageListener);
        List list = getPackages(item);
        setupRecycler(universalListener, list);
    }

    private void setupRecycler(UniversalListener universalListener, List list) {
        mMainAdapter = new DelegateAdapter(list);
        mMainAdapter.setDelegatesManager(RecyclerDelegates.setPackagesDelegateFactory(getContext(), universalListener, mCurrency));
        mRecycler.setAdapter(mMainAdapter);
        mRecycler.setLayoutManager(new LinearLayoutManager(getContext()));
        mRecycler.addItemDecoration(new VerticalPositionsDecorator(AppConstants.RECYCLER_POSITIONS_DIVIDER));
    }

    private List getPackages(WashDetailsDataInternal item) {
        List list = new ArrayList();
        mFirstPackage = 0;
        // Null details give an empty list and skip the error text, the Prefs updates and the
        // loyalty matching.
        if (item == null) {
            return list;
        }
        // A subscription plan is kept only when getAvailable() is non-empty, the location id is
        // non-null, and the value getAvailable() returns for the plan's package id equals that
        // location id. For example, with location id "L1", a plan whose lookup yields "L1" is
        // kept, and one whose lookup yields anything else is dropped.
        List<PlansBundle> plans = Stream.of(item.getSubscriptionPackage())
                .filter(value -> !item.getAvailable().isEmpty())
                .filter(value -> item.getLocationId() != null)
                .filter(plan -> item.getLocationId().equals(item.getAvailable().get(plan.getPackageId())))
                .map(value -> {
                    // Each kept plan gets a new PlansBundle. Its package is built from the plan's
                    // id, name and description, with every other field set to zero, an empty
                    // string or an empty list.
                    mPlansBundle = new PlansBundle();
                    WashDetailsPackageInfoInternal pack = new WashDetailsPackageInfoInternal(value.getPackageId(),
                            value.getName(),
                            value.getDescription(),
                            0,
                            0,
                            0,
                            "",
                            0,
                            "",
                            0,
                            0,
                            0,
                            new ArrayList<>(),
                            0, 0, 0, 0, "", 0);
                    mPlansBundle.setPackage(pack);
                    mPlansBundle.setSubscriptionPlan(value);
                    // The price stays unset when the details carry no subscription info.
                    if (item.getSubscriptionInfo() != null) {
                        mPlansBundle.setPrice(item.getSubscriptionInfo().getPrice());
                    }
                    mPlansBundle.setSubscribe(item.isSubscribed());
                    // The country value is what this bundle uses as its currency.
                    mPlansBundle.setCurrency(item.getCountry());
                    mPlansBundle.setCarwashId(item.getId());
                    mPlansBundle.setUsePackage(true);
                    mPlansBundle.setUsedWash(item.getUsedWashes());
                    return mPlansBundle;
                }).collect(Collectors.toList());

        if (!plans.isEmpty()) {
            // Plans are placed at the front, so they come before every package row.
            list.addAll(0, plans);
        }
        // With no packages, the error text is shown, and both the stored loyalty flag and
        // mCurrency keep their previous values.
        if (item != null && (item.getPackages() == null || item.getPackages().size() == 0)) {
            ViewUtils.setErrorStyle(mTvError, mError);
        } else {
            boolean loyalty = false;
            for (WashDetailsPackageInfoInternal packageInfo : item.getPackages()) {
                if (packageInfo != null) {
                    // Null entries are skipped and do not count, so the first non-null package is
                    // the one marked special.
                    if (mFirstPackage == 0) {
                        packageInfo.setSpecialPackage(true);
                        packageInfo.setLocale(item.getCountry());
                        packageInfo.setLoayaltyParticipation(packageInfo.isLoayaltyParticipation());
                        list.add(packageInfo);
                        mFirstPackage++;
                    } else {
                        packageInfo.setLoayaltyParticipation(packageInfo.isLoayaltyParticipation());
                        packageInfo.setLocale(item.getCountry());
                        list.add(packageInfo);

                    }
                    // Each package with a real program id overwrites the stored loyalty id, so the
                    // last such package wins. The loyalty flag becomes true if any package has
                    // one.
                    if (!packageInfo.getProgramId().equals(NONE_PROGRAM_ID)) {
                        mPrefs.setLoyaltyId(packageInfo.getProgramId());
                        loyalty = true;
                    }
                }
            }
            // The flag is written on every build that has packages, so a refresh without loyalty
            // packages sets it back to false.
            mPrefs.setHasLoyaltyProgram(loyalty);
            mCurrency = item.getCountry();
        }

        // Only package rows get loyalty data; the PlansBundle rows are skipped.
        for (Object obj : list) {
            if (obj instanceof WashDetailsPackageInfoInternal) {
                // A LoyaltyData whose id matches the package's program id is attached; if several
                // match, the last one wins.
                for (LoyaltyData data : item.getLoyaltyData()) {
                    if (((WashDetailsPackageInfoInternal) obj).getProgramId().equals(data.getLoyaltyId()))
                        ((WashDetailsPackageInfoInternal) obj).setLoyaltyData(data);
                }

                // Fallback when nothing matched: a single loyalty entry is attached whatever its
                // type. With several entries, the last one of type "standard_auto" is attached,
                // and if none has that type the data stays null.
                if (((WashDetailsPackageInfoInternal) obj).getLoyaltyData() == null && !item.getLoyaltyData().isEmpty() && item.getLoyaltyData().size() != 0) {
                    if (item.getLoyaltyData().size() == 1) {
                        ((WashDetailsPackageInfoInternal) obj).setLoyaltyData(item.getLoyaltyData().get(0));
                    } else {
                        for (LoyaltyData data : item.getLoyaltyData()) {
                            if (data.getType().equals("standard_auto")) {
                                ((WashDetailsPackageInfoInternal) obj).setLoyaltyData(data);
                            }
                        }
                    }
                }
            }
        }

        return list;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // mUnbinder is null when the view was never created, so there is nothing to unbind.
        if (mUnbinder != null) {
            mUnbinder.unbind();
        }
    }

    @Override
    int getFragmentLayout() {
        return R.layout.fragment_wash_details_services_list;
    }

    /**
     * Each handled click first calls the host activity, which must implement
     * ShowDescriptionMessage or the cast throws, and then stores the item's name in Prefs.
     */
    private class PackageListener implements IPackageInfoClickListener, IPlanInfoClickListener {

        @Override
        public void showDescriptionPackage(WashDetailsPackageInfoInternal item) {
            ((ShowDescriptionMessage) getActivity()).showDescriptionPackage(item);
            savePackage(item);
        }

        @Override
        public void buyPackage(WashDetailsPackageInfoInternal item) {
            ((ShowDescriptionMessage) getActivity()).showBuyPopUpPackage(item);
            savePackage(item);
        }

        @Override
        public void buyUsePoints(WashDetailsPackageInfoInternal item) {
            ((ShowDescriptionMessage) getActivity()).buyPackageUsePoints(item, true);
            savePackage(item);
        }

        @Override
        public void showDescriptionUnsubscribe(PlansBundle item, int state) {
            ((ShowDescriptionMessage) getActivity()).showUnsubscribeMessage(item);
            // For plans, the stored name is the plan's own name, because getPackages copied it
            // into the bundle's package.
            savePackageInfo(item);
        }

        @Override
        public void redeemWashPlan(PlansBundle item) {
            ((ShowDescriptionMessage) getActivity()).redeemWashPlan(item);
            savePackageInfo(item);
        }

        @Override
        public void redeemWashShowPopUp(PlansBundle item) {
            ((ShowDescriptionMessage) getActivity()).showRedeemWashPlan(item);
            savePackageInfo(item);
        }

        @Override
        public void openLocationSettings() {

        }

        @Override
        public void showDescriptionPlanBuyPlan(PlansBundle item) {

        }

        @Override
        public void buyPlan(PlansBundle item) {

        }

        @Override
        public void unsubscribePlan(PlansBundle item, int state) {
        }

        @Override
        public void locationSettings() {
        }

        @Override
        public void navigateToNearestWash(CountedPurchasesBundle item) {
        }

        @Override
        public void redeemWashPackage(CountedPurchasesBundle item) {

        }

        @Override
        public void showDescriptionCodes(CountedPurchasesBundle item) {

        }
    }

    /**
     * A NullPointerException, for example from a bundle without a package, is only logged at debug
     * level, so a click never fails here.
     */
    private void savePackageInfo(PlansBundle item) {
        try {
            mPrefs.setPackageName((item.getPackage().getName()));
        } catch (NullPointerException e) {
            mLogger.d(TAG, e.getMessage());
        }

    }

    private void savePackage(WashDetailsPackageInfoInternal item) {
        try {
            mPrefs.setPackageName(item.getName());
        } catch (NullPointerException e) {
            mLogger.d(TAG, e.getMessage());
        }
    }

    @Override
    public void onDataReceived(WashDetailsDataInternal item) {
        // The error text is hidden first, and getPackages styles it again if the new data has no
        // packages. mCurrency changes here, but the adapter keeps the delegates created in
        // setupRecycler.
        mTvError.setVisibility(View.GONE);
        List list = getPackages(item);
        mMainAdapter.setData(list);
    }
}
