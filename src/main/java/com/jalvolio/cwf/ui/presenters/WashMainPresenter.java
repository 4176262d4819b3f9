/*
 * Main-screen presenter. It keeps the shared user location current, reacts to catalogue changes by
 * looking for the nearest-wash dialog, validates scanned or typed codes for the two pin-pad types,
 * and fetches plan codes at the nearest wash. It also implements the code sheet callbacks and the
 * sheet's back button, mostly by forwarding to the view state. All subscriptions collect in one
 * CompositeDisposable that onDestroy clears, and two flags keep the bus and dialog subscriptions
 * from being made twice.
 */
package com.jalvolio.cwf.ui.presenters;

import android.location.Location;
import android.util.Pair;
import android.view.View;

import com.jalvolio.cwf.content.data.UserWashesData;
import com.jalvolio.cwf.content.impl.local.DataRepository;
import com.jalvolio.cwf.content.impl.local.NearestWashInteractor;
import com.jalvolio.cwf.enums.LocationDisplayEnum;
import com.jalvolio.cwf.enums.PinPadFourCodeStatusEnum;
import com.jalvolio.cwf.models.internal_models.MyLocation;
import com.jalvolio.cwf.models.internal_models.WashDetailsDataInternal;
import com.jalvolio.cwf.models.network_models.MessageResponse;
import com.jalvolio.cwf.models.network_models.NWQrValidatorRequest;
import com.jalvolio.cwf.models.network_models.NWSubscriptionCodeRequest;
import com.jalvolio.cwf.models.network_models.NWTransactResponse;
import com.jalvolio.cwf.storage.Prefs;
import com.jalvolio.cwf.ui.custom_views.BottomSheetLayout;
import com.jalvolio.cwf.util.App;
import com.jalvolio.cwf.util.SandBoxBus;
import com.jalvolio.cwf.util.api_interfaces.Api;
import com.jalvolio.cwf.util.custom_exceptions.RXNetworkException;
import com.jalvolio.cwf.util.events.GetNearestWash;
import com.jalvolio.cwf.util.events.UnsubscribeFromCodes;
import com.jalvolio.cwf.util.trackers.LocationTracker;
import com.jalvolio.cwf.util.validators.CameraCodeValidator;
import com.jalvolio.cwf.util.validators.CountWashesPerMonth;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.util.List;

import javax.inject.Inject;

import moxy.MvpPresenter;

import org.greenrobot.eventbus.EventBus;

/**
 * Main screen: catalogue sync, nearest-wash dialog, location, server messages and the code sheet
 * with its camera scanner.
 */
public class WashMainPresenter extends MvpPresenter<WashViewCamera> implements PopUpBind, BottomSheetLayout.OnBackButtonListener {
    public static final String TAG = "WashMainPresenter";
    /**
     * Holds every subscription this presenter makes, from onFirstViewAttach until onDestroy.
     */
    private final CompositeDisposable mDisposable = new CompositeDisposable();
    @Inject
    DataRepository mRepository;
    @Inject
    Api mApi;
    @Inject
    Prefs mPrefs;
    @Inject
    NearestWashInteractor mNearestWashInteractor;
    @Inject
    GetNearestWash mGetNearestWash;
    @Inject
    SandBoxBus mSandBoxBus;
    @Inject
    LocationTracker mTracker;
    /**
     * Written by locationChecker and read by getSubscriptionCode for the request's coordinates.
     */
    @Inject
    Location mUserLocation;
    @Inject
    EventBus mEventBus;
    /**
     * Set on the first call and never reset, so later calls, such as from a recreated activity,
     * add no second subscription.
     */
    private boolean mSandBoxSubscribed;
    /**
     * The same guard for the nearest-wash dialog stream.
     */
    private boolean mDialogSubscribed;

    public WashMainPresenter() {
        App.getApp().getApplicationComponent().inject(this);
    }

    /**
     * Keeps the shared user location up to date; fixes with an error status are ignored.
     */
    @Override
    protected void onFirstViewAttach() {
        super.onFirstViewAttach();
        // There is no observeOn here, so locationChecker runs on whatever thread the tracker emits
        // on.
        mDisposable.add(mTracker.subjectLocation()
                .subscribe(this::locationChecker, Throwable::printStackTrace));
    }

