/*
 * Runs the account screen, which binds views, injects dependencies, resets the last search and
 * wires each menu entry when its view is created. On every resume it asks the presenter for offers
 * and points and restarts the location tracker. Results come back through the MyAccountView
 * callbacks: refresh outcomes, logout success, failures, promo count and points. On logout success
 * it disposes the tracker, stops the location notification service, opens the email login screen
 * and finishes the activity.
 */
package com.jalvolio.cwf.ui.fragments

import android.content.Intent
import android.os.Bundle
import android.view.View

import androidx.core.content.ContextCompat

import butterknife.ButterKnife
import butterknife.Unbinder

import com.jalvolio.cwf.BuildConfig
import com.jalvolio.cwf.R
import com.jalvolio.cwf.services.LocationNotificationService
import com.jalvolio.cwf.storage.Prefs
import com.jalvolio.cwf.ui.activities.AdditionalInfoActivity
import com.jalvolio.cwf.ui.activities.ChangePasswordActivity
import com.jalvolio.cwf.ui.activities.LogInEmailActivity
import com.jalvolio.cwf.ui.activities.PaymentInfoActivity
import com.jalvolio.cwf.ui.activities.PromotionsOffersActivity
import com.jalvolio.cwf.ui.presenters.MyAccountPresenter
import com.jalvolio.cwf.ui.presenters.views.MyAccountView
import com.jalvolio.cwf.util.AppConstants
import com.jalvolio.cwf.util.LoggerHelper
import com.jalvolio.cwf.util.custom_exceptions.RXNetworkException
import com.jalvolio.cwf.util.extensions.click
import com.jalvolio.cwf.util.extensions.gone
import com.jalvolio.cwf.util.extensions.show
import com.jalvolio.cwf.util.extensions.shareFile
import com.jalvolio.cwf.util.trackers.LocationTracker

import javax.inject.Inject

import kotlinx.android.synthetic.main.fragment_my_accout.*

import moxy.presenter.InjectPresenter

class MyAccountFragment : BaseFragment(), MyAccountView {

    companion object {

        fun getInstance(): MyAccountFragment = MyAccountFragment()
    }

    @Inject
    lateinit var prefs: Prefs
    @InjectPresenter
    lateinit var presenter: MyAccountPresenter
    @Inject
    lateinit var tracker: LocationTracker
    private lateinit var unbinder: Unbinder

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The unbinder is kept so onDestroyView can release these bindings before the view goes
        // away.
        unbinder = ButterKnife.bind(this, view)
        component.inject(this)
        prefs.resetLastSearch()
        initViews()
    }

    override fun onResume() {
        super.onResume()
        // Reloading here rather than in onViewCreated also refreshes offers and points when the
        // user returns from the activities this screen opens.
        presenter.offers()
        presenter.getUserPoints()
        tracker.restartLocationTracker(TAG, false)
    }

    override fun onDestroyView() {
        unbinder.unbind()
        super.onDestroyView()
    }

    override fun successUserUpdate() {
        // Both refresh callbacks stop the spinner, so pull-to-refresh never stays stuck whatever
        // the outcome.
        fragment_my_account_refresh_layout.isRefreshing = false
        showSuccessDataUpdateToast()
    }

    override fun failedUserUpdate(error: Throwable) {
        fragment_my_account_refresh_layout.isRefreshing = false
        // Only RXNetworkException carries a message meant for display; any other error shows the
        // generic text.
        if (error is RXNetworkException) {
            showPopUp(error.errorMessage, true)
            return
        }
        showPopUp(getString(R.string.text_not_parse_error), true)
    }

    override fun failed(error: Throwable) {
        hideProgressDialog()
        // Any failure here opens the email login screen, and the popup is shown after that call.
        LogInEmailActivity.start(context)
        if (error is RXNetworkException) {
            showPopUp(error.errorMessage, true)
            return
        }
        showPopUp(getString(R.string.text_not_parse_error), true)
    }

    override fun updatePromoCount(count: Int) {
        // The count container is shown only when a count arrives and is hidden again through
        // hidePromoCount.
        promoCountContainer.show()
        promoCount.text = count.toString()
    }

    override fun hidePromoCount() {
        promoCountContainer.gone()
    }

    private fun initViews() {
        // Pull-to-refresh ends in successUserUpdate or failedUserUpdate, which reset the
        // refreshing state.
        fragment_my_account_refresh_layout.setOnRefreshListener { presenter.updateUserData() }
        fragment_my_account_refresh_layout.setColorSchemeColors(ContextCompat.getColor(requireContext(), R.color.colorPrimary))
        showLogButton()

        fragment_my_account_payment_info.click {
            // Each navigation or logout action goes through actionClick, so it is skipped whenever
            // isClickAllowed returns false.
            actionClick { PaymentInfoActivity.start(requireContext(), PaymentInfoActivity.UPDATE_CARD_FROM_PROFILE) }
        }
        fragment_my_account_log_out.click {
            actionClick { presenter.logout() }
        }
        fragment_my_account_change_password.click {
            actionClick { startActivity(Intent(requireContext(), ChangePasswordActivity::class.java)) }
        }
        fragment_my_account_promotions_offers.click {
            actionClick { startActivity(PromotionsOffersActivity.start(requireContext())) }
        }
        fragment_additional_info.click {
            actionClick { startActivity(Intent(requireContext(), AdditionalInfoActivity::class.java)) }
        }
        tvShareFile.click { requireActivity().shareFile() }
        tvClearLogFile.click {
            // The log is printed again only when deleteLogFile reports true.
            if (LoggerHelper.deleteLogFile(requireContext())) {
                LoggerHelper.printLog(requireContext())
            }
        }

        // Before any points arrive, the label shows AppConstants.EMPTY_INT formatted with the same
        // pattern and pts suffix that setPoints(Int) uses.
        loyaltyPointsText.text = String.format(getString(R.string.regex_rts),
                AppConstants.EMPTY_INT, getString(R.string.text_pts))
    }

    override fun success() {
        // The tracker is disposed and the service stopped before the login screen opens, so
        // location work does not go on after logout.
        tracker.dispose()
        stopService()
        LogInEmailActivity.start(context)
        activity?.finish()
    }

    private fun stopService() {
        val serviceIntent = Intent(context, LocationNotificationService::class.java)
        context?.stopService(serviceIntent)
    }

    // Log sharing and clearing are only offered in debug builds
    private fun showLogButton() {
        if (BuildConfig.BUILD_TYPE == "debug") {
            tvShareFile.show()
            tvClearLogFile.show()
        }
    }

    private fun actionClick(action: () -> Unit) {
        // The action is dropped rather than queued when clicks are not allowed.
        if (!isClickAllowed()) return
        action()
    }

    override fun getFragmentLayout(): Int = R.layout.fragment_my_accout

    override fun setPoints(points: String?) {
        // This overload shows the given string unformatted, without the pts suffix.
        loyaltyPointsText.text = points
    }

    override fun setPoints(points: Int) {
        // For example, 120 points are formatted through regex_rts together with the text_pts
        // string.
        loyaltyPointsText.text = String.format(getString(R.string.regex_rts),
                points, getString(R.string.text_pts))
    }

    override fun hidePoints() {
        // Hides the whole points block, not just the text.
        fragmentPointsInfo.visibility = View.GONE
    }
}
