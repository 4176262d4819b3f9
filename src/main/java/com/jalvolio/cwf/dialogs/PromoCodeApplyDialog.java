/*
 * Builds the promo code dialog from a PromoCodeApplyModel given to newInstance and reports user
 * actions through three optional listeners, which the caller chains on before the dialog is shown.
 * onCreateView picks one branch from the model's type, and the caller then drives the visible
 * progress and code state through setButtonState and promoCodeNewState. The model and listeners
 * are kept only in fields, not in the fragment arguments.
 */
package com.jalvolio.cwf.dialogs;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.jalvolio.cwf.R;
import com.jalvolio.cwf.enums.PromoCodeApplyDialogType;
import com.jalvolio.cwf.models.internal_models.ButtonStateEnum;
import com.jalvolio.cwf.models.internal_models.PromoCodeApplyModel;
import com.jalvolio.cwf.util.custom_views.MainButton;
import com.jalvolio.cwf.util.custom_views.PromoCodeInput;

/**
 * The checkout's promo code dialog, one step per model type: CODE_INPUT and CHANGE_DISCOUNT take a
 * code and check it (CHANGE_DISCOUNT can also remove the applied one); DOLLAR and PERCENT show a
 * valid code's discount to apply; FIXED_TERM_INFO tells for how many months a plan's discount
 * lasts before it is applied.
 */
public class PromoCodeApplyDialog extends DialogFragment {

    public interface CheckPromoCodeListener {
        void onCheck(String code);
    }

    public interface ApplyPromoCodeListener {
        void onApply();
    }

    public interface RemovePromoCodeListener {
        void onRemove();
    }

    /**
     * Set only by newInstance; a null model makes the dialog fall back to plain code entry.
     */
    private PromoCodeApplyModel mModel;
    private CheckPromoCodeListener mCheckListener;
    private ApplyPromoCodeListener mApplyListener;
    private RemovePromoCodeListener mRemoveListener;
    /**
     * Both view fields stay null until onCreateView runs, so the two state setters below quietly
     * ignore calls made before then.
     */
    private MainButton mButton;
    private PromoCodeInput mInput;

    public static PromoCodeApplyDialog newInstance(PromoCodeApplyModel model) {
        PromoCodeApplyDialog dialog = new PromoCodeApplyDialog();
        dialog.mModel = model;
        return dialog;
    }

    public PromoCodeApplyDialog setCheckPromoCodeListener(CheckPromoCodeListener listener) {
        mCheckListener = listener;
        return this;
    }

    public PromoCodeApplyDialog setApplyPromoCodeListener(ApplyPromoCodeListener listener) {
        mApplyListener = listener;
        return this;
    }

    /**
     * Must be called before the view is created, because onCreateView shows the remove link only
     * when this listener is already set and the type is CHANGE_DISCOUNT.
     */
    public PromoCodeApplyDialog setRemovePromoCodeListener(RemovePromoCodeListener listener) {
        mRemoveListener = listener;
        return this;
    }

    public void setButtonState(ButtonStateEnum state) {
        if (mButton != null) mButton.setButtonState(state);
    }

    public void promoCodeNewState(PromoCodeInput.PromoCodeState state) {
        if (mInput != null) mInput.setState(state);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_promo_code_apply, container, false);
        mInput = view.findViewById(R.id.promo_code_apply_input);
        mButton = view.findViewById(R.id.promo_code_apply_btn);
        TextView title = view.findViewById(R.id.promo_code_apply_title);
        TextView message = view.findViewById(R.id.promo_code_apply_message);
        TextView remove = view.findViewById(R.id.promo_code_apply_remove);
        view.findViewById(R.id.promo_code_apply_close).setOnClickListener(v -> dismiss());
        // The input and the message share one layout, and the type decides which one is visible:
        // the input for CODE_INPUT and CHANGE_DISCOUNT, the message otherwise.
        PromoCodeApplyDialogType type = mModel == null ? PromoCodeApplyDialogType.CODE_INPUT : mModel.getType();
        boolean input = type == PromoCodeApplyDialogType.CODE_INPUT || type == PromoCodeApplyDialogType.CHANGE_DISCOUNT;
        mInput.setVisibility(input ? View.VISIBLE : View.GONE);
        message.setVisibility(input ? View.GONE : View.VISIBLE);
        remove.setVisibility(type == PromoCodeApplyDialogType.CHANGE_DISCOUNT && mRemoveListener != null ? View.VISIBLE : View.GONE);
        if (input) {
            // CHANGE_DISCOUNT puts the applied code from the model into the title.
            title.setText(type == PromoCodeApplyDialogType.CHANGE_DISCOUNT
                    ? getString(R.string.text_promo_code_change, mModel.getPromoCode()) : getString(R.string.text_promo_code_enter));
            mInput.setCheckListener(this::check);
            // Any edit clears the state left by the previous check, so an old result does not stay
            // on a new code.
            mInput.setChangeListener(() -> mInput.clearState());
            mButton.setOnClickListener(v -> {
                // An empty code is ignored, so the button forwards only a non-empty code to the
                // check listener.
                if (!mInput.getCode().isEmpty()) check(mInput.getCode());
            });
            // Reachable only while the link is visible, and the link is visible only when a remove
            // listener is set.
            remove.setOnClickListener(v -> mRemoveListener.onRemove());
        } else {
            title.setText(mModel.getTitle());
            if (type == PromoCodeApplyDialogType.FIXED_TERM_INFO) {
                message.setText(getString(R.string.text_promo_code_fixed_term, mModel.getPersistence()));
            } else {
                // Any message type other than FIXED_TERM_INFO and DOLLAR gets the percent text,
                // filled with the discount value and the campaign description.
                message.setText(getString(type == PromoCodeApplyDialogType.DOLLAR
                                ? R.string.text_promo_code_dollar : R.string.text_promo_code_percent,
                        String.valueOf(mModel.getDiscountValue()), mModel.getDescription()));
            }
            mButton.setOnClickListener(v -> {
                if (mApplyListener != null) mApplyListener.onApply();
            });
        }
        return view;
    }

    /**
     * Forwards to the check listener when one is set; with no listener set, checking does nothing.
     */
    private void check(String code) {
        if (mCheckListener != null) mCheckListener.onCheck(code);
    }
}
