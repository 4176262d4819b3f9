package com.jalvolio.cwf.ui.presenters.views;

import com.jalvolio.cwf.models.internal_models.PlansBundle;
import com.jalvolio.cwf.mvp.MvpView;

import java.util.List;

/**
 * The plans page of a wash: its subscription plans, and the cancel progress of a plan row.
 */
public interface PlansView extends MvpView {

    void createEmptyPlans();

    void setSubscriptionPlans(List<PlansBundle> plans);

    void thankYouScreenOpen(String carWashName);

    void showPopUp(String message, boolean isError);

    void showConnectionError();

    void showError(Throwable error);

    void cancelBtnProgressState(int position, boolean isShown);
}
