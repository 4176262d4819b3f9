/*
 * Starts the sync step when the wash screen opens. On resume it asks SyncPresenter to check GPS
 * and fetch messages, and the presenter reports back through the SyncView methods here.
 * checkLocationPermissions either requests the user's location or sends the user to
 * LocationOffFragment. A successful sync is handed to the host activity by controller name.
 */
package com.jalvolio.cwf.ui.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindString;
import butterknife.BindView;
import butterknife.ButterKnife;

import com.jalvolio.cwf.R;
import com.jalvolio.cwf.storage.Prefs;
import com.jalvolio.cwf.ui.activities.WashActivity;
import com.jalvolio.cwf.ui.listeners.IWashActivityView;
import com.jalvolio.cwf.ui.listeners.RefreshLayoutEnableListener;
import com.jalvolio.cwf.ui.presenters.SyncPresenter;
import com.jalvolio.cwf.ui.presenters.views.SyncView;
import com.jalvolio.cwf.util.trackers.LocationTracker;
import com.jalvolio.cwf.util.validators.LocationTypeValidator;

import javax.inject.Inject;

public class SyncFragment extends BaseFragment implements SyncView {

    @BindView(R.id.sync_no_data_text)
    TextView mNoDataTextView;

    @BindView(R.id.sync_progress_container)
    LinearLayout mProgressContainer;

    @BindString(R.string.text_cannot_get_location_error)
    String mLocationError;

    @Inject
    Prefs mPrefs;

    /**
     * Created directly in onViewCreated rather than injected.
     */
    private SyncPresenter mPresenter;
    private RefreshLayoutEnableListener mRefreshLayoutEnableListener;

    public static SyncFragment newInstance() {
        return new SyncFragment();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Set only for a WashActivity host, and onViewCreated uses it without a check, so the
        // fragment must live in WashActivity.
        if (activity instanceof WashActivity) {
            mRefreshLayoutEnableListener = (RefreshLayoutEnableListener) activity;
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        getComponent().inject(this);
        ButterKnife.bind(this, view);
        mPresenter = new SyncPresenter();
        mPresenter.bindView(this);
        // Turns on the host's refresh layout while this screen is showing.
        mRefreshLayoutEnableListener.onRefreshLayoutEnableListening(true);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Both calls run on every resume, so a changed GPS setting is picked up when the user
        // returns.
        mPresenter.checkGpsEnabled();
        mPresenter.getMessages();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Hides the spinner and shows the no-data text, so the screen is not left loading after a
        // pause.
        hideProgressBarContainer();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mPresenter.unbindView();
    }


    private void showPop(String text, boolean isLocation) {
        showPopUp(text, isLocation);
    }

    @Override
    public void showLocationOffFragment() {
        String fragmentName = mPrefs.getPreviousController();
        // Skipped when the stored previous controller is SearchWashFragment.
        if ("SearchWashFragment".equals(fragmentName)) return;
        showFragment(LocationOffFragment.newInstance());
    }

    @Override
    public void showErrorLocationMessage() {
        showPop(mLocationError, true);
    }

    @Override
    public void syncSuccess(String controllerName) {
        ((IWashActivityView) getActivity()).syncSuccess(controllerName);
    }

    @Override
    public void showError(Throwable throwable) {
        // Errors show as a location pop-up with the throwable's message, and loading stops.
        showPop(throwable.getMessage(), true);
        hideProgressBarContainer();
    }

    @Override
    public void showMessageDialog(String title, String subtitle, Long messageId) {
        ((WashActivity) requireActivity()).showMessageDialog(title, subtitle, messageId);
    }

    @Override
    public void checkLocationPermissions() {
        // With access, the presenter requests the location and subscribes; without access, a mode
        // other than high accuracy also shows the error pop-up before LocationOffFragment, for
        // example battery saving. With high accuracy but no access, only LocationOffFragment is
        // shown.
        if (LocationTypeValidator.isLocationAccess(requireContext())) {
            mPresenter.requestMyLocation();
            mPresenter.sandBoxSubscribe();
        } else if ((LocationTracker.getLocationMode(requireContext()) != Settings.Secure.LOCATION_MODE_HIGH_ACCURACY)) {
            showErrorLocationMessage();
            showLocationOffFragment();
        } else {
            showLocationOffFragment();
        }
    }

    private void hideProgressBarContainer() {
        mProgressContainer.setVisibility(View.GONE);
        mNoDataTextView.setVisibility(View.VISIBLE);
    }

    @Override
    int getFragmentLayout() {
        return R.layout.fragment_sync;
    }
}
