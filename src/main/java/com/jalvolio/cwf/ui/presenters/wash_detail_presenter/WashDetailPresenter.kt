/*
 * Drives the wash-detail screen through the Moxy view state: it loads one wash, or the nearest
 * wash, and then runs the purchase, subscription, promo-code and code-scanning flows for it. A
 * wash is loaded either by zipping five repository reads in createWashData or from
 * NearestWashInteractor in setCurrentWashView. Both paths end in checkIsSubscribed, which stores
 * mCurrentWash and writes the wash into Prefs. Purchases, plan subscriptions and subscription
 * redemptions all finish by setting the shared purchase state that checkCode and the scan methods
 * read later: mPurchaseInteractor's code and sheet flag, mTransactionId, mPinPadType and
 * mUseSubscriptionFlag. A scan therefore needs a completed purchase or redemption first, and
 * onDestroy clears the four disposable containers that hold every tracked subscription.
 */
package com.jalvolio.cwf.ui.presenters.wash_detail_presenter

import android.location.Location
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.util.Pair
import android.view.View
import androidx.annotation.IntDef
import com.annimon.stream.Stream
import com.google.gson.Gson
import com.google.gson.JsonParseException
import com.journeyapps.barcodescanner.DecoratedBarcodeView
import com.jalvolio.cwf.content.data.UserPoints
import com.jalvolio.cwf.content.impl.external.data.CarwashTransformers
import com.jalvolio.cwf.content.impl.external.data.UpdateUserInfo
import com.jalvolio.cwf.content.impl.local.DataRepository
import com.jalvolio.cwf.content.impl.local.NearestWashInteractor
import com.jalvolio.cwf.content.impl.local.WashPurchaseInteractor
import com.jalvolio.cwf.enums.AppUIsEnum
import com.jalvolio.cwf.enums.LocationDisplayEnum
import com.jalvolio.cwf.enums.PinPadFourCodeStatusEnum
import com.jalvolio.cwf.enums.PromoCodeApplyDialogType
import com.jalvolio.cwf.models.internal_models.ButtonStateEnum
import com.jalvolio.cwf.models.internal_models.MyLocation
import com.jalvolio.cwf.models.internal_models.PlansBundle
import com.jalvolio.cwf.models.internal_models.PromoCodeApplyModel
import com.jalvolio.cwf.models.internal_models.RetrofitChangeBaseUrl
import com.jalvolio.cwf.models.internal_models.SearchWashBundle
import com.jalvolio.cwf.models.internal_models.WashDetailsDataInternal
import com.jalvolio.cwf.models.internal_models.WashDetailsPackageInfoInternal
import com.jalvolio.cwf.models.network_models.GetUsersModel
import com.jalvolio.cwf.models.network_models.NWLocationSharing
import com.jalvolio.cwf.models.network_models.NWSubscriptionCodeRequest
import com.jalvolio.cwf.models.network_models.NWTransactResponse
import com.jalvolio.cwf.models.network_models.PayoutType
import com.jalvolio.cwf.models.network_models.ResponseErrorModel
import com.jalvolio.cwf.models.network_models.TestPromoBody
import com.jalvolio.cwf.models.network_models.TestPromoCodeResponse
import com.jalvolio.cwf.models.network_models.TransactRequestModel
import com.jalvolio.cwf.models.network_models.UserPurchasePackage
import com.jalvolio.cwf.storage.Prefs
import com.jalvolio.cwf.ui.activities.PaymentInfoActivity
import com.jalvolio.cwf.ui.custom_views.BottomSheetLayout
import com.jalvolio.cwf.ui.presenters.PopUpBind
import com.jalvolio.cwf.util.AnaliticsSender
import com.jalvolio.cwf.util.App
import com.jalvolio.cwf.util.GoogleAnalitycsMessageBuilder
import com.jalvolio.cwf.util.LocationUtils
import com.jalvolio.cwf.util.SandBoxBus
import com.jalvolio.cwf.util.SystemUtils
import com.jalvolio.cwf.util.ViewUtils
import com.jalvolio.cwf.util.custom_exceptions.RXNetworkException
import com.jalvolio.cwf.util.custom_exceptions.SynchronizedException
import com.jalvolio.cwf.util.custom_views.MainButton
import com.jalvolio.cwf.util.custom_views.PromoCodeInput
import com.jalvolio.cwf.util.events.GetNearestWash
import com.jalvolio.cwf.util.trackers.DistanceCalculator
import com.jalvolio.cwf.util.trackers.LocationTracker
import com.jalvolio.cwf.util.validators.CameraCodeValidator
import com.jalvolio.cwf.util.validators.CountWashesPerMonth
import com.jalvolio.cwf.util.validators.NonNullChecker
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.BiFunction
import io.reactivex.functions.Function5
import io.reactivex.schedulers.Schedulers
import java.io.IOException
import java.net.SocketException
import java.net.UnknownHostException
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import kotlin.annotation.AnnotationRetention
import kotlin.annotation.Retention
import moxy.InjectViewState
import moxy.MvpPresenter

/**
 * Acts as a PopUpBind for the scan pop-ups and as a back-button listener for the bottom sheet, and
 * routes both to the same view state.
 */
@InjectViewState
class WashDetailPresenter  : MvpPresenter<WashDetailView>(), PopUpBind, BottomSheetLayout.OnBackButtonListener{
    
    /**
     * Holds most long-lived subscriptions: data loads, purchases, promo tests and scans. It is
     * cleared only in onDestroy, so requests still pending keep running while the view is
     * detached.
     */
    private val mCompositeDisposable = CompositeDisposable()
    /**
     * Tab index that initTabPosition pushes to the view. Package purchases and subscription
     * redemptions reset it to 0, and a successful plan subscription sets it to 1 in updateInfo.
     */
    private var mStartTabPosition = 0
    /**
     * Explicit location id from the caller, which takes precedence over the bundle's id. Promo
     * testing falls back to mCurrentWash's id when this is null.
     */
    private var mLocationId: String? = null
    /**
     * Display kind of the current location's pin pad. checkCode shows the bottom message only once
     * this has been set by washCar or by a purchase or redemption completion.
     */
    private var mPinPadType: LocationDisplayEnum? = null
    /**
     * Transaction id of the latest purchase or redemption. Both scan methods dereference it with
     * !!, so one of those flows must have completed first.
     */
    private var mTransactionId: String? = null
    /**
     * Token returned by the last valid promo test. It is sent with purchases and reset to null
     * whenever a purchase is made without a promo code, so a stale token is never reused.
     */
    private var mPromoCodeToken: String? = null

    @Inject
    lateinit var mPrefs: Prefs
    @Inject
    lateinit var mNearestWashInteractor: NearestWashInteractor
    @Inject
    lateinit var mPurchaseInteractor: WashPurchaseInteractor

