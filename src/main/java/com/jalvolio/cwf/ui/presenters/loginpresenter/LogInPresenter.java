/*
 * Drives the login screen: logIn sends the credentials through the repository, checks the
 * authorization reply, stores tokens and profile fields in Prefs, fetches the user and sandbox
 * data, and hands the view a MyPreviousUser. The chain runs on an io thread and reports to the
 * view on the main thread. Before success the button moves from progress to finish. Every failure
 * lands in showError. It either wipes the local database and retries with the stored request,
 * requests a password reset for an unconfirmed user, or passes the error to the view.
 */
package com.jalvolio.cwf.ui.presenters.loginpresenter;

import android.text.TextUtils;

import com.jalvolio.cwf.content.impl.external.data.UpdateUserInfo;
import com.jalvolio.cwf.content.impl.local.DataRepository;
import com.jalvolio.cwf.converters.NetworkModelConverter;
import com.jalvolio.cwf.models.internal_models.ButtonStateEnum;
import com.jalvolio.cwf.models.internal_models.MyPreviousUser;
import com.jalvolio.cwf.models.network_models.AuthorizationLogIn;
import com.jalvolio.cwf.models.network_models.ForgotPasswordRequestModel;
import com.jalvolio.cwf.models.network_models.GetUsersModel;
import com.jalvolio.cwf.models.network_models.LogInRequestBody;
import com.jalvolio.cwf.mvp.MvpBasePresenter;
import com.jalvolio.cwf.storage.Prefs;
import com.jalvolio.cwf.util.App;
import com.jalvolio.cwf.util.AppVersionUtils;
import com.jalvolio.cwf.util.SystemUtils;
import com.jalvolio.cwf.util.api_interfaces.Api;
import com.jalvolio.cwf.util.custom_exceptions.RXNetworkException;
import com.jalvolio.cwf.util.custom_exceptions.ReloginException;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import javax.inject.Inject;

public class LogInPresenter extends MvpBasePresenter<LogInView> {

    /**
     * Matched as a substring of the error message; a hit makes showError clear and remove the
     * database and then repeat the login.
     */
    private static final String NO_SUCH_COLUMN = "no such column";
    /**
     * Compared exactly with the error code inside an RXNetworkException to choose the
     * password-reset path.
     */
    private static final String USER_NOT_CONFIRMED = "UserNotConfirmedException";
    /**
     * Last request passed to logIn, kept so showError can resend it after rebuilding the database.
     */
    private LogInRequestBody signIn;
    /**
     * Email of that request, used by checkAuthLogin for ReloginException and by the password-reset
     * request.
     */
    private String mUserEmail;

    @Inject
    Api mApi;

    @Inject
    DataRepository mDataRepository;

    @Inject
    DataRepository mRepository;

    @Inject
    Prefs mPrefs;

    /**
     * Holds the login and password-reset subscriptions; nothing in this class clears or disposes
     * it.
     */
    private CompositeDisposable mDisposable = new CompositeDisposable();

    public LogInPresenter() {
        App.getApp().getApplicationComponent().inject(this);
    }

    public void init() {
        mPrefs.setSessionToken("");
        mPrefs.setAccessToken("");
        mPrefs.setRefreshToken("");
        mPrefs.setPreviousController("MyAccountFragment");
    }

    public void logIn(LogInRequestBody signIn) {

        // Both are stored before subscribing so that showError, which runs later, sees this
        // request and email.
        this.signIn = signIn;
        this.mUserEmail = signIn.getUserEmail();
        mDisposable.add(
                mDataRepository.loginUser(signIn)
                        .flatMap(this::checkAuthLogin)
                        .map(model -> {
                            // Profile fields are written only when the reply carries an email;
                            // with an empty one the earlier Prefs values stay.
                            if (!TextUtils.isEmpty(model.getData().getEmail())) {
                                mPrefs.setUserId(model.getData().getUserId());
                                mPrefs.setUserEmail(model.getData().getEmail());
                                mPrefs.setClientId(model.getData().getClientId());
                                mPrefs.setFirstName(model.getData().getFirstName());
                                mPrefs.setLastName(model.getData().getLastName());
                            }
                            return model;
                        })
                        .flatMapSingle(model -> mRepository.fetchSandBox(model, mApi))
                        .map(model -> {
                            mDataRepository.updateHistory(model);
                            return model;
                        })
                        .map(this::checkGetUsersModel)
                        .compose(bindUntilDestroy())
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .flatMapSingle(user -> {
                            sendActionToView(view -> view.setButtonState(ButtonStateEnum.STATE_FINISH));
                            // The user is held until the Single from SystemUtils.singleTimerCreate
                            // emits, so the finish state is visible before success is called; the
                            // timer's own value is dropped.
                            return SystemUtils.singleTimerCreate().map(l -> user);
                        })
                        .doOnSubscribe(disposable -> sendActionToView(view -> view.setButtonState(ButtonStateEnum.STATE_PROGRESS)))
                        .subscribe(user -> sendActionToView(view -> view.success(user)), this::showError));
    }

