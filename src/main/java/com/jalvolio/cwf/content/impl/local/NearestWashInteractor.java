package com.jalvolio.cwf.content.impl.local;

import android.location.Location;
import android.os.Bundle;
import android.util.Log;
import android.util.Pair;

import com.google.gson.Gson;
import com.jalvolio.cwf.content.data.ProductData;
import com.jalvolio.cwf.content.data.UserCodes;
import com.jalvolio.cwf.content.impl.external.data.CarwashTransformers;
import com.jalvolio.cwf.dialogs.NearestWashDialog;
import com.jalvolio.cwf.enums.LocationDisplayEnum;
import com.jalvolio.cwf.enums.NearestWashDialogEnum;
import com.jalvolio.cwf.models.internal_models.MyLocation;
import com.jalvolio.cwf.models.internal_models.WashDetailsDataInternal;
import com.jalvolio.cwf.models.network_models.NWSubscriptionCodeRequest;
import com.jalvolio.cwf.models.network_models.NWTransactResponse;
import com.jalvolio.cwf.storage.Prefs;
import com.jalvolio.cwf.util.events.GetNearestWash;
import com.jalvolio.cwf.util.trackers.LocationTracker;

import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subjects.PublishSubject;

import java.util.Arrays;
import java.util.List;

/**
 * Follows the nearest wash and, once the user is inside its radius, offers what can be done
 * there: use the plan, use a bought code, or buy a wash. Each offer is a NearestWashDialog on
 * getNearestWashDialogPublishSubject, sent once per wash and offer until the user leaves.
 */
public class NearestWashInteractor {

    private static final String TAG = NearestWashInteractor.class.getSimpleName();
    private static final String CLIENT_ID = "4g9enlu1jpwyn34v";

    private final DataRepository mRepository;
    private final LocationTracker mTracker;
    private final GetNearestWash mGetNearestWash;
    private final Prefs mPrefs;
    private final PublishSubject<NearestWashDialog> mDialogSubject = PublishSubject.create();
    private final WashDetailsDataInternal mSharedNearestWash;
    private WashDetailsDataInternal mNearestWash;
    private String mLastOffer;

    /**
     * sharedNearestWash is the app's shared nearest-wash object; it is kept filled with the nearest
     * wash's name and address for the main screen's code sheets.
     */
    public NearestWashInteractor(DataRepository repository, LocationTracker tracker, GetNearestWash getNearestWash,
                                 Prefs prefs, WashDetailsDataInternal sharedNearestWash) {
        mRepository = repository;
        mTracker = tracker;
        mGetNearestWash = getNearestWash;
        mPrefs = prefs;
        mSharedNearestWash = sharedNearestWash;
        getNearestWash.getNearestWash().subscribe(this::onNearestWash, Throwable::printStackTrace);
    }

    public PublishSubject<NearestWashDialog> getNearestWashDialogPublishSubject() {
        return mDialogSubject;
    }

    /**
     * The nearest wash last found, or null before the first one.
     */
    public WashDetailsDataInternal getNearestWash() {
        return mNearestWash;
    }

    /**
     * Offers the nearest wash's dialog now, even if it was offered before. Emits whether one was.
     */
    public Single<Boolean> initWashDialog() {
        return Single.fromCallable(() -> {
            NearestWashDialog dialog = mNearestWash == null ? null : createDialog(mNearestWash);
            if (dialog != null) {
                mDialogSubject.onNext(dialog);
            }
            return dialog != null;
        });
    }

    /**
     * Asks for a fresh position, then follows the nearest wash found for it.
     */
    public Observable<WashDetailsDataInternal> getNearestWashForCodes() {
        return Observable.defer(() -> {
            mTracker.restartLocationTracker(TAG, false);
            return mGetNearestWash.getNearestWash();
        });
    }

    /**
     * The subscription code paired with the request's subscription id.
     */
    public Observable<Pair<NWTransactResponse, String>> getSubscriptionCode(NWSubscriptionCodeRequest request) {
        return mRepository.getSubscriptionCode(request)
                .map(response -> new Pair<>(response, request.getNsubscriptionid()))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    private void onNearestWash(WashDetailsDataInternal wash) {
        mNearestWash = wash;
        mSharedNearestWash.setId(wash.getId());
        mSharedNearestWash.setLocationId(wash.getLocationId());
        mSharedNearestWash.setName(wash.getName());
        mSharedNearestWash.setAddress1(wash.getAddress1());
        mSharedNearestWash.setCity(wash.getCity());
        try {
            NearestWashDialog dialog = createDialog(wash);
            String offer = dialog == null ? null
                    : wash.getLocationId() + dialog.getArguments().getInt("dialog type");
            if (offer != null && !offer.equals(mLastOffer)) {
                mDialogSubject.onNext(dialog);
            }
            mLastOffer = offer;
        } catch (RuntimeException e) {
            Log.e(TAG, "onNearestWash: " + e);
        }
    }

    /**
     * Null while the user is outside the wash's radius around its proximity point.
     */
    private NearestWashDialog createDialog(WashDetailsDataInternal wash) {
        MyLocation user = mGetNearestWash.getLastLocation();
        if (user == null) {
            return null;
        }
        float[] meters = new float[1];
        Location.distanceBetween(user.getLatitude(), user.getLongtitude(), wash.getProxLat(), wash.getProxLng(), meters);
        if (meters[0] > wash.getRadius()) {
            return null;
        }
        Bundle arguments = new Bundle();
        arguments.putString("dialog location id", wash.getLocationId());
        UserCodes code = findCode(wash.getLocationId());
        if (wash.isSubscribed()) {
            arguments.putInt("dialog type", NearestWashDialogEnum.USE_SUBSCRIPTION.ordinal());
        } else if (code != null) {
            List<ProductData> products = mRepository.getProductData(code.getProductId());
            arguments.putInt("dialog type", NearestWashDialogEnum.USE_CODE.ordinal());
            arguments.putString("dialog code", code.getCode());
            arguments.putInt("dialog pinpad", LocationDisplayEnum.getValue(
                    mRepository.findAvaliableCodesWashes(CLIENT_ID).get(wash.getLocationId())).ordinal());
            arguments.putString("dialog transaction id", code.getTransactionId());
            arguments.putString("dialog second title", products.isEmpty() ? ""
                    : CarwashTransformers.toNWProductData(products.get(0)).getName());
        } else {
            arguments.putInt("dialog type", NearestWashDialogEnum.BUY_SINGLE_WASH.ordinal());
        }
        NearestWashDialog dialog = new NearestWashDialog();
        dialog.setArguments(arguments);
        return dialog;
    }

    /**
     * The user's first stored code that can be used at the location.
     */
    private UserCodes findCode(String locationId) {
        for (UserCodes code : mRepository.getUserCodes(mPrefs.getUserId())) {
            String[] locations = new Gson().fromJson(code.getLocationList(), String[].class);
            if (locations != null && Arrays.asList(locations).contains(locationId)) {
                return code;
            }
        }
        return null;
    }
}