    @Inject
    lateinit var mWashDetail: WashDetailsDataInternal
    /**
     * The wash currently shown. Only checkIsSubscribed assigns it (setCurrentWashView's callback
     * then assigns the same object again). checkCurrentWash and the promo-code fallback
     * dereference it with !!.
     */
    private var mCurrentWash: WashDetailsDataInternal? = null

    @Inject
    lateinit var mNearestWash: GetNearestWash

    /**
     * Injected Location that locationChecker mutates in place. Its coordinates feed the distance
     * check and the subscription-code requests.
     */
    @Inject
    lateinit var mUserLocation :Location

    @Inject
    lateinit var mRepository: DataRepository

    @Inject
    lateinit var mUserPurchasePackage: UserPurchasePackage

    @Inject
    lateinit var mRetrofitChangeBaseUrl: RetrofitChangeBaseUrl

    @Inject
    lateinit var locationTracker: LocationTracker

    /**
     * Kept apart from mCompositeDisposable so clearNearestWashDisposable can stop the nearest-wash
     * dialog without cancelling other work.
     */
    private val mNearestWashCompositeDisposable = CompositeDisposable()

    /**
     * Holds only the subscriptions started by firstNearestWashDialog. It is cleared only in
     * onDestroy.
     */
    private val mFirstNearestLocationDisposable = CompositeDisposable()

    /**
     * Search context for the current wash. Its location id selects between createWashData and
     * setCurrentWashView, and its isLocationForbidden flag is copied into Prefs after purchases.
     */
    private var mSearchWashBundle: SearchWashBundle? =null

    @Inject
    lateinit var mSandBoxBus: SandBoxBus

    private var mDecoratedBarcodeView: DecoratedBarcodeView? = null
    /**
     * True when the bottom message belongs to a subscription redemption. washCar and the package
     * completions reset it to false, and updateSubscribeWashCounts sets it to true.
     */
    private var mUseSubscriptionFlag = false

    /**
     * Cleared at the start of each setCurrentWashView, so at most one pair of nearest-wash update
     * subscriptions is live at a time.
     */
    private val mNearestWashUpdateDisposable = CompositeDisposable()

    init {
        // Dagger fills the lateinit fields here. Reading any of them before this point would throw
        // UninitializedPropertyAccessException.
        App.getApp().getApplicationComponent().inject(this)
    }

    /**
     * Restricts annotated ints to the three popup constants. REDEEM_WASH is not part of the set.
     */
    @IntDef(PLAN_BUY_POPUP, PACKAGE_BUY_POPUP, PLAN_CANCEL_POP_UP)
    @Retention(AnnotationRetention.BINARY)
    annotation class ShowPopUps

    fun setTabPosition(currentPos: Int) {
        mStartTabPosition = currentPos
    }

    /**
     * Chooses the data source for the screen. A non-empty location id, taken from the argument or
     * else from the bundle, makes the method rebuild the bundle and load that wash from the
     * repository. Without one, the nearest wash is followed instead.
     */
    fun initWashDetailModel(searchWashBundle: SearchWashBundle?, locationId: String?) {
        mSearchWashBundle = searchWashBundle
        mLocationId = locationId
        if (mLocationId == null && searchWashBundle != null) {
            mLocationId = searchWashBundle.getLocationId()
        }
        // When the id is non-empty, the incoming bundle is replaced by a fresh one that carries
        // only that id and the location-forbidden flag from Prefs. For example, locationId "L1"
        // leads to a new bundle for "L1" and then createWashData.
        if ((NonNullChecker.checkNotNull(mCurrentWash) && mCurrentWash?.getLocationId() != mLocationId)
            || !TextUtils.isEmpty(mLocationId)) {
            mSearchWashBundle = SearchWashBundle()
            mSearchWashBundle?.setLocationId(mLocationId)
            mSearchWashBundle?.setLocationForbidden(mPrefs.isLocationForbidden())
        }
        // When the id is null and the incoming bundle was kept, createWashData still runs,
        // provided that bundle carries an id. If both are null, the screen follows the nearest
        // wash.
        if (mSearchWashBundle?.getLocationId() != null) {
            createWashData(mSearchWashBundle!!)
        } else {
            setCurrentWashView()
        }
    }

    fun initTabPosition() {
        viewState.setTabPosition(mStartTabPosition)
    }

    fun setSubscriptionFlag(useSubsciptionFlag: Boolean) {
        mUseSubscriptionFlag = useSubsciptionFlag
    }

    /**
     * A property only for its side effect: each read starts the interactor's dialog initialisation
     * and adds one more subscription to mNearestWashCompositeDisposable. Errors are only printed.
     */
    private val nearestWashDialog: Unit
        get() {
            mNearestWashCompositeDisposable.add(mNearestWashInteractor.initWashDialog()
                    .subscribe({ }, { throwable -> throwable.printStackTrace() }))
        }

    /**
     * Each event on the sandbox bus reloads the wash and then re-runs the nearest-wash dialog
     * initialisation. Bus errors go to isError.
     */
    fun sandBoxSubscribe() {
        mCompositeDisposable.add(mSandBoxBus.getPublishSubject()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe( {
                    if (mSearchWashBundle?.getLocationId() != null) {
                        createWashData(mSearchWashBundle!!)
                    } else {
                        // checkCurrentWash dereferences mCurrentWash with !!, so this branch needs
                        // a wash to have been loaded already.
                        checkCurrentWash()
                    }
                    // Reading the property is what triggers the subscription. Its Unit value is
                    // discarded.
                    nearestWashDialog
                   }, this::isError )
        )
    }

    /**
     * Forwards each non-null nearest-wash dialog value from the interactor's subject to the view.
     * Each call adds another subscription.
     */
    fun showNearestWashDialog() {
        mCompositeDisposable.add(mNearestWashInteractor.getNearestWashDialogPublishSubject()
                .subscribe({ t ->
                    Log.e(TAG, "getNearestWashDialog: $t")
                    if (t != null) {
                        viewState.openNearestWashDialog(t)
                    }}, { e -> e.printStackTrace() }))
    }

    /**
     * Same side-effect property as nearestWashDialog, but tracked in
     * mFirstNearestLocationDisposable, so clearNearestWashDisposable does not stop it.
     */
    val firstNearestWashDialog: Unit
        get() {
            mFirstNearestLocationDisposable.add(mNearestWashInteractor.initWashDialog()
                    .subscribe({}, { throwable -> throwable.printStackTrace() }))
        }

    /**
     * The location subscription is added before the tracker is restarted. Each call adds another
     * subscriber that updates mUserLocation.
     */
    fun requestMyLocation() {
        mCompositeDisposable.add(locationTracker.subjectLocation()
                .subscribe({myLocation -> locationChecker(myLocation) }, { throwable -> throwable.printStackTrace() }))
        locationTracker.restartLocationTracker(TAG, false)
    }