    /**
     * Runs NetworkModelConverter's check first; an exception from it, or the ReloginException
     * below, ends the chain in showError.
     */
    private Observable<GetUsersModel> checkAuthLogin(AuthorizationLogIn authorizationLogIn) throws Exception {
        NetworkModelConverter.checkAuthorizationLogIn(authorizationLogIn);
        // A challenge needs both a challenge name and a session; if either is empty the reply is
        // treated as a finished sign-in and its tokens are read.
        if (!TextUtils.isEmpty(authorizationLogIn.getData().getChallengeName()) && !TextUtils.isEmpty(authorizationLogIn.getData().getSession())) {
            throw new ReloginException(authorizationLogIn.getData().getChallengeName(), authorizationLogIn.getData().getSession(), mUserEmail);
        } else {
            mPrefs.setSessionToken(authorizationLogIn.getData().getAuthenticationResult().getIdToken());
            mPrefs.setRefreshToken(authorizationLogIn.getData().getAuthenticationResult().getRefreshToken());
            mPrefs.setAccessToken(authorizationLogIn.getData().getAuthenticationResult().getAccessToken());
            // Records the running app version together with the new tokens.
            mPrefs.setPreviewVersionApp(AppVersionUtils.getAppVersion(App.getApp()));
            // Switches the chain to the user fetch; the AuthorizationLogIn itself goes no further.
            return mDataRepository.getUser();
        }

    }

    /**
     * isNewUser only selects the flag; the user id is the same in both cases.
     */
    private MyPreviousUser checkGetUsersModel(GetUsersModel getUsersModel) {
        String userId = getUsersModel.getData().getUserId();
        new UpdateUserInfo().updateUserInfo(getUsersModel);
        return getUsersModel.getData().isNewUser()
                ? new MyPreviousUser(true, userId)
                : new MyPreviousUser(false, userId);
    }

    private void showError(Throwable throwable) {
        // A null message skips this branch. On a match the database is cleared and removed and
        // logIn runs again with the saved request, so neither failed nor a dialog reaches the view
        // here.
        if (throwable.getMessage() != null && throwable.getMessage().contains(NO_SUCH_COLUMN)) {
            mRepository.clearAllDbData();
            mRepository.removeDB();
            logIn(signIn);
        } else {
            if (throwable instanceof RXNetworkException) {
                // Only this exact code triggers a reset request for the saved email; every other
                // network error goes to failed.
                if (((RXNetworkException) throwable).getErrorModel().getErrorDetailDataModel().getCode().equals(USER_NOT_CONFIRMED)) {
                    // Success and failure of the reset request both show the same dialog; the
                    // progress button state set at subscription is not changed again here.
                    mDisposable.add(
                            mRepository.restorePassword(new ForgotPasswordRequestModel(mUserEmail))
                                    .compose(bindUntilDestroy())
                                    .subscribeOn(Schedulers.io())
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .doOnSubscribe(disposable -> sendActionToView(view -> view.setButtonState(ButtonStateEnum.STATE_PROGRESS)))
                                    .subscribe(raw -> sendActionToView(LogInView::showDialog), throwable1 -> sendActionToView(LogInView::showDialog)));
                } else {
                    sendActionToView(view -> view.failed(throwable));
                }
            } else {
                sendActionToView(view -> view.failed(throwable));
            }
        }
    }

}
