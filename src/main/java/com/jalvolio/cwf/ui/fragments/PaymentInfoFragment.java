/*
 * Card entry form that mirrors each field into an injected CreditCardInfo as the user types and
 * blocks copy and paste on every field. It checks the raw field text when submit is tapped, and
 * only valid input reaches a PaymentInfoPresenter. The presenter is created and bound by hand with
 * the view and unbound when the view goes. Its callbacks go on to the host activity through
 * PaymentInterface. The host must implement that interface and must supply the card status before
 * the form is used.
 */
package com.jalvolio.cwf.ui.fragments;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.jalvolio.cwf.R;
import com.jalvolio.cwf.models.internal_models.ButtonStateEnum;
import com.jalvolio.cwf.models.network_models.CreditCardInfo;
import com.jalvolio.cwf.ui.presenters.PaymentInfoPresenter;
import com.jalvolio.cwf.ui.presenters.views.PaymentInfoView;
import com.jalvolio.cwf.ui.presenters.views.PaymentInterface;
import com.jalvolio.cwf.util.AppConstants;
import com.jalvolio.cwf.util.CopyPasteListenerPaymentEdit;
import com.jalvolio.cwf.util.custom_views.MainButton;

import javax.inject.Inject;

/**
 * The card form. Every edit goes straight into the shared CreditCardInfo, so the activity can tell
 * unsaved input apart when the screen is closed.
 */
public class PaymentInfoFragment extends BaseFragment implements PaymentInfoView {

    /**
     * Shared with the host through injection; each field's watcher writes into it.
     */
    @Inject
    CreditCardInfo mCreditCardInfo;
    /**
     * Set as the selection and insertion action-mode callback on every field by input().
     */
    @Inject
    CopyPasteListenerPaymentEdit mEditDisabler;

    private PaymentInfoPresenter mPresenter;
    private PaymentInterface mPaymentInterface;
    private EditText mCardNumber;
    private EditText mCardName;
    private EditText mExpiry;
    private EditText mCvv;
    private EditText mZipCode;
    private MainButton mSubmitButton;

    public static PaymentInfoFragment newInstance() {
        return new PaymentInfoFragment();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Must run before the input calls below, which read both injected fields.
        getComponent().inject(this);
        // A host that does not implement PaymentInterface fails here with a ClassCastException.
        mPaymentInterface = (PaymentInterface) getActivity();
        mPresenter = new PaymentInfoPresenter();
        mPresenter.bindView(this);
        // The card status is passed to the presenter before the user can press submit.
        mPresenter.setCardStatus(mPaymentInterface.getCardStatus());

        // The number is stored without spaces, so a typed "4111 1111" is saved as "41111111".
        mCardNumber = input(view, R.id.payment_card_number, text -> mCreditCardInfo.setCreditCardNumber(text.replaceAll(AppConstants.DELETE_SPACES_REGEX, "")));
        mCardName = input(view, R.id.payment_card_name, text -> mCreditCardInfo.setCreditCardName(text.trim()));
        mExpiry = input(view, R.id.payment_card_expiry, text -> {
            // "MM/YY": the month is what the year pattern leaves, the year what the month pattern leaves.
            mCreditCardInfo.setFullData(text);
            mCreditCardInfo.setCreditMonth(text.replaceAll(AppConstants.YEAR_REGEX, ""));
            mCreditCardInfo.setCreditYear(text.replaceAll(AppConstants.MONTH_REGEX, ""));
        });
        mCvv = input(view, R.id.payment_card_cvv, text -> mCreditCardInfo.setCreditCvv(text.trim()));
        mZipCode = input(view, R.id.payment_card_zip, text -> mCreditCardInfo.setCreditZipCode(text.trim()));

        mSubmitButton = view.findViewById(R.id.payment_card_submit);
        mSubmitButton.setText(getString(R.string.text_save_card));
        mSubmitButton.setOnClickListener(v -> submit());
    }

    @Override
    public void onDestroyView() {
        // Unbinding before super stops the presenter from calling back into views that are being
        // torn down.
        mPresenter.unbindView();
        super.onDestroyView();
    }

    /**
     * One-method callback, so each field's handling fits in a lambda.
     */
    private interface OnInput {
        void onInput(String text);
    }

    private EditText input(View view, int id, OnInput onInput) {
        EditText editText = view.findViewById(id);
        // With both action-mode callbacks set and long-press off, the cut, copy and paste menus
        // cannot be reached on these fields.
        editText.setCustomSelectionActionModeCallback(mEditDisabler);
        editText.setCustomInsertionActionModeCallback(mEditDisabler);
        editText.setLongClickable(false);
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs after every change, so CreditCardInfo always holds the current text,
                // partial input included.
                onInput.onInput(s.toString());
            }
        });
        return editText;
    }

    /**
     * The number and CVV hold digits only, and the expiry reads as MM/YY with a real month.
     */
    private void submit() {
        // Validation reads the widgets again rather than trusting CreditCardInfo.
        String number = mCardNumber.getText().toString().replaceAll(AppConstants.DELETE_SPACES_REGEX, "");
        String expiry = mExpiry.getText().toString().trim();
        String month = expiry.replaceAll(AppConstants.YEAR_REGEX, "");
        String year = expiry.replaceAll(AppConstants.MONTH_REGEX, "");
        // Because && short-circuits, parseInt only runs after both parts have passed the digit
        // pattern. A month of "00" or "13" still fails the range check.
        boolean isExpiryValid = expiry.length() == AppConstants.CARD_YEAR_MONTH_SIZE
                && month.matches(AppConstants.CARD_NUMBER_REGEX) && year.matches(AppConstants.CARD_NUMBER_REGEX)
                && Integer.parseInt(month) >= 1 && Integer.parseInt(month) <= 12;
        // Any single bad field gives one generic popup and keeps the presenter from being called.
        if (!number.matches(AppConstants.CARD_NUMBER_REGEX) || mCardName.getText().toString().trim().isEmpty()
                || !isExpiryValid || !mCvv.getText().toString().trim().matches(AppConstants.CARD_NUMBER_REGEX)
                || mZipCode.getText().toString().trim().isEmpty()) {
            showPopUp(getString(R.string.text_card_form_error), true);
            return;
        }
        mPresenter.onSubmitClick();
    }

    @Override
    public void setButtonState(ButtonStateEnum state) {
        mSubmitButton.setButtonState(state);
    }

    @Override
    public void openTutorialActivity() {
        mPaymentInterface.openTutorialActivity();
    }

    @Override
    public void openWashActivity() {
        // Despite the name, this closes the form with a result for the calling activity.
        mPaymentInterface.closeActivityWithResult();
    }

    @Override
    public void updateCardInfo(String cardMask) {
        mPaymentInterface.updateCardInfo(cardMask);
    }

    @Override
    public void showSuccessCardUpdateMessage() {
        mPaymentInterface.showSuccessCardUpdateMessage();
    }

    @Override
    public void showError() {
        showPopUp(getString(R.string.text_not_parse_error), true);
    }

    @Override
    int getFragmentLayout() {
        return R.layout.fragment_payment_card_form;
    }
}