    /**
     * A non-null code marks the sheet open. A null code marks it closed and dismisses the sheet,
     * which is how the listeners at the end of this class reset the purchase state.
     */
    fun updateCode(code: String?) {
        Log.d(TAG, "updateCode: $code")
        mPurchaseInteractor.setPurchaseCode(code)
        mPurchaseInteractor.setBottomSheetStateOpen(code != null)
        if (code == null) {
            viewState.dismissBottomSheet()
        }
    }

    /**
     * Dismisses the view's sheet when the interactor records it as closed, so the view matches the
     * stored state.
     */
    fun checkBottomSheetState() {
        if (!mPurchaseInteractor.isBottomSheetOpen) {
            viewState.dismissBottomSheet()
        }
    }

    fun dismissBottomSheet() {
        viewState.dismissBottomSheet()
    }

    /**
     * Re-shows the bottom message only when the sheet is recorded as open and both the pin-pad
     * type and the purchase code are known.
     */
    fun checkCode() {
        Log.e(TAG, "checkCode: "+mPurchaseInteractor.isBottomSheetOpen)
        if (mPurchaseInteractor.isBottomSheetOpen && mPinPadType != null && mPurchaseInteractor.purchaseCode != null) {
            viewState.showBottomMessage(mPinPadType, mUseSubscriptionFlag, mPurchaseInteractor.purchaseCode)
        }
    }

    /**
     * Runs its checks in order and stops at the first one that fails. A forbidden location shows
     * the location-off dialog, an exhausted monthly allowance shows the description dialog, and a
     * user outside the wash radius gets the far dialog. Only after that is a code requested.
     */
    fun redeemSubscriptionCode(productName: String? = null) {
        if (mSearchWashBundle != null) {
            if (mSearchWashBundle!!.isLocationForbidden) {
                viewState.showLocationOffDialog()
                return
            }
        }
        if (mCurrentWash != null && null != mCurrentWash!!.subscriptionInfo) {
            // Exact equality: with 4 used of 4 per month the method stops here. If washPerMonth is
            // null, the comparison is false and the flow continues.
            if (mCurrentWash!!.usedWashes == mCurrentWash!!.subscriptionInfo?.washPerMonth) {
                viewState.showDescriptionDialog()
                return
            }
        }
        if (mCurrentWash != null) {
            // Builds a Location from the wash's proximity coordinates so DistanceCalculator can
            // compare it with the user's last known position.
            val location = Location("washLocation")
            location.latitude = mCurrentWash!!.proxLat
            location.longitude = mCurrentWash!!.proxLng
            val distance = DistanceCalculator.calculateDistanceMeter(location, mUserLocation)
            // Example: a radius of 100 and a computed distance of 150 shows the far dialog, while
            // a distance of exactly 100 passes.
            if (distance > mCurrentWash!!.radius) {
                viewState.showLocationFarDialog()
            } else {
                // With no subscription package nothing happens here, and no dialog or request
                // follows.
                if (mCurrentWash!!.subscriptionPackage != null) {
                    // Back stays disabled until updateSubscribeWashCounts re-enables it when the
                    // code arrives.
                    viewState.stateBackButton(false)
                    // Writes the session token and wash id into the shared injected package object
                    // before the request is sent.
                    mUserPurchasePackage.userToken = mPrefs.sessionToken
                    mUserPurchasePackage.washId = mPrefs.washId
                    getSubscriptionCode(
                        NWSubscriptionCodeRequest(mPrefs.clientId,
                        mCurrentWash!!.subscriptionId,
                        mCurrentWash!!.locationId,
                        mUserLocation.latitude,
                        mUserLocation.longitude), productName)
                }
            }
        }
    }


    /**
     * Records the purchase context, which is always treated as a non-subscription code, and shows
     * the bottom message at once. The sheet is marked open only when code is non-null.
     */
    fun washCar(code: String?, pinPadType: LocationDisplayEnum?, transactionId: String?, productName: String?) {
        mPurchaseInteractor.setPurchaseCode(code)
        mPurchaseInteractor.setBottomSheetStateOpen(code != null)
        mPinPadType = pinPadType
        mTransactionId = transactionId
        mUseSubscriptionFlag = false
        viewState.showBottomMessage(pinPadType, mUseSubscriptionFlag, code, productName)
    }

    fun addDiscount() {
        viewState.openDiscountPopUp()
    }

    /**
     * Fixes with an error status are ignored, so mUserLocation keeps the last good coordinates.
     */
    private fun locationChecker(myLocation: MyLocation) {
        if (!myLocation.isErrorStatus) {
            mUserLocation.latitude = myLocation.latitude
            mUserLocation.longitude = myLocation.longtitude
        }
    }

    /**
     * Checks a promo code against the current location, using mLocationId or else mCurrentWash's
     * id. The dialog button shows progress during the call and is restored on error before error()
     * runs.
     */
    fun testPromoCode(promoCode: String, packageId: String) {
        val testId = mLocationId ?: mCurrentWash!!.locationId
       mCompositeDisposable.add(mRepository
               .testPromoCode(TestPromoBody(mPrefs.clientId, promoCode, mPrefs.userId, testId))
               .subscribeOn(Schedulers.io())
               .observeOn(AndroidSchedulers.mainThread())
               .doOnSubscribe { viewState.setButtonDialogState(ButtonStateEnum.STATE_PROGRESS) }
               .doOnError { viewState.setButtonDialogState(ButtonStateEnum.STATE_BUTTON) }
               .subscribe({ testPromoCodeResponse ->
                   success(testPromoCodeResponse, promoCode, packageId)
               }, this::error))
    }


    fun setBottomSheetState(bottomSheetState: Boolean) {
        mPurchaseInteractor.setBottomSheetStateOpen(bottomSheetState)
    }

    /**
     * A network error from the promo endpoint means the code itself is rejected, so the input is
     * marked INVALID. Socket and unknown-host errors show the connection error, and anything else
     * goes to showError.
     */
    private fun error(throwable: Throwable) {
        when (throwable) {
            is RXNetworkException -> {
                viewState.dismissPopUpMessage()
                viewState.promoCodeNewState(PromoCodeInput.PromoCodeState.INVALID)
            }
            is SocketException, is UnknownHostException -> viewState.showConnectionError()
            else -> viewState.showError(throwable)
        }
    }

