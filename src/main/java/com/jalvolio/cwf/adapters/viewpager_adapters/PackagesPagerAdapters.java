package com.jalvolio.cwf.adapters.viewpager_adapters;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.jalvolio.cwf.models.internal_models.WashDetailsDataInternal;
import com.jalvolio.cwf.ui.fragments.PackagesFragment;
import com.jalvolio.cwf.ui.fragments.PlansFragment;

/**
 * Pages of the wash detail screen: 0 is the packages list, 1 the plans list. The titles come in
 * the same order. Pages created after setPackages start with those details; pages that already
 * exist get later details through the activity's data listeners.
 */
public class PackagesPagerAdapters extends FragmentPagerAdapter {

    private static final int PAGE_PACKAGES = 0;

    private final int mPageCount;
    private final String[] mTitles;
    private WashDetailsDataInternal mDetails;

    public PackagesPagerAdapters(FragmentManager fragmentManager, int pageCount, String[] titles) {
        super(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        mPageCount = pageCount;
        mTitles = titles;
    }

    public void setPackages(WashDetailsDataInternal details) {
        mDetails = details;
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        if (position == PAGE_PACKAGES) {
            return PackagesFragment.newInstance(mDetails);
        }
        return PlansFragment.newInstance(mDetails);
    }

    @Override
    public int getCount() {
        return mPageCount;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mTitles[position];
    }
}
