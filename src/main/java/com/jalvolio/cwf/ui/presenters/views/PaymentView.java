package com.jalvolio.cwf.ui.presenters.views;

import com.jalvolio.cwf.mvp.MvpView;
import com.jalvolio.cwf.ui.fragments.BaseFragment;

/**
 * Commands from PaymentPresenter to the payment screen.
 */
public interface PaymentView extends MvpView {

    void openFragment(BaseFragment fragment);

    void showCloseDialog();

    void openTutorialActivity();

    void closeActivity();
}
