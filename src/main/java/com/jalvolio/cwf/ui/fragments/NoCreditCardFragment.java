/*
 * Shows the payment screen for a user with no card. When the add-card button is pressed, it
 * replaces itself in the host activity's payment_fragment_container with a new
 * PaymentInfoFragment. onViewCreated binds the button and casts the host activity to
 * PaymentInfoActivity, so the fragment must be hosted there.
 */
package com.jalvolio.cwf.ui.fragments;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.jalvolio.cwf.R;
import com.jalvolio.cwf.ui.activities.PaymentInfoActivity;
import com.jalvolio.cwf.ui.presenters.views.PaymentInterface;
import com.jalvolio.cwf.util.custom_views.MainButton;

public class NoCreditCardFragment extends BaseFragment {
    @BindView(R.id.payment_add_credit_card_btn)
    MainButton mAddCardButton;

    private PaymentInterface mPaymentInterface;

    public static NoCreditCardFragment newInstance(){
        return new NoCreditCardFragment();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);
        // This cast throws ClassCastException if the fragment is attached to any activity other
        // than PaymentInfoActivity.
        mPaymentInterface = (PaymentInfoActivity)getActivity();
    }

    @OnClick(R.id.payment_add_credit_card_btn)
    public void buttonClick(){
        PaymentInfoFragment fragment = new PaymentInfoFragment();
        // commitAllowingStateLoss lets the replacement go through even after the activity has
        // saved its state. The trade-off is that the change can be lost if the activity is later
        // restored from that saved state.
        getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.payment_fragment_container, fragment, fragment.TAG)
                .commitAllowingStateLoss();
    }

    @Override
    int getFragmentLayout() {
        return R.layout.fragment_payment_no_card;
    }
}
