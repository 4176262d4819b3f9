/*
 * Holds one purchased-package row and writes a bundle's values into its binding. The adapter calls
 * the setters on each bind. setExpiryDate turns the package's expiry timestamp into formatted text
 * and colors through DateConverter. When less than five minutes remain, it starts a CountDownTimer
 * that reruns itself at the end so the row updates once the package expires. The holder keeps at
 * most one timer and cancels it at the start of each setExpiryDate call, so a recycled row drops
 * the previous package's countdown.
 */
package com.jalvolio.cwf.adapters.viewholders

import android.content.Context
import android.os.Build
import android.os.CountDownTimer
import android.text.Html
import android.text.Spanned
import android.view.View

import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.jalvolio.cwf.R
import com.jalvolio.cwf.databinding.ViewRedeemWashNewBinding
import com.jalvolio.cwf.models.internal_models.CountedPurchasesBundle
import com.jalvolio.cwf.models.internal_models.ExpirationDateParams
import com.jalvolio.cwf.util.DateConverter

class PurchasedPackagesHolder(itemView: ViewRedeemWashNewBinding) :
    RecyclerView.ViewHolder(itemView.root) {


    //context
    var mContext: Context
    /**
     * Public so the adapter can attach click listeners directly to the row's views.
     */
    var binding: ViewRedeemWashNewBinding = itemView

    private var cTimer: CountDownTimer? = null

    init {
        // The context of the inflated root view is used for strings and colors.
        mContext = binding.root.context
    }


    companion object {

        /**
         * 1000 * 60 * 5 is 300000 ms, five minutes.
         */
        private const val TIMER_LIMIT = 1000 * 60 * 5
        /**
         * With onTick empty, this interval only sets how often the timer wakes; only onFinish
         * changes the view.
         */
        private const val TIME_INTERVAL: Long = 10000
    }

    /**
     * apply package name
     */
    fun setPackageName(packageName: String?) {
        binding.viewRedeemWashTicketPackageName.text = packageName
    }


    /**
     * apply package code
     */
    fun setCode(code: String?) {
        binding.viewRedeemWashPackagesCount.text = code
        binding.viewRedeemWashPackagesCount.visibility = View.VISIBLE
    }


    fun setNavigationActionText() {
        binding.viewRedeemSimpleTicketBtnCostContent.setText(mContext.getText(R.string.text_navigate))
    }

    /**
     * set redeem action text
     */
    fun setRedeemActionText() {
        binding.viewRedeemSimpleTicketBtnCostContent.setText(mContext.getText(R.string.text_redeem_wash))
    }

    /**
     * set expiration date
     */
    fun setExpiryDate(item: CountedPurchasesBundle) {


        // Cancelling first stops a timer started for a previous bundle from rewriting this row
        // later.
        if (cTimer != null) {
            cTimer?.cancel()
            cTimer = null
        }

        //remaining time until expiration in mills
        val millsExpiryDate = item.packageModel.expiryDate.toLong() - System.currentTimeMillis()

        // The expiry string is parsed as a millisecond timestamp, so non-numeric text makes toLong
        // throw. The five strings are passed as the wording DateConverter may choose from.
        val dateParams = DateConverter.parseExpirationTimeStamp(
            item.packageModel.expiryDate.toLong(),
            item.gmtOffset,
            mContext.getString(R.string.expires_on),
            mContext.getString(R.string.expires_in),
            mContext.getString(R.string.expires_tomorrow),
            mContext.getString(R.string.expires_today),
            mContext.getString(R.string.already_expired)
        )

        //set expiry date
        setExpiryDate(dateParams)

        // The bounds are 1 to 299999 ms. For example, 120000 ms left starts a two-minute timer,
        // while an already-past expiry or five or more minutes left starts none.
        if (millsExpiryDate in 1 until TIMER_LIMIT) {
            cTimer = object : CountDownTimer(millsExpiryDate, TIME_INTERVAL) {
                override fun onTick(millisUntilFinished: Long) {
                }

                // refresh the expiry text once the countdown finishes
                override fun onFinish() {
                    // This calls the public overload, which recomputes the remaining time and
                    // re-applies the text and colors.
                    setExpiryDate(item)
                }
            }
            cTimer?.start()
        }
    }

    /**
     * apply the expiry date text and its colors
     */
    private fun setExpiryDate(date: ExpirationDateParams) {

        // API 24 and above needs the flags overload; older versions only have the single-argument
        // form.
        val infoText: Spanned? =
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
                Html.fromHtml(date.date, Html.FROM_HTML_MODE_COMPACT)
            else
                Html.fromHtml(date.date)

        binding.viewRedeemWashPackagesExpiryDate.text = infoText
        // Any type outside the four known strings falls back to the normal colors.
        when (date.expirationType) {
            "Normal" -> setExpiryDateColorComponent(
                R.color.colorExpireDateNormal,
                R.color.colorExpireDateNormalBackground
            )
            "Warning" -> setExpiryDateColorComponent(
                R.color.colorExpireDateWarning,
                R.color.colorExpireDateWarningBackground
            )
            "Expired" -> setExpiryDateColorComponent(
                R.color.colorExpireDateExpired,
                R.color.colorExpireDateExpiredBackground
            )
            "Critical" -> setExpiryDateColorComponent(
                R.color.colorExpireDateCritical,
                R.color.colorExpireDateCriticalBackground
            )
            else -> setExpiryDateColorComponent(
                R.color.colorExpireDateNormal,
                R.color.colorExpireDateNormalBackground
            )
        }

    }


    /**
     * The text color also tints the clock icon, while the separate background color tints the date
     * container.
     */
    private fun setExpiryDateColorComponent(
        @ColorRes textColor: Int,
        @ColorRes background: Int
    ) {
        binding.viewRedeemWashPackagesExpiryDate.setTextColor(mContext.getColor(textColor))
        binding.viewCodeExpireIcon.imageTintList = ContextCompat.getColorStateList(
            mContext,
            textColor
        )
        binding.viewCodeExpireDateContainer.backgroundTintList = ContextCompat.getColorStateList(
            mContext,
            background
        )
    }
}
