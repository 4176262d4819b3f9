/*
 * Search tab view driven by SearchPresenter through moxy. It forwards every text edit, the clear
 * button and the current location permission to the presenter, and applies what the presenter
 * sends back to a delegate-based list, a progress view and a clear button. Row taps reach it
 * through a UniversalListener bound only for search rows. A load is requested on every resume and
 * again after each answer to its own permission request. Each time it passes the current query and
 * the permission state read at that moment.
 */
package com.jalvolio.cwf.ui.fragments;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jalvolio.cwf.R;
import com.jalvolio.cwf.adapters.DelegateAdapter;
import com.jalvolio.cwf.models.internal_models.SearchWashBundle;
import com.jalvolio.cwf.ui.activities.WashDetailActivity;
import com.jalvolio.cwf.ui.listeners.ISearchWashCheck;
import com.jalvolio.cwf.ui.listeners.UniversalListener;
import com.jalvolio.cwf.ui.presenters.search_fragment_presenter.SearchPresenter;
import com.jalvolio.cwf.ui.presenters.search_fragment_presenter.SearchView;
import com.jalvolio.cwf.util.delegates.RecyclerDelegates;

import java.util.ArrayList;
import java.util.List;

import moxy.presenter.InjectPresenter;

/**
 * Search tab: the stored washes nearest first, filtered by name; without location the washes are
 * listed under a location-off row. A tap opens the wash.
 */
public class SearchWashFragment extends BaseFragment implements SearchView, ISearchWashCheck {

    /**
     * Request code that ties the permission result back to this fragment's reload.
     */
    private static final int REQUEST_LOCATION = 98;

    @InjectPresenter
    SearchPresenter mPresenter;

    private EditText mSearchText;
    private View mClearBtn;
    private View mProgress;
    private DelegateAdapter mAdapter;

    public static SearchWashFragment newInstance() {
        return new SearchWashFragment();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mSearchText = view.findViewById(R.id.search_wash_text);
        mClearBtn = view.findViewById(R.id.search_wash_clear);
        mProgress = view.findViewById(R.id.search_wash_progress);
        RecyclerView recycler = view.findViewById(R.id.search_wash_recycler);

        // Only the search callbacks are bound, so the listener ignores package and plan clicks
        // from the shared delegates.
        UniversalListener listener = new UniversalListener();
        listener.bindSearchWashCheck(this);
        mAdapter = new DelegateAdapter();
        mAdapter.setDelegatesManager(RecyclerDelegates.setWashesDelegateFactory(getContext(), listener));
        recycler.setLayoutManager(new LinearLayoutManager(getContext()));
        recycler.setAdapter(mAdapter);

        mClearBtn.setOnClickListener(v -> mPresenter.clearSearch());
        mSearchText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Fires after every edit with the whole text, including the empty string when the
                // field is cleared.
                mPresenter.searchWashes(s.toString());
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading here picks up a permission or query that changed while the fragment was not
        // resumed, such as a permission changed in the system settings.
        mPresenter.loadWashes(mSearchText.getText().toString(), isLocationAllowed());
    }

    private boolean isLocationAllowed() {
        // Either fine or coarse location is enough to count as allowed.
        return ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Reloads whether the user granted or denied, because the permission state is read again
        // instead of taken from grantResults.
        if (requestCode == REQUEST_LOCATION) {
            mPresenter.loadWashes(mSearchText.getText().toString(), isLocationAllowed());
        }
    }

    @Override
    public void openWashDetails(SearchWashBundle searchWashBundle) {
        WashDetailActivity.start(requireContext(), searchWashBundle);
    }

    @Override
    public void requestLocationPermission() {
        // Uses the fragment's own requestPermissions, so the answer arrives in this fragment's
        // onRequestPermissionsResult with REQUEST_LOCATION.
        requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION}, REQUEST_LOCATION);
    }

    @Override
    public void checkRuntimePermissions() {
        // Asks only when neither permission is held.
        if (!isLocationAllowed()) {
            requestLocationPermission();
        }
    }

    @Override
    public void createPager(List washesList, boolean openWashInfoDialog) {
        // The presenter's list replaces all rows.
        mAdapter.setData(washesList);
    }

    @Override
    public void showFirstForbidScreen() {
        // The list is replaced by a single bundle whose only set field is the
        // forbidden-first-screen flag; the delegates decide how that row is drawn.
        SearchWashBundle forbidden = new SearchWashBundle();
        forbidden.setLocationForbiddenFirstScreen(true);
        List<Object> rows = new ArrayList<>();
        rows.add(forbidden);
        mAdapter.setData(rows);
    }

    @Override
    public void showProgressDialog() {
        mProgress.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideProgressBar() {
        mProgress.setVisibility(View.GONE);
    }

    @Override
    public void updateSuccess() {
        // Success and failure both just stop the progress. Errors reach the user only through
        // showError.
        hideProgressBar();
    }

    @Override
    public void updateFailed() {
        hideProgressBar();
    }

    @Override
    public void showError(Throwable error) {
        showPopUp(error.getMessage(), true);
    }

    @Override
    public void showSearch() {
        mClearBtn.setVisibility(View.VISIBLE);
    }

    @Override
    public void onSearchClose() {
        mClearBtn.setVisibility(View.GONE);
    }

    @Override
    public void searchClear() {
        // Setting the text fires afterTextChanged, so the presenter also receives an empty search.
        mSearchText.setText("");
    }

    @Override
    int getFragmentLayout() {
        return R.layout.fragment_search_wash;
    }
}