    /**
     * Decides among three results. A campaign missing or without the CHECKOUT UI gives
     * NOT_APPLICABLE. A campaign that passes isPromoCodeValid gives VALID and opens the apply
     * pop-up. Any other campaign gives NOT_APPLICABLE_FOR_PURCHASE.
     */
    private fun success(testPromoCodeResponse: TestPromoCodeResponse, promoCode: String, packageId: String) {
        viewState.dismissPopUpMessage()
        val testId = mLocationId ?: mCurrentWash!!.locationId
        testPromoCodeResponse.data?.campaign?.data?.let {
              when {
                 (it.appUIs.isNullOrEmpty() || !it.appUIs!!.contains(AppUIsEnum.CHECKOUT) ) -> {
                     viewState.setButtonDialogState(ButtonStateEnum.STATE_BUTTON)
                     viewState.promoCodeNewState(PromoCodeInput.PromoCodeState.NOT_APPLICABLE)
                 }
                 isPromoCodeValid(testPromoCodeResponse, testId, packageId) -> {
                     // Kept so later purchases can send the token along with the typed code.
                     mPromoCodeToken = testPromoCodeResponse.data.promoCodeToken
                     viewState.setButtonDialogState(ButtonStateEnum.STATE_FINISH)
                     viewState.promoCodeNewState(PromoCodeInput.PromoCodeState.VALID)
                     // The payout value is dereferenced with !!, so a valid campaign must carry
                     // it.
                     viewState.openValidationPopUp(PromoCodeApplyModel(getDialogType(testPromoCodeResponse), promoCode, it.description,
                             it.rewards?.receiver?.payout?.value!!,
                             it.rewards.receiver.payout.type,
                             it.rewards.receiver.payout.persistence))
                 }
                 else -> {
                     viewState.setButtonDialogState(ButtonStateEnum.STATE_BUTTON)
                     viewState.promoCodeNewState(PromoCodeInput.PromoCodeState.NOT_APPLICABLE_FOR_PURCHASE)
                 }
             }
                 } ?: run {
            viewState.setButtonDialogState(ButtonStateEnum.STATE_BUTTON)
            viewState.promoCodeNewState(PromoCodeInput.PromoCodeState.NOT_APPLICABLE)
               }
         }

    /**
     * Only DISCOUNT_DOLLAR maps to the dollar dialog. Every other payout type, including null,
     * maps to PERCENT.
     */
    private fun getDialogType(testPromoCodeResponse: TestPromoCodeResponse): PromoCodeApplyDialogType =
        testPromoCodeResponse.data?.campaign?.data?.rewards?.receiver?.payout?.type.let {
                payoutType -> when(payoutType) {
                    PayoutType.DISCOUNT_DOLLAR -> PromoCodeApplyDialogType.DOLLAR
                    else -> PromoCodeApplyDialogType.PERCENT
                }
        }


    /**
     * Valid means the payout is a dollar or percent discount, this location is listed as
     * participating, and this package is listed in the payout's applies. For example, a type of
     * DISCOUNT_PERCENT with participating ["L1"], applies ["P7"], testId "L1" and packageId "P7"
     * is valid. Any missing list or campaign counts as false.
     */
    private fun isPromoCodeValid(testPromoCodeResponse: TestPromoCodeResponse, testId: String, packageId: String): Boolean {

        testPromoCodeResponse.data?.campaign?.data?.let {data ->
            val payout = data.rewards?.receiver?.payout
            return (payout?.type == PayoutType.DISCOUNT_DOLLAR
                    || payout?.type == PayoutType.DISCOUNT_PERCENT)
                    && data.participating?.contains(testId) ?: false
                    && payout?.applies?.contains(packageId) ?: false
        } ?: return false
    }

    /**
     * An id that is no longer in the repository means the wash was removed, so the wash list is
     * opened instead of refreshing the view. An empty id always falls through to following the
     * nearest wash.
     */
    private fun checkCurrentWash() {
        val currentId = mCurrentWash!!.locationId
        if (currentId.isNotEmpty() && mRepository.find(currentId).isEmpty()) {
                viewState.openWashActivity()
            } else {
                setCurrentWashView()
            }

    }

    /**
     * Follows the interactor's nearest wash: each emission becomes mCurrentWash and is shown. The
     * second subscription surfaces errors that the nearest-wash event publishes separately.
     */
    private fun setCurrentWashView() {
        mNearestWashUpdateDisposable.clear()
        mNearestWashUpdateDisposable.add(mNearestWashInteractor.getNearestWashForCodes()
                .doOnError { viewState.hideProgressBar() }
                .subscribe({ washDetailsDataInternal ->
                    mCurrentWash = washDetailsDataInternal
                    checkIsSubscribed(washDetailsDataInternal)
                }, { throwable -> viewState.showError(throwable)}))
        mNearestWashUpdateDisposable.add(mNearestWash.throwableNearestWash
                .subscribe({ throwable -> viewState.showError(throwable) },
                { throwable -> viewState.showError(throwable)}))
    }

    /**
     * Single place where a loaded wash is shown. It stores the wash and sorts its packages in
     * place, then writes the wash's name, id, address and subscription flag into Prefs (1 or 0)
     * before notifying the view.
     */
    private fun checkIsSubscribed(washDetail: WashDetailsDataInternal) {
        mCurrentWash = washDetail
        val packageInfoInternal = washDetail.subscriptionPackage
        // subscribed plans go first
        packageInfoInternal.sortWith(Comparator { tabOne, tabTwo -> tabTwo.isSubscribe.compareTo(tabOne.isSubscribe) })
        mPrefs.setCarWashName(washDetail.name)
        mPrefs.setUseSubscription(if (washDetail.isSubscribed) 1 else 0)
        mPrefs.setWashId(washDetail.id.toString())
        // Described on the attendant's scan sheets.
        mPrefs.setWashAddress(ViewUtils.createWashAddressString(washDetail).toString())
        viewState.onWashDetailsDataSuccess(washDetail)

    }

    /**
     * Reads the wash, products, subscriptions, user points and loyalty data on the io scheduler
     * and merges them into one WashDetailsDataInternal. Each source is a single-value callable, so
     * zip emits exactly once. The wash name is written to Prefs before the load finishes.
     */
    private fun createWashData(bundle: SearchWashBundle) {
        mPrefs.setCarWashName(bundle.getWashSearchName())
        mSearchWashBundle = bundle
        // An empty result means the location was deleted. The resulting SynchronizedException ends
        // the zip and reaches showError after the progress bar is hidden.
        val washObserver = Observable.fromCallable { mRepository.find(bundle.locationId) }
            .map { t ->
                if (t.isEmpty()) throw SynchronizedException("Location has been deleted")
                else {
                    if (LocationUtils.empty(mUserLocation)) t[0]
                    else t[0]
                }
            }
        // The products and loyalty reads are wrapped as Single and converted so all five sources
        // can share one Observable.zip.
        val productObserver = Single.fromCallable { mRepository.getAllProducts() }.toObservable()
        val userPointsObserver = Observable.fromCallable { mRepository.getUserPoints(mPrefs.userId) }
        val subWashObserver = Observable.fromCallable { mRepository.getAllSubscibes(mPrefs.userId) }
        val loyaltyObservable = Single.fromCallable { mRepository.getAllLoyaltiesData() }.toObservable()
        mCompositeDisposable.add(
        Observable.zip(washObserver, productObserver, subWashObserver, userPointsObserver, loyaltyObservable,
            Function5{ t1,
                       t2,
                       t3,
                       t4,
                       t5 -> CarwashTransformers.toWashDetailsDataInternal().apply(t1, t2, t3, t4, t5)}
            )
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnError { viewState.hideProgressBar() }
            .subscribe({washData -> checkIsSubscribed(washData)},
                { throwable -> viewState.showError(throwable) })
        )
    }


