/*
 * View contract: loading is shown and hidden around a request that ends with authorization info or
 * a failure.
 */
package com.jalvolio.cwf.ui.presenters.views;

import com.jalvolio.cwf.models.network_models.AuthorizationInfo;
import com.jalvolio.cwf.mvp.MvpView;

public interface SignUpThankYouScreenView extends MvpView {

    void onSuccess(AuthorizationInfo info);

    void showLoading();

    void hideLoading();

    void failed(Throwable throwable);
}
