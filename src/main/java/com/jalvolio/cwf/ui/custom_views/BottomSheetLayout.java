package com.jalvolio.cwf.ui.custom_views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.core.content.ContextCompat;

import com.jalvolio.cwf.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Wraps the screen content and shows one sheet view at a time over it, at the bottom, above a dim
 * layer. While a sheet shows, back and a tap on the dim layer go to the back-button listener, or
 * dismiss the sheet when none is set. Replacing a showing sheet by another is not a dismissal.
 */
public class BottomSheetLayout extends FrameLayout {

    public interface OnBackButtonListener {
        void onBackButtonClick();
    }

    public interface OnSheetDismissedListener {
        void onDismissed(BottomSheetLayout bottomSheetLayout);
    }

    private final List<OnSheetDismissedListener> mDismissedListeners = new ArrayList<>();
    private OnBackButtonListener mBackButtonListener;
    private View mDimView;
    private View mSheetView;

    public BottomSheetLayout(Context context) {
        this(context, null);
    }

    public BottomSheetLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFocusableInTouchMode(true);
    }

    public void addOnSheetDismissedListener(OnSheetDismissedListener listener) {
        mDismissedListeners.add(listener);
    }

    public void setOnSheetBackButtonListener(OnBackButtonListener listener) {
        mBackButtonListener = listener;
    }

    public boolean isSheetShowing() {
        return mSheetView != null;
    }

    public void showWithSheetView(View sheetView) {
        if (mSheetView != null) {
            removeView(mSheetView);
        } else {
            mDimView = new View(getContext());
            mDimView.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.colorSheetDim));
            mDimView.setOnClickListener(v -> onBackButton());
            addView(mDimView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        ViewGroup.LayoutParams params = sheetView.getLayoutParams();
        LayoutParams sheetParams = params == null
                ? new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
                : new LayoutParams(params);
        sheetParams.gravity = Gravity.BOTTOM;
        mSheetView = sheetView;
        addView(sheetView, sheetParams);
        requestFocus();
    }

    /**
     * Removes the sheet and tells the dismissed listeners. Does nothing when no sheet shows.
     */
    public void dismissSheet() {
        if (mSheetView == null) {
            return;
        }
        removeView(mSheetView);
        removeView(mDimView);
        mSheetView = null;
        mDimView = null;
        for (OnSheetDismissedListener listener : new ArrayList<>(mDismissedListeners)) {
            listener.onDismissed(this);
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && isSheetShowing()) {
            if (event.getAction() == KeyEvent.ACTION_UP) {
                onBackButton();
            }
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    private void onBackButton() {
        if (mBackButtonListener != null) {
            mBackButtonListener.onBackButtonClick();
        } else {
            dismissSheet();
        }
    }
}