    /**
     * Requires at least one stored user, because index 0 is read directly. With an empty card the
     * view goes to page 0 and opens card registration, and no request is made.
     */
    fun purchasePackage(wash: WashDetailsPackageInfoInternal, saleType: String,
                        locationId: String, trialButton: MainButton?, promoCode: String?) {
        val paymentMethod: String = mRepository.getUser(mPrefs.userId)[0].userCard
        if (!TextUtils.isEmpty(paymentMethod)) {
            // Clears any previously validated promo token when no promo code is typed for this
            // purchase.
            if (promoCode.isNullOrEmpty()) mPromoCodeToken = null
            purchaseDirectPackage(wash, saleType, locationId, trialButton, promoCode, mPromoCodeToken)
        } else {
            viewState.setCurrentPage(0)
            viewState.openPaymentActivity(PaymentInfoActivity.REGISTER_CARD_BUY, null)
        }
    }

    /**
     * Sends a money purchase. The button moves from progress to finish and waits on the
     * SystemUtils timer, then the same response goes to isPackageBuy. On error the button and
     * pages are restored and isPackageBuyError re-enables back.
     */
    private fun purchaseDirectPackage(wash: WashDetailsPackageInfoInternal, saleType: String,
                                      locationId: String, trialButton: MainButton?,  promoCode: String?, promoCodeToken: String?) {
        viewState.stateBackButton(false)
        mCompositeDisposable.add(
                mRepository
                .transactions(TransactRequestModel("YOUR_APP_KEY", wash.packageId, saleType, locationId,  false, promoCode, promoCodeToken))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe { viewState.setButtonState(ButtonStateEnum.STATE_PROGRESS, trialButton) }
                .flatMap { nwTransactResponse ->
                    viewState.setButtonState(ButtonStateEnum.STATE_FINISH,
                            trialButton)
                    // The response is passed through unchanged after the timer fires, so the
                    // finish state is visible before the thank-you screen opens.
                    return@flatMap  SystemUtils.singleTimerCreate()
                            .map { nwTransactResponse }
                }
                .doOnError {
                    viewState.setButtonState(ButtonStateEnum.STATE_BUTTON,
                            trialButton)
                    viewState.showPages()
                }

                .subscribe({ nwTransactResponse ->
                    isPackageBuy(nwTransactResponse, wash, locationId)
                }, { error -> isPackageBuyError(error) })
        )

    }


    /**
     * Same flow as a money purchase, but the request flags payment by points and user touch is
     * re-enabled on success. On error the pages are not re-shown, unlike the money path.
     */
    fun purchasePackageUsePoints(wash: WashDetailsPackageInfoInternal, saleType: String,
                        locationId: String, trialButton: MainButton?) {
        viewState.stateBackButton(false)
        mCompositeDisposable.add(
                mRepository
            .transactions(TransactRequestModel("YOUR_APP_KEY", wash.packageId, saleType, locationId, true))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe { viewState.setButtonState(ButtonStateEnum.STATE_PROGRESS, trialButton) }
            .flatMap { nwTransactResponse ->
                viewState.setButtonState(ButtonStateEnum.STATE_FINISH,
                    trialButton)
                return@flatMap  SystemUtils.singleTimerCreate()
                    .map { nwTransactResponse }
            }
            .doOnSuccess { viewState.enableUserTouch() }
            .doOnError {
                viewState.setButtonState(ButtonStateEnum.STATE_BUTTON,
                    trialButton)

            }

            .subscribe({ response ->
                isPackageBuyUsePoints(response, wash, locationId)
            }, { error -> isPackageBuyError(error) })
        )

    }

    /**
     * A side-effect property: reading it requests a subscription code for the interactor's nearest
     * wash at the user's position, then updates wash counts from the response.
     */
    val subscriptionCode: Unit
        get() {
            val request = NWSubscriptionCodeRequest(
                mPrefs.clientId,
                mNearestWashInteractor.nearestWash.subscriptionInfo.packageId,
                mNearestWashInteractor.nearestWash.locationId,
                mUserLocation.latitude,
                mUserLocation.longitude)

            mNearestWashInteractor.getSubscriptionCode(request)
                    .subscribe({
                        updateSubscribeWashCounts(it, request.locationId)
                    }, { throwable ->
                        viewState.showError(throwable)
                    })
        }

    /**
     * Stores the purchase context, updates the local points balance and opens the thank-you
     * screen. For example, an existing balance of 40 with pointsEarned 10 is stored as 50 and
     * shown as 50.
     */
    private fun isPackageBuy(nwTransactResponse: NWTransactResponse, wash: WashDetailsPackageInfoInternal, locationId: String) {
        viewState.stateBackButton(true)
        val points = mRepository.getUserPoints(
            mPrefs.userId, wash.programId)
        updateCode(nwTransactResponse.data.code)
        var userPoints = 0
        mUseSubscriptionFlag = false
        mTransactionId = nwTransactResponse.data.transActionId
        mStartTabPosition = 0
        // Computed here so checkCode and the scan flows use the right pin pad after this purchase.
        mPinPadType = getPinPadFromLocationDisplays(locationId)

        mPrefs.setWashDetailStart(true)
        mPrefs.setPackageId(wash.packageId)
        mPrefs.setPackageName(wash.name)
        mPrefs.setLocationId(locationId)
        if (mSearchWashBundle != null) {
            mPrefs.setLocationForbidden(mSearchWashBundle!!.isLocationForbidden)
        }
        userPoints = points?.run {
                val userPointsSource = this.userPoints
                mRepository.insertOrUpdate(
                        UserPoints(id, mPrefs.userId, loyaltyProgramName, userPointsSource + wash.pointsEarned))
                // For the "none" program the shown balance is taken from the wash's loyalty
                // program, or else the one in Prefs, rather than from the record just updated. If
                // no such record exists, 0 is shown.
                if (loyaltyProgramName == PROGRAM_NONE) {
                    mRepository.getUserPoints(
                            mPrefs.userId, wash.loyaltyData?.loyaltyId ?: mPrefs.loyaltyId)?.userPoints ?: 0
                } else {
                    userPointsSource + wash.pointsEarned
                }
        } ?: run {
            // With no existing record a new one is created, using the package's hashCode as its id
            // and pointsEarned as its starting balance.
            mRepository.insertOrUpdate(UserPoints(wash.hashCode(), mPrefs.userId, wash.programId, wash.pointsEarned))
            if (wash.programId == PROGRAM_NONE) {
                mRepository.getUserPoints(
                        mPrefs.userId, wash.loyaltyData?.loyaltyId ?: mPrefs.loyaltyId)?.userPoints ?: 0
            } else {
                wash.pointsEarned
            }
        }


        AnaliticsSender().sendAnaliticsMessage(
                "buy_use_money",
                GoogleAnalitycsMessageBuilder.buildFirebaseBuyPackage(wash.packageId, wash.name, "use_money"))

        viewState.enableUserTouch()
        viewState.showPages()
        viewState.openBuyPackageThankYouScreen(
                nwTransactResponse.data, wash,
                userPoints, getPinPadFromLocationDisplays(locationId))
    }

