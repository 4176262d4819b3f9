package com.jalvolio.cwf.ui;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import butterknife.ButterKnife;

import com.jalvolio.cwf.R;
import com.jalvolio.cwf.di.ApplicationComponent;
import com.jalvolio.cwf.ui.fragments.BaseFragment;
import com.jalvolio.cwf.util.App;

import moxy.MvpAppCompatActivity;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * Base of the app's screens: the app font, ButterKnife binding of the content view, the message
 * pop-up, the progress dialog and the main fragment container. It reports resume and pause to
 * App, which tracks whether any screen is visible.
 */
public abstract class BaseActivity extends MvpAppCompatActivity {

    protected final String TAG = getClass().getSimpleName();

    private TextView mPopUpView;
    private Dialog mProgressDialog;

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    /**
     * Binds the ButterKnife fields and handlers of the subclass to the new content.
     */
    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        ButterKnife.bind(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        App.activityResumed();
    }

    @Override
    protected void onPause() {
        super.onPause();
        App.activityPaused();
    }

    @Override
    protected void onDestroy() {
        hideProgressDialog();
        super.onDestroy();
    }

    public ApplicationComponent getComponent() {
        return App.getApp().getApplicationComponent();
    }

    /**
     * Replaces the fragment in the main container, tagged with its name, and records that name as
     * the previous controller.
     */
    public void showFragment(BaseFragment fragment) {
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.wash_now_fragment_container, fragment, fragment.TAG)
                .commitAllowingStateLoss();
        getComponent().prefs().setPreviousController(fragment.TAG);
    }

    /**
     * A banner over the top of the screen, red for an error. It stays until dismissed or replaced.
     */
    public void showPopUp(String message, boolean isError) {
        dismissPopUpMessage();
        TextView popUp = new TextView(this);
        int padding = getResources().getDimensionPixelSize(R.dimen.pop_up_padding);
        popUp.setPadding(padding, padding, padding, padding);
        popUp.setGravity(Gravity.CENTER);
        popUp.setTextColor(ContextCompat.getColor(this, R.color.colorButtonText));
        popUp.setBackgroundColor(ContextCompat.getColor(this, isError ? R.color.colorError : R.color.colorAccent));
        popUp.setText(message);
        ViewGroup content = findViewById(android.R.id.content);
        content.addView(popUp, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP));
        mPopUpView = popUp;
    }

    public void dismissPopUpMessage() {
        if (mPopUpView != null) {
            ((ViewGroup) mPopUpView.getParent()).removeView(mPopUpView);
            mPopUpView = null;
        }
    }

    public void showProgressDialog() {
        if (mProgressDialog == null) {
            mProgressDialog = new Dialog(this);
            mProgressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            mProgressDialog.setContentView(new ProgressBar(this));
            mProgressDialog.setCancelable(false);
        }
        mProgressDialog.show();
    }

    public void hideProgressDialog() {
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }

    public void showConnectionError() {
        showPopUp(getString(R.string.text_connection_error), true);
    }

    public void showSuccessDataUpdateToast() {
        Toast.makeText(this, R.string.text_data_updated, Toast.LENGTH_SHORT).show();
    }
}
