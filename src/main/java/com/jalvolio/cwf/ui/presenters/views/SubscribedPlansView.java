package com.jalvolio.cwf.ui.presenters.views;

import com.jalvolio.cwf.mvp.MvpView;

import java.util.List;

/**
 * The plans the user is subscribed to, and the cancel progress of one plan row.
 */
public interface SubscribedPlansView extends MvpView {

    void showSubscriptions(List plans);

    void showError();

    void updateCancelProgressState(boolean isShown);
}