    /**
     * Stores the same purchase context as a money purchase, but spends points instead of earning
     * them. For example, a balance of 120 with a cost of 100 is stored and shown as 20. A balance
     * of 80 is left unchanged, and 0 is shown.
     */
    private fun isPackageBuyUsePoints(nwTransactResponse: NWTransactResponse, wash: WashDetailsPackageInfoInternal,
                                      locationId: String) {
        viewState.stateBackButton(true)
        val points = mRepository.getUserPoints(
            mPrefs.userId, wash.programId)
        updateCode(nwTransactResponse.data.code)
        var userPoints = 0
        mUseSubscriptionFlag = false
        mTransactionId = nwTransactResponse.data.transActionId
        mStartTabPosition = 0
        mPinPadType = getPinPadFromLocationDisplays(locationId)

        mPrefs.setWashDetailStart(true)
        mPrefs.setPackageId(wash.packageId)
        mPrefs.setPackageName(wash.name)
        mPrefs.setLocationId(locationId)
        if (mSearchWashBundle != null) {
            mPrefs.setLocationForbidden(mSearchWashBundle!!.isLocationForbidden)
        }
        points?.run {
            val userPointsSource = this.userPoints
            // The local balance is only deducted when it covers the cost, so it never goes
            // negative. If no record exists, the shown balance stays 0.
            if (userPointsSource >= wash.pointsCost) {
                mRepository.insertOrUpdate(
                        UserPoints(id, mPrefs.userId, loyaltyProgramName, userPointsSource - wash.pointsCost))
                userPoints = userPointsSource - wash.pointsCost
            }
        }

        AnaliticsSender().sendAnaliticsMessage(
                "buy_use_points",
                GoogleAnalitycsMessageBuilder.buildFirebaseBuyPackage(wash.packageId, wash.name, "use_points"))

        viewState.openBuyUsePointsPackageThankYouScreen(
                nwTransactResponse.data, wash,
                userPoints, getPinPadFromLocationDisplays(locationId))

    }

    fun startPaymentInfoActivity(requestCode: Int) {
        viewState.startPaymentInfoActivity(requestCode)
    }

    /**
     * The analytics event is sent before any check. An empty card opens payment setup on page 1,
     * and an active subscription that already covers this location opens the change-subscription
     * pop-up instead of buying.
     */
    fun subscribePlan(planInfoBundle: PlansBundle, saleType: String,
                      locationId: String, trialButton: MainButton?, promoCode: String?, fromDialog: Boolean = false) {
        val paymentMethod: String = mRepository.getUser(mPrefs.userId)[0].userCard
        AnaliticsSender().sendAnaliticsMessage("subscribe_plan",
            GoogleAnalitycsMessageBuilder.buildFirebaseBuySubscribe(planInfoBundle.locationId, planInfoBundle.carwashName, "user_subscribed_plan"))
        if (!TextUtils.isEmpty(paymentMethod)) {
                val userSubscribes = checkCurrentWashSubscription(planInfoBundle.locationId)
                if (!userSubscribes) {
                    // When called from a dialog, the button is put into progress both directly and
                    // through the view state before the request starts.
                    if (fromDialog) {
                        trialButton?.setButtonState(ButtonStateEnum.STATE_PROGRESS)
                        viewState.setButtonState(ButtonStateEnum.STATE_PROGRESS, trialButton)
                    }
                    subscribeMonthPlan(planInfoBundle.subscriptionPlan.packageId, saleType, locationId,
                        planInfoBundle.carwashName, trialButton, promoCode)
                } else
                    viewState.showChangeSubscriptionPopUp(planInfoBundle)
            } else {
                viewState.setCurrentPage(1)
                viewState.openPaymentActivity(PaymentInfoActivity.SUBSCRIBE_PLAN, planInfoBundle)
            }
    }

    /**
     * Checks whether any non-cancelled subscription lists locationId in its availableLocations
     * JSON snapshots. Each record is parsed with Gson, and with no matching record the result is
     * false.
     */
    private fun checkCurrentWashSubscription(locationId: String): Boolean =
            Stream.of(mRepository.getAllSubscibes(
                mPrefs.userId))
                .filter { subscription -> !subscription.isCancelled }
                .map { userSubscription -> Gson().fromJson(userSubscription.availableLocations, NWLocationSharing::class.java)
                        .snapShots
                        .contains(locationId) }
                .filter { booleanIsContains -> booleanIsContains }
                .findFirst()
                .orElse(false)!!


    /**
     * Buys a monthly plan. After a 1300 ms pause on the finish state, a "success" message
     * refreshes the user and opens the plan thank-you screen. Both branches complete without
     * emitting, so the subscribe callback never receives a value.
     */
    fun subscribeMonthPlan(saleId: String, saleType: String, locationId: String, washName: String,
                           planButton: MainButton?, promoCode: String?) {
        viewState.stateBackButton(false)

        if (promoCode.isNullOrEmpty()) mPromoCodeToken = null
        mCompositeDisposable.add(
            mRepository
                .transactions(TransactRequestModel("YOUR_APP_KEY", saleId, saleType, locationId,  false, promoCode, mPromoCodeToken))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .flatMap { nwTransactResponse ->
                    viewState.setButtonState(ButtonStateEnum.STATE_FINISH,
                            planButton)
                    Single.timer(1300, TimeUnit.MILLISECONDS)
                            .map { nwTransactResponse } }
                .observeOn(AndroidSchedulers.mainThread())
                .flatMapObservable { response ->
                    mPrefs.setWashDetailPlansStart(true)
                    mPrefs.setLocationId(locationId)
                    if (mSearchWashBundle != null) {
                        mPrefs.setLocationForbidden(mSearchWashBundle!!.isLocationForbidden)
                    }
                    // Compared case-insensitively. Any other message is shown as a popup, the
                    // button, pages and back are restored, and the stream completes empty.
                    if (response.data.message.equals("success", ignoreCase = true)) {
                        // Refreshes the user from the server before updateInfo, so the stored user
                        // reflects the new subscription.
                        mRepository.getUser().observeOn(AndroidSchedulers.mainThread()).flatMap { response ->
                            viewState.enableUserTouch()
                            viewState.stateBackButton(true)
                            updateInfo(response, true, washName)
                            Observable.empty<Any>()
                        }
                    } else {
                        viewState.showPopUp(response.data.message, true)
                        viewState.setButtonState(ButtonStateEnum.STATE_BUTTON, planButton)
                        viewState.showPages()
                        viewState.stateBackButton(true)
                        Observable.empty<Any>()
                    }
                }
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe {
                    viewState.setButtonState(ButtonStateEnum.STATE_PROGRESS,
                            planButton)
                }
                .doOnError {
                    viewState.setButtonState(ButtonStateEnum.STATE_BUTTON,
                            planButton)
                    viewState.showPages()
                    viewState.stateBackButton(true)
                }

                .subscribe({  }, { error -> isError(error) })
        )
    }

