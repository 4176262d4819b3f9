package com.jalvolio.cwf.ui.fragments;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.jalvolio.cwf.R;
import com.jalvolio.cwf.ui.listeners.IWashActivityView;

/**
 * Shown in place of a wash screen when the location is off or not permitted. Its button asks for
 * the permission again, or opens the location settings when the permission is held.
 */
public class LocationOffFragment extends BaseFragment {

    public static LocationOffFragment newInstance() {
        return new LocationOffFragment();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        view.findViewById(R.id.location_off_btn).setOnClickListener(v -> enableLocation());
    }

    private void enableLocation() {
        if (ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && getActivity() instanceof IWashActivityView) {
            ((IWashActivityView) getActivity()).requestLocatePermission();
        } else {
            openLocationSettings();
        }
    }

    @Override
    int getFragmentLayout() {
        return R.layout.fragment_location_off;
    }
}
