/*
 * Sends a password change for the stored access token and moves the view's button through progress
 * and finish, or back to its normal state on failure, then reports success or the error to
 * ChangePasswordView.
 */
package com.jalvolio.cwf.ui.presenters;

import com.jalvolio.cwf.content.impl.local.DataRepository;
import com.jalvolio.cwf.models.internal_models.ButtonStateEnum;
import com.jalvolio.cwf.models.network_models.ChangePasswordModel;
import com.jalvolio.cwf.mvp.MvpBasePresenter;
import com.jalvolio.cwf.storage.Prefs;
import com.jalvolio.cwf.ui.presenters.views.ChangePasswordView;
import com.jalvolio.cwf.util.App;
import com.jalvolio.cwf.util.SystemUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import javax.annotation.Nonnull;
import javax.inject.Inject;

public class ChangePasswordPresenter extends MvpBasePresenter<ChangePasswordView> {

    @Inject
    DataRepository mRepository;
    @Inject
    Prefs mPrefs;

    public ChangePasswordPresenter() {
        App.getApp().getApplicationComponent().inject(this);
    }

    /**
     * Both passwords are trimmed before sending, so leading or trailing spaces never reach the
     * server; the model takes the new password before the old one.
     */
    public void newPasswordSend(@Nonnull CharSequence oldPassword, @Nonnull CharSequence newPassword) {
        mRepository.changePassword(new ChangePasswordModel(mPrefs.getAccessToken(), newPassword.toString().trim(), oldPassword.toString().trim()))
                .compose(bindUntilDestroy())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .flatMapSingle(o -> {
                    getView().setButtonState(ButtonStateEnum.STATE_FINISH);
                    // Holds each response until the timer from SystemUtils.singleTimerCreate
                    // emits, so the finished button state is on screen before success is reported;
                    // the timer's value is discarded and the original response is passed on.
                    return SystemUtils.singleTimerCreate().map(l -> o);
                })
                .doOnSubscribe(disposable -> getView().setButtonState(ButtonStateEnum.STATE_PROGRESS))
                .doOnNext(o -> getView().setButtonState(ButtonStateEnum.STATE_FINISH))
                .doOnError(e -> getView().setButtonState(ButtonStateEnum.STATE_BUTTON))
                .subscribe(this::isAuthorized, this::userError);
    }

    private void userError(Throwable throwable) {
        getView().failed(throwable);
    }

    private void isAuthorized(Object response) {
        getView().success();
    }

}