    /**
     * Each catalogue change looks for the nearest usable wash again. The presenter outlives a
     * recreated activity, so it subscribes once.
     */
    public void sandBoxSubscribe() {
        if (mSandBoxSubscribed) {
            return;
        }
        mSandBoxSubscribed = true;
        // Each bus item, whatever its value, starts a new dialog lookup.
        mDisposable.add(mSandBoxBus.getPublishSubject()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(changed -> initWashDialog(), throwable -> getViewState().showError(throwable)));
    }

    public void getNearestWashDialog() {
        if (mDialogSubscribed) {
            return;
        }
        mDialogSubscribed = true;
        mDisposable.add(mNearestWashInteractor.getNearestWashDialogPublishSubject()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(dialog -> getViewState().openNearestWashDialog(dialog), Throwable::printStackTrace));
    }

    /**
     * After the first log-in the dialog is looked for at once, not only on the next change.
     */
    public void getFirstNearestWashDialog() {
        // The dialog stream is subscribed before the lookup starts, so a dialog the lookup emits
        // already has a subscriber. This call does nothing if that subscription already exists.
        getNearestWashDialog();
        initWashDialog();
    }

    /**
     * Opened from the service's "wash available" notification: the nearest-wash dialog shows again.
     */
    public void showLastWashDialog() {
        initWashDialog();
    }

    private void initWashDialog() {
        // The result itself is ignored. A dialog arrives only through the stream subscribed in
        // getNearestWashDialog, so without that subscription nothing is shown.
        mDisposable.add(mNearestWashInteractor.initWashDialog()
                .subscribe(o -> {
                }, Throwable::printStackTrace));
    }

    /**
     * Pull-to-refresh: delta sync of the catalogue; a change is announced on the sandbox bus and the
     * wash tab is checked against the nearest wash.
     */
    public void refreshData() {
        mDisposable.add(mRepository.updateSandBox(mApi)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(changed -> {
                    // Refreshing stops before the bus is told. A change published here also
                    // reaches the dialog lookup through sandBoxSubscribe when that is subscribed.
                    getViewState().stopRefreshing(false);
                    if (changed) {
                        mSandBoxBus.getPublishSubject().onNext(true);
                    }
                    // Runs after every successful sync, whether or not anything changed.
                    checkCurrentWash();
                }, throwable -> {
                    // A failed sync stops refreshing with true and shows the error; no wash check
                    // follows.
                    getViewState().stopRefreshing(true);
                    getViewState().showError(throwable);
                }));
    }

    /**
     * Shows the wash screen that matches the nearest wash, unless it is already shown.
     */
    private void checkCurrentWash() {
        // Only the first nearest wash is used: with subscription info it names
        // MonthlyPassFragment, otherwise WashNowFragment.
        mDisposable.add(mGetNearestWash.getNearestWash()
                .take(1)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(wash -> getViewState().checkCurrentWashTheSameState(
                        wash.getSubscriptionInfo() != null ? "MonthlyPassFragment" : "WashNowFragment"),
                        Throwable::printStackTrace));
    }

    /**
     * Restarts the tracker; its fixes are followed from the first attach.
     */
    public void requestMyLocation() {
        mTracker.restartLocationTracker(TAG, false);
    }

    private void locationChecker(MyLocation myLocation) {
        if (!myLocation.isErrorStatus()) {
            mUserLocation.setLatitude(myLocation.getLatitude());
            mUserLocation.setLongitude(myLocation.getLongtitude());
        }
    }

    /**
     * Pin-pad one, codes list: any of the grouped transactions identifies the code.
     */
    public void setScanResult(String scanResult, List<String> transactionIds) {
        // A null or empty list sends no transaction id; otherwise the first id is used, so [t1,
        // t2] sends t1.
        setScanResult(scanResult, transactionIds == null || transactionIds.isEmpty() ? null : transactionIds.get(0));
    }

