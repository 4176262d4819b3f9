package com.jalvolio.cwf.mvp;

/**
 * A view of the app's own presenters (MvpBasePresenter), which hold it only while it is bound.
 */
public interface MvpView {
}