    /**
     * Requests a subscription code and pairs it with the subscription id. It then waits for a user
     * refresh from the configured API before handing the pair on, discarding the fetched user.
     */
    private fun getSubscriptionCode(request: NWSubscriptionCodeRequest, productName: String?) {
        viewState.stateBackButton(false)

        mCompositeDisposable.add(mRepository.getSubscriptionCode(request)
            .flatMap { t ->
                        Observable.just(Pair(t, request.nsubscriptionid)) }
            .flatMap { pair ->
                Observable.zip(mRepository.getUser(mRetrofitChangeBaseUrl.api), Observable.just(pair),
                    BiFunction { _: GetUsersModel, _: Pair<NWTransactResponse, String> -> pair }) }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe { viewState.showProgressBar() }
            .doOnNext { viewState.showPages() }
            .doOnError { viewState.showPages() }
            .subscribe({
                    pair -> updateSubscribeWashCounts(pair, request.locationId, productName) }
                , { throwable -> viewState.showError(throwable) }))
    }


    /**
     * Stores the refreshed user. When asked, it also points the tab at the plans page (1), saves
     * the wash name and opens the thank-you screen.
     */
    private fun updateInfo(response: GetUsersModel, showThankYouScreen: Boolean, washName: String) {
        UpdateUserInfo().updateUserInfo(response)
        if (showThankYouScreen) {
            mStartTabPosition = 1
            mPrefs.setCarWashName(washName)
            viewState.thankYouScreenOpen(washName)
        }
    }

    /**
     * Network errors show their server message in a pop-up. Any other throwable goes to the
     * generic error view.
     */
    private fun isError(error: Throwable) {
        if (error is RXNetworkException) {
            viewState.showPopUp(error.errorMessage, true)
        } else {
            viewState.showError(error)
        }
    }

    /**
     * Same routing as isError, but it first re-enables back, since purchases disable it at the
     * start.
     */
    private fun isPackageBuyError(error: Throwable) {
        viewState.stateBackButton(true)
        if (error is RXNetworkException) {
            viewState.showPopUp(error.errorMessage, true)
        } else {
            viewState.showError(error)
        }
    }

    /**
     * The link must be non-null, because the !! throws a NullPointerException otherwise.
     */
    fun openInBrowser(link: String?) {
        viewState.openInBrowser(link!!)
    }

    /**
     * Same non-null requirement as openInBrowser.
     */
    fun openPhoneBook(number: String?) {
        viewState.openInPhoneBook(number!!)
    }

    override fun requestCameraPermission() {
        viewState.requestCameraPermission()
    }

    /**
     * Completes a redemption. It stores the returned code and transaction id as the shared
     * purchase state, marks it as a subscription code and updates the local monthly wash count. It
     * then shows the bottom message for the location's pin pad.
     */
    private fun updateSubscribeWashCounts(pair: Pair<NWTransactResponse, String>,
                                          locationId: String, productName: String? = null) {
        viewState.stateBackButton(true)
        // The user's subscription record is looked up by the subscription id carried in the pair's
        // second value.
        val userWashesData = mRepository.getUserSubscription(pair.second, mPrefs.userId)
        val response = pair.first

        val responseData = response.data
        val code = responseData.code
        mPurchaseInteractor.setBottomSheetStateOpen(code != null)
        mPurchaseInteractor.setPurchaseCode(code)
        mTransactionId = responseData.transActionId
        mStartTabPosition = 0
        mUseSubscriptionFlag = true
        mPinPadType = getPinPadFromLocationDisplays(locationId)
        mPrefs.setWashDetailStart(true)

        responseData?.run {
            // The monthly-count update is applied only when a local subscription record was found.
            userWashesData?.run {
                mRepository.insertOrUpdateUser(CountWashesPerMonth.updateUserMonthWashes().apply(this))
            }
            mPrefs.setLocationId(locationId)
            if (mSearchWashBundle != null) {
                mPrefs.setLocationForbidden(mSearchWashBundle!!.isLocationForbidden)
            }
            // The code is also kept in Prefs, in addition to the interactor.
            mPrefs.setPurchaseCode(responseData.code)
            viewState.showBottomMessage(mPinPadType, mUseSubscriptionFlag, responseData.code, productName)
        }
    }

    fun showWorkTime() {
        viewState.showWorkTime()
    }

    /**
     * Always sets the pin-one scan error flag, whatever message id is passed.
     */
    override fun showCameraErrorMessage(errorMessage: Int) {
        viewState.setScanErrorMessagePinOne(true)
    }

    override fun cameraScanResultPinOne(activator: String, isSubscriptionCode: Boolean) {
        viewState.cameraScanResultPinPadOne(activator)
        viewState.setScanErrorMessagePinOne(false)
    }

    /**
     * The pin-four result also clears the pin-one error flag, since that is the only scan error
     * flag the view state exposes here.
     */
    override fun cameraScanResultPinFour(activator: String, isSubscriptionCode: Boolean) {
        viewState.cameraScanResultPinPadFour(activator)
        viewState.setScanErrorMessagePinOne(false)
    }

    /**
     * Pauses the scanner view only when one has been set.
     */
    fun cameraOnStop() {
        if (mDecoratedBarcodeView != null) mDecoratedBarcodeView!!.pause()
    }


    override fun showConfirmDialog(code: String) {
        viewState.showConfirmDialog(code)
    }

    /**
     * Confirming a code deletes it from the repository, sends the done analytics event, starts the
     * thank-you screen and dismisses the sheet.
     */
    fun confirmCodeEvent(code: String) {
        show(code)
    }

    private fun show(code: String) {
        showThankYouScreen(code)
    }

    private fun showThankYouScreen(code: String) {
        mRepository.deleteCode(code)
        sendAnaliticsEvent("done_click", "done")
        viewState.startThankYouScreen()
        viewState.dismissBottomSheet()
    }

