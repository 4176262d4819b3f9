package com.jalvolio.cwf.ui.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jalvolio.cwf.di.ApplicationComponent;
import com.jalvolio.cwf.ui.BaseActivity;
import com.jalvolio.cwf.util.App;

import moxy.MvpAppCompatFragment;

/**
 * Base of the app's fragments. It inflates the layout the subclass names; messages, progress and
 * fragment changes go to the hosting BaseActivity and are skipped while detached.
 */
public abstract class BaseFragment extends MvpAppCompatFragment {

    private static final long CLICK_INTERVAL_MS = 1000;

    public final String TAG = getClass().getSimpleName();

    private long mLastClickTime;

    abstract int getFragmentLayout();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(getFragmentLayout(), container, false);
    }

    public ApplicationComponent getComponent() {
        return App.getApp().getApplicationComponent();
    }

    public void showFragment(BaseFragment fragment) {
        if (getActivity() instanceof BaseActivity) {
            ((BaseActivity) getActivity()).showFragment(fragment);
        }
    }

    public void showPopUp(String message, boolean isError) {
        if (getActivity() instanceof BaseActivity) {
            ((BaseActivity) getActivity()).showPopUp(message, isError);
        }
    }

    public void showProgressDialog() {
        if (getActivity() instanceof BaseActivity) {
            ((BaseActivity) getActivity()).showProgressDialog();
        }
    }

    public void hideProgressDialog() {
        if (getActivity() instanceof BaseActivity) {
            ((BaseActivity) getActivity()).hideProgressDialog();
        }
    }

    public void showSuccessDataUpdateToast() {
        if (getActivity() instanceof BaseActivity) {
            ((BaseActivity) getActivity()).showSuccessDataUpdateToast();
        }
    }

    public void openLocationSettings() {
        startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
    }

    /**
     * False for a click that comes within a second of the last allowed one, so a double tap
     * starts an action once.
     */
    public boolean isClickAllowed() {
        long now = SystemClock.elapsedRealtime();
        if (now - mLastClickTime < CLICK_INTERVAL_MS) {
            return false;
        }
        mLastClickTime = now;
        return true;
    }
}
