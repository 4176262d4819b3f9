/*
 * Repeats a registration request and reports its outcome to the view, wrapped in a loading state.
 */
package com.jalvolio.cwf.ui.presenters;

import com.jalvolio.cwf.content.impl.local.DataRepository;
import com.jalvolio.cwf.models.network_models.SignOnRequestBody;
import com.jalvolio.cwf.mvp.MvpBasePresenter;
import com.jalvolio.cwf.ui.presenters.views.SignUpThankYouScreenView;
import com.jalvolio.cwf.util.App;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import javax.inject.Inject;

/**
 * Sends the same registration again, which makes the server resend the confirmation e-mail.
 */
public class SignUpThankYouScreenPresenter extends MvpBasePresenter<SignUpThankYouScreenView> {

    @Inject
    DataRepository mRepository;

    public SignUpThankYouScreenPresenter() {
        // Injection runs in the constructor, so mRepository is set before signUp can be called.
        App.getApp().getApplicationComponent().inject(this);
    }

    /**
     * The request runs on the io scheduler and is disposed when the presenter is destroyed.
     * showLoading comes at subscription and hideLoading after success, error or disposal, so every
     * path ends with the loading hidden.
     */
    public void signUp(SignOnRequestBody body) {
        mRepository.registerUser(body)
                .compose(bindUntilDestroy())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(disposable -> sendActionToView(SignUpThankYouScreenView::showLoading))
                .doFinally(() -> sendActionToView(SignUpThankYouScreenView::hideLoading))
                .subscribe(info -> sendActionToView(view -> view.onSuccess(info)),
                        throwable -> sendActionToView(view -> view.failed(throwable)));
    }
}
