/*
 * A FrameLayout that stacks a centred label over a centred indeterminate spinner and switches
 * between them by state. The label text is kept apart from what the TextView currently shows, so
 * the finish mark can replace it and the button state can bring it back.
 */
package com.jalvolio.cwf.util.custom_views;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.jalvolio.cwf.R;
import com.jalvolio.cwf.models.internal_models.ButtonStateEnum;

/**
 * The app's action button. It shows its label as a button, a spinner while a request runs, and a
 * check mark once it finished; it takes no clicks in the last two states.
 */
public class MainButton extends FrameLayout {

    private static final String FINISH_MARK = "\u2713";

    private final TextView mTextView;
    private final ProgressBar mProgressBar;
    /**
     * This holds the real label. The finish state overwrites the TextView text, and STATE_BUTTON
     * restores it from here.
     */
    private CharSequence mText = "";

    public MainButton(Context context) {
        this(context, null);
    }

    public MainButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The button starts clickable. The progress and finish states turn this off, so touches no
        // longer reach performClick.
        setClickable(true);
        setBackgroundResource(R.drawable.main_button_background);
        int padding = getResources().getDimensionPixelSize(R.dimen.main_button_padding);
        setPadding(padding, padding, padding, padding);

        mTextView = new TextView(context);
        mTextView.setGravity(Gravity.CENTER);
        mTextView.setTextColor(ContextCompat.getColor(context, R.color.colorButtonText));
        mTextView.setAllCaps(true);
        addView(mTextView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));

        mProgressBar = new ProgressBar(context);
        mProgressBar.setIndeterminate(true);
        mProgressBar.setVisibility(View.GONE);
        int size = getResources().getDimensionPixelSize(R.dimen.main_button_progress_size);
        addView(mProgressBar, new LayoutParams(size, size, Gravity.CENTER));

        if (attrs != null) {
            // Reads only android:text from the XML attributes. The TypedArray is recycled before
            // use, and the one-argument constructor passes null attrs, so it starts with an empty
            // label.
            TypedArray array = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.text});
            CharSequence text = array.getText(0);
            array.recycle();
            if (text != null) {
                setText(text);
            }
        }
    }

    public void setText(CharSequence text) {
        mText = text;
        mTextView.setText(text);
    }

    public void setButtonState(ButtonStateEnum state) {
        switch (state) {
            case STATE_PROGRESS:
                // The label is made INVISIBLE, not GONE, because FrameLayout still measures
                // invisible children. The button therefore keeps its label's height while the
                // smaller spinner shows.
                mTextView.setVisibility(View.INVISIBLE);
                mProgressBar.setVisibility(View.VISIBLE);
                setClickable(false);
                break;
            case STATE_FINISH:
                mProgressBar.setVisibility(View.GONE);
                mTextView.setText(FINISH_MARK);
                mTextView.setVisibility(View.VISIBLE);
                setClickable(false);
                break;
            case STATE_BUTTON:
                mProgressBar.setVisibility(View.GONE);
                // This brings back the stored label after a finish state, or after any setText
                // made while the button was busy.
                mTextView.setText(mText);
                mTextView.setVisibility(View.VISIBLE);
                setClickable(true);
                break;
        }
    }
}
