/*
 * Drives the account screen: it handles logout, refreshes user info, counts promo offers and shows
 * loyalty points. Each request runs on the io scheduler and delivers its result on the main
 * thread. Every subscription goes into one CompositeDisposable, which is cleared in onDestroy.
 * Points flow through two steps: getUserPoints picks the highest balance, then
 * showUserLoyaltyPoints formats it using the matching loyalty's settings, or shows zero.
 */
package com.jalvolio.cwf.ui.presenters

import com.jalvolio.cwf.content.data.LoyaltyData
import com.jalvolio.cwf.content.data.UserPoints
import com.jalvolio.cwf.content.impl.external.data.UpdateUserInfo
import com.jalvolio.cwf.content.impl.local.DataRepository
import com.jalvolio.cwf.models.internal_models.WashDetailsDataInternal
import com.jalvolio.cwf.storage.Prefs
import com.jalvolio.cwf.ui.presenters.views.MyAccountView
import com.jalvolio.cwf.util.App
import com.jalvolio.cwf.util.handlers.TabStateHandler
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import javax.inject.Inject
import moxy.InjectViewState
import moxy.MvpPresenter

@InjectViewState
class MyAccountPresenter :
    MvpPresenter<MyAccountView>() {
    @Inject
    lateinit var mPrefs: Prefs

    @Inject
    lateinit var mWashDetails: WashDetailsDataInternal

    @Inject
    lateinit var mRepository: DataRepository

    private val mDisposable = CompositeDisposable()

    init {
        App.getApp().applicationComponent.inject(this)
    }

    fun logout() {
        // The cleanup in doOnSubscribe runs when the logout request is subscribed, not when it
        // finishes. Prefs, database and tab state are therefore wiped and success is reported
        // whatever the server answers. The empty handlers ignore both the result and any error.
        mDisposable.add(
            mRepository.logout()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe {
                    mPrefs.clear()
                    mPrefs.accessToken = ""
                    mPrefs.sessionToken = ""
                    mPrefs.refreshToken = ""
                    mPrefs.currentLocation = ""
                    mPrefs.previousController = "MyAccountFragment"
                    TabStateHandler.resetLastTab()
                    mRepository.clearAllDbData()
                    viewState?.success()
                    mPrefs.allowLocationTrackingService(false)
                }
                .subscribe({}, {})
        )
    }

    fun updateUserData() {
        mDisposable.add(
            mRepository.user
                .map {
                    // The map runs on the io thread, so the user-info update happens off the main
                    // thread before successUserUpdate is called.
                    UpdateUserInfo().updateUserInfo(it)
                    return@map it
                }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    viewState?.successUserUpdate()
                }, { error ->
                    viewState?.failedUserUpdate(error)
                })
        )
    }

    fun offers() {
        mDisposable.add(
            mRepository.offers
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    // A count of zero hides the badge instead of showing 0.
                    val count = it.component2().offers.size
                    if (count > 0) {
                        viewState?.updatePromoCount(count)
                    } else {
                        viewState?.hidePromoCount()
                    }
                }, { error -> error.printStackTrace() })
        )
    }

    fun getUserPoints() {
        val disposable = mRepository.observeUserPoints()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                // When several point entries arrive, the one with the largest userPoints is shown.
                // An empty list gives null, and the view gets 0.
                val userPointsListItem = it.maxByOrNull(UserPoints::userPoints)
                val isHandled = if (userPointsListItem != null) {
                    // The loyalty list is read here on the main thread, because observeOn has
                    // already switched threads.
                    showUserLoyaltyPoints(userPointsListItem, mRepository.getAllLoyaltiesData())
                    true
                } else {
                    false
                }
                if (!isHandled) {
                    viewState?.setPoints(0)
                }
            }, {
                it.printStackTrace()
            })
        mDisposable.add(disposable)
    }

    /**
     * Displays the user's loyalty points, formatted according to the loyalty type.
     * */
    private fun showUserLoyaltyPoints(userPoints: UserPoints, loyalties: List<LoyaltyData>) {
        var isHandled = false
        // Points are tied to a loyalty by comparing its loyaltyId with the points'
        // loyaltyProgramName. With no match, the method falls through to 0.
        val loyalty =
            loyalties.firstOrNull { loyaltyData ->
                return@firstOrNull loyaltyData.loyaltyId == userPoints.loyaltyProgramName
            }
        loyalty?.let {
            if (loyalty.type == "standard_auto") {
                viewState?.setPoints(userPoints.userPoints)
                isHandled = true
            } else {
                // For example, 120 points with prefix "$" and suffix "pts", both flags set to 1,
                // give "$120 pts". With only the suffix flag set, they give "120 pts".
                var userPoint = userPoints.userPoints.toString()
                if (loyalty.showPrefix == 1)
                    userPoint = loyalty.prefix + userPoints.userPoints
                if (loyalty.showSuffix == 1)
                    userPoint = "$userPoint ${loyalty.suffix}"

                viewState?.setPoints(userPoint)
                isHandled = true
            }
        }
        if (!isHandled) {
            viewState?.setPoints(0)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Clearing the disposables stops pending callbacks from reaching a destroyed view.
        mDisposable.clear()
    }
}