    public void setScanResult(String scanResult, String transactionId) {
        try {
            // Building the request can throw IOException. In that case no request is sent, and the
            // view shows the pin-pad scan message instead.
            NWQrValidatorRequest request = CameraCodeValidator.createRequestCamera(scanResult, transactionId, mPrefs.getClientId());
            // Both outcomes dismiss the pop-up and hide the progress before the result reaches
            // onSuccess or onError.
            mDisposable.add(mRepository.checkQrScanner(request)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnSuccess(response -> {
                        getViewState().dismissPopUpMessage();
                        getViewState().hideProgressDialog();
                    })
                    .doOnError(throwable -> {
                        getViewState().dismissPopUpMessage();
                        getViewState().hideProgressDialog();
                    })
                    .subscribe(response -> getViewState().onSuccess(response), throwable -> getViewState().onError(throwable)));
        } catch (IOException e) {
            e.printStackTrace();
            getViewState().setScanMessagePinPad(true);
        }
    }

    public void setScanCodesResultResultPinFour(String scanResult, List<String> transactionIds) {
        // Chooses the id the same way as setScanResult: null or empty gives no id, otherwise the
        // first.
        setScanResultResultPinFour(scanResult, transactionIds == null || transactionIds.isEmpty() ? null : transactionIds.get(0));
    }

    /**
     * Pin-pad four: a code activated at this station is removed locally; another station, or an
     * error code from the server, goes to the confirmation screen with its status.
     */
    public void setScanResultResultPinFour(String scanResult, String transactionId) {
        try {
            NWQrValidatorRequest request = CameraCodeValidator.createRequestCamera(scanResult, transactionId, mPrefs.getClientId());
            mDisposable.add(mRepository.checkQrScanner(request)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(response -> {
                        // Success needs all three: response data, the same QR type the request
                        // had, and a non-zero activated date. Anything else, including missing
                        // data, opens confirmation with WRONG_LOCATION.
                        if (response.getData() != null && request.getQrType().equals(response.getData().getQrType())
                                && response.getData().getActivatedDate() != 0L) {
                            // Without a transaction id no local row is deleted, but the success
                            // screen still opens.
                            if (transactionId != null) {
                                mRepository.deleteByTransactionId(transactionId);
                            }
                            getViewState().onSuccessPinPadFour(response, scanResult);
                        } else {
                            getViewState().openConfirmWashActivity(PinPadFourCodeStatusEnum.WRONG_LOCATION, scanResult);
                        }
                    }, throwable -> isPinFourError(throwable, scanResult)));
        } catch (IOException e) {
            e.printStackTrace();
            getViewState().setScanMessagePinPad(true);
        }
    }

    private void isPinFourError(Throwable throwable, String scanResult) {
        // Only a network error carrying an error detail code becomes a status screen;
        // PinPadFourCodeStatusEnum.getValue maps that code.
        if (throwable instanceof RXNetworkException) {
            try {
                PinPadFourCodeStatusEnum status = PinPadFourCodeStatusEnum.getValue(((RXNetworkException) throwable)
                        .getErrorModel().getErrorDetailDataModel().getCode());
                getViewState().openConfirmWashActivity(status, scanResult);
            } catch (NullPointerException e) {
                getViewState().onError(throwable);
            }
        } else {
            getViewState().onError(throwable);
        }
    }

