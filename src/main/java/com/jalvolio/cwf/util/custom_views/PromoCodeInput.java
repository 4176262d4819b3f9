/*
 * Wraps an inflated layout holding the code field, a check action and a status line. The check
 * action hands the trimmed code to a CheckListener, and every edit notifies a ChangeListener. The
 * owner reports a test result back through setState and can hide it again with clearState. The
 * field itself stores no result, so keeping the shown state in step with the code is left to the
 * listeners.
 */
package com.jalvolio.cwf.util.custom_views;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.jalvolio.cwf.R;

/**
 * A promo code field with a "check" action and a line telling the result of the last check.
 */
public class PromoCodeInput extends LinearLayout {

    /**
     * Results of testing a code.
     */
    public enum PromoCodeState {
        /**
         * INVALID also serves as the fallback in setState, so any state without its own case shows
         * the invalid text.
         */
        INVALID,
        VALID,
        NOT_APPLICABLE,
        NOT_APPLICABLE_FOR_PURCHASE
    }

    public interface CheckListener {
        void onCheck(String code);
    }

    public interface ChangeListener {
        void onChanged();
    }

    private final EditText mCode;
    private final TextView mCheck;
    private final TextView mStatus;

    /**
     * Only the XML constructor exists. The layout must contain all three ids, or the fields are
     * null.
     */
    public PromoCodeInput(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.view_promo_code_input, this);
        mCode = findViewById(R.id.promo_code_input_text);
        mCheck = findViewById(R.id.promo_code_input_check);
        mStatus = findViewById(R.id.promo_code_input_status);
    }

    public String getCode() {
        // Surrounding spaces are dropped, so "  ABC " is sent and tested as "ABC".
        return mCode.getText().toString().trim();
    }

    public void setCheckListener(CheckListener listener) {
        // This replaces any earlier click listener. A blank or spaces-only code never reaches the
        // listener.
        mCheck.setOnClickListener(v -> {
            if (!getCode().isEmpty()) {
                listener.onCheck(getCode());
            }
        });
    }

    /**
     * Called on every edit, so a tested result never stands for a different code.
     */
    public void setChangeListener(ChangeListener listener) {
        // This adds a watcher rather than replacing one, so calling it twice reports each edit
        // twice. Text set from code also triggers it.
        mCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                listener.onChanged();
            }
        });
    }

    public void setState(PromoCodeState state) {
        int text;
        switch (state) {
            case VALID:
                text = R.string.text_promo_code_valid;
                break;
            case NOT_APPLICABLE:
                text = R.string.text_promo_code_not_applicable;
                break;
            case NOT_APPLICABLE_FOR_PURCHASE:
                text = R.string.text_promo_code_not_applicable_purchase;
                break;
            // This default branch covers INVALID.
            default:
                text = R.string.text_promo_code_invalid;
        }
        mStatus.setText(text);
        // Only VALID uses the accent colour; every other state uses the error colour.
        mStatus.setTextColor(ContextCompat.getColor(getContext(),
                state == PromoCodeState.VALID ? R.color.colorAccent : R.color.colorError));
        mStatus.setVisibility(VISIBLE);
    }

    public void clearState() {
        mStatus.setText("");
        // GONE removes the status line from the layout, so it takes no space until the next
        // setState.
        mStatus.setVisibility(GONE);
    }
}