    /**
     * Sends only when a package id and name are stored in Prefs, which the package purchases
     * write.
     */
    private fun sendAnaliticsEvent(analiticDoneEvent: String, done: String) {
        if (!TextUtils.isEmpty(mPrefs.packageId) && !TextUtils.isEmpty(mPrefs.packageName)) {
            AnaliticsSender()
                    .sendAnaliticsMessage(analiticDoneEvent, createAnalyticBundle(done))
        }
    }

    /**
     * Returns a new listener on each call. All listeners share this presenter's state.
     */
    override fun closeBottomView(): CloseBottomViewListenerWashAct {
        return CloseBottomViewListenerWashAct()
    }

    override fun showThankScreen(code: String): ShowThankScreen {
        return ShowThankScreen(code)
    }

    /**
     * The back button on the bottom sheet asks before closing the scan instead of closing at once.
     */
    override fun onBackButtonClick() {
        viewState.showCloseScanDialog()
    }

    /**
     * Runs the confirm path, then clears the purchase code, so the bottom message is not restored
     * afterwards.
     */
    inner class ShowThankScreen(private val mCode: String) : View.OnClickListener {
        override fun onClick(v: View) {
            showThankYouScreen(mCode)
            updateCode(null)
        }
    }

    /**
     * Closing for later dismisses the sheet, clears the purchase code and sends the analytics
     * event with the "close" action.
     */
    inner class CloseBottomViewListenerWashAct : View.OnClickListener {
        override fun onClick(view: View) {
            viewState.dismissBottomSheet()
            updateCode(null)
            sendAnaliticsEvent("wash_later_click", "close")
        }
    }

    /**
     * Builds the analytics bundle from the package id and name stored in Prefs.
     */
    private fun createAnalyticBundle(action: String): Bundle {
        return GoogleAnalitycsMessageBuilder.buildFirebaseWashBehavior(
            mPrefs.packageId, mPrefs.packageName, action)
    }

    /**
     * Looks up the display kind for a location in the repository's map. Locations without an entry
     * default to DIGITS.
     */
    private fun getPinPadFromLocationDisplays(locationId: String): LocationDisplayEnum {
        val locationDisplays = mRepository.findAvaliableCodesWashes("4g9enlu1jpwyn34v")
        return if (locationDisplays.containsKey(locationId)) {
            LocationDisplayEnum.getValue(locationDisplays[locationId])
        } else LocationDisplayEnum.DIGITS
    }


    /**
     * Builds a camera request from the scan and mTransactionId, then sends it off the main thread.
     * Pop-ups and progress are dismissed either way, and the outcome goes to the view's onSuccess
     * or onError. A request that cannot be built raises the pin-one error flag instead.
     */
    fun setScanResultPinPadOne(scanResult: String) {

        try {
            val request = CameraCodeValidator.createRequestCamera(scanResult, mTransactionId!!, mPrefs.clientId)
             viewState.run {
                 mCompositeDisposable.add(mRepository.checkQrScanner(request)
                         .subscribeOn(Schedulers.io())
                         .observeOn(AndroidSchedulers.mainThread())
                         .doOnSuccess {
                             dismissPopUpMessage()
                             hideProgressDialog()
                         }
                         .doOnError {
                             dismissPopUpMessage()
                             hideProgressDialog()
                         }
                         .subscribe({response ->  onSuccess(response) }
                                 , {throwable -> onError(throwable)}))
             }

        } catch (e: IOException) {
            e.printStackTrace()
            viewState.setScanErrorMessagePinOne(true)
        }

    }

    /**
     * A scan counts as accepted only if the response has data, its qrType matches the request's
     * and its activatedDate is non-zero. Acceptance deletes the transaction locally and saves the
     * activation time. Any other response opens the confirm screen as WRONG_LOCATION.
     */
    fun setScanResultPinFour(scanResult: String) {
        try {
            val request = CameraCodeValidator.createRequestCamera(scanResult, mTransactionId!!, mPrefs.clientId)
                mCompositeDisposable.add(mRepository.checkQrScanner(request)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe({response ->
                            if (response.data != null && request.qrType == response.data.qrType && response.data.activatedDate != 0L) {
                                mTransactionId?.let {
                                    mRepository.deleteByTransactionId(it)
                                }
                                mPrefs.setUseTimeStamp(response.data.activatedDate)
                                viewState.onSuccessPinPadFour(response, scanResult)
                            } else {
                                viewState.openConfirmWashActivity(PinPadFourCodeStatusEnum.WRONG_LOCATION, scanResult)
                            }
                        }
                                , { throwable -> isPinFourError(throwable, scanResult) }))
        } catch (e: IOException) {
            e.printStackTrace()
            viewState.setScanErrorMessagePinOne(true)
        }

    }

    /**
     * For network errors, the error body is parsed to pick the status shown on the confirm screen.
     * A body that cannot be parsed falls back to the generic onError.
     */
    private fun isPinFourError(throwable: Throwable, scanResult: String) {
        if (throwable is RXNetworkException) {
            try {
                val errorModel: PinPadFourCodeStatusEnum = PinPadFourCodeStatusEnum.getValue(Gson()
                        .fromJson(throwable.body, ResponseErrorModel::class.java)
                        .errorDetailDataModel.code)
                viewState.openConfirmWashActivity(errorModel, scanResult)

            } catch (e: JsonParseException) {
                viewState.onError(throwable)
            } catch (e: NullPointerException) {
                // an empty body, or one without error details
                viewState.onError(throwable)
            }

        } else {
            viewState.onError(throwable)
        }
    }

    /**
     * Clears all four containers, so tracked requests stop delivering to the view. The
     * subscriptionCode request is not held in any of them.
     */
    override fun onDestroy() {
        super.onDestroy()
        mCompositeDisposable.clear()
        mNearestWashCompositeDisposable.clear()
        mFirstNearestLocationDisposable.clear()
        mNearestWashUpdateDisposable.clear()
    }

    /**
     * Stops only the nearest-wash dialog subscriptions started through nearestWashDialog.
     */
    fun clearNearestWashDisposable() {
        mNearestWashCompositeDisposable.clear()
    }

    /**
     * Opens the change-discount pop-up carrying only the typed code. The other fields are empty
     * and the persistence value is 0.
     */
    fun changeDiscount(promoCode: String) {
        viewState.changeDiscountPopUp(PromoCodeApplyModel(PromoCodeApplyDialogType.CHANGE_DISCOUNT,
                null, null, null, null, 0,
                promoCode))
    }


    companion object {
        const val PLAN_BUY_POPUP = 1001
        const val PACKAGE_BUY_POPUP = 1000
        const val PLAN_CANCEL_POP_UP = 1002
        const val REDEEM_WASH = 1003
        /**
         * Program id compared with loyaltyProgramName and programId in isPackageBuy to choose
         * which balance is shown.
         */
        private const val PROGRAM_NONE = "none"
        val TAG = "WashDetailPresenter"

    }
}