    /**
     * Shows the first unread server message; the view shows one at a time.
     */
    public void getMessages() {
        mDisposable.add(mRepository.getMessages()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    if (response.getData() != null && !response.getData().isEmpty()) {
                        MessageResponse.Message message = response.getData().get(0);
                        getViewState().showMessageDialog(message.getMessageTitle(), message.getMessageContents(), message.getId());
                    }
                }, Throwable::printStackTrace));
    }

    public void messageWasRead(long messageId) {
        // Success needs no action; only a failure reaches the view.
        mDisposable.add(mRepository.messageWasRead(messageId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(o -> {
                }, throwable -> getViewState().showError(throwable)));
    }

    /**
     * "Cancel plan" of the plan description sheet: the subscribed plans list cancels the plan of the
     * row whose description it showed.
     */
    public void cancelPlan() {
        // Only posts the event; this presenter makes no request for the cancel.
        mEventBus.post(new UnsubscribeFromCodes());
    }

    /**
     * "Use subscription" of the nearest-wash dialog: a code of the plan at the nearest wash.
     */
    public void getSubscriptionCode() {
        // The nearest wash and its subscription info are read without null checks, so this must
        // only be called while the nearest wash has a plan.
        WashDetailsDataInternal wash = mNearestWashInteractor.getNearestWash();
        // The coordinates are whatever locationChecker last stored, read at the moment the request
        // is built.
        NWSubscriptionCodeRequest request = new NWSubscriptionCodeRequest(mPrefs.getClientId(),
                wash.getSubscriptionInfo().getPackageId(),
                wash.getLocationId(),
                mUserLocation.getLatitude(),
                mUserLocation.getLongitude());
        // The plan name is read now, before the async call, and handed on to the sheet.
        String planName = wash.getSubscriptionInfo().getSubscriptionName();
        mDisposable.add(mNearestWashInteractor.getSubscriptionCode(request)
                .subscribe(pair -> updateSubscribeWashCounts(pair, wash.getLocationId(), planName),
                        throwable -> getViewState().showError(throwable)));
    }

    private void updateSubscribeWashCounts(Pair<NWTransactResponse, String> pair, String locationId, String planName) {
        NWTransactResponse response = pair.first;
        // A missing response or missing response data ends here with no view update.
        if (response == null || response.getData() == null) {
            return;
        }
        // pair.second is the key for the user's stored subscription. When one is found, its
        // monthly wash count is updated and saved; otherwise counting is skipped.
        UserWashesData userWashesData = mRepository.getUserSubscription(pair.second, mPrefs.getUserId());
        if (userWashesData != null) {
            mRepository.insertOrUpdateUser(CountWashesPerMonth.updateUserMonthWashes().apply(userWashesData));
        }
        // The pin-pad type comes from the map findAvaliableCodesWashes returns for that fixed
        // argument, looked up by this wash's location id.
        LocationDisplayEnum pinPad = LocationDisplayEnum.getValue(mRepository.findAvaliableCodesWashes("4g9enlu1jpwyn34v").get(locationId));
        // The location and code are saved before the view opens the code sheet with them.
        mPrefs.setLocationId(locationId);
        mPrefs.setPurchaseCode(response.getData().getCode());
        getViewState().washCar(response.getData().getCode(), pinPad, true, response.getData().getTransActionId(), planName);
    }

    /**
     * The user confirmed the code was used: it is removed and the thank-you screen opens.
     */
    public void confirmCodeEvent(String code) {
        // The code is deleted on the calling thread before the thank-you screen starts.
        mRepository.deleteCode(code);
        getViewState().startThankYouScreen();
    }

    @Override
    public void requestCameraPermission() {
        getViewState().requestCameraPermission();
    }

    @Override
    public void showCameraErrorMessage(int errorMessage) {
        getViewState().setScanMessagePinPad(true);
    }

    @Override
    public void cameraScanResultPinOne(String result, boolean isSubscriptionCode) {
        getViewState().cameraScanResultPinOne(result, isSubscriptionCode);
    }

    @Override
    public void cameraScanResultPinFour(String result, boolean isSubscriptionCode) {
        getViewState().cameraScanResultPinFour(result, isSubscriptionCode);
    }

    @Override
    public void showConfirmDialog(String code) {
        getViewState().showConfirmDialog(code);
    }

    @Override
    public View.OnClickListener closeBottomView() {
        // Returns a listener, so the sheet closes only when its view is clicked.
        return v -> getViewState().dismissBottomSheet();
    }

    @Override
    public View.OnClickListener showThankScreen(String code) {
        // The code is captured when the listener is made and is confirmed only on click.
        return v -> confirmCodeEvent(code);
    }

    @Override
    public void onBackButtonClick() {
        // Back on the sheet opens the close-scan dialog.
        getViewState().showCloseScanDialog();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clearing after super ends every stream, including the tracker, bus and dialog
        // subscriptions, while the guard flags stay set.
        mDisposable.clear();
    }
}
