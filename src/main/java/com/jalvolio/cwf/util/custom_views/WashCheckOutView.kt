/*
 * Builds a checkout pop-up that inflates its layout into itself and shows the price lines of
 * either a single wash or a subscription plan. The caller picks a checkout type at construction,
 * then must call the matching init method. That method stores the purchase model and the country
 * or currency that applyDiscount and removePromoCode later read, so calling those first hits an
 * uninitialized lateinit property. applyDiscount recomputes taxes and total against a discounted
 * base price, while removePromoCode rewrites the stored undiscounted figures. The accessor methods
 * hand out child views so the caller can attach its own listeners.
 */
package com.jalvolio.cwf.util.custom_views

import android.annotation.SuppressLint
import android.content.Context
import android.text.SpannableString
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.FrameLayout
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import com.jalvolio.cwf.R
import com.jalvolio.cwf.content.impl.external.data.CarwashTransformers
import com.jalvolio.cwf.enums.WashCheckOutType
import com.jalvolio.cwf.models.internal_models.PlansBundle
import com.jalvolio.cwf.models.internal_models.PromoCodeApplyModel
import com.jalvolio.cwf.models.internal_models.WashDetailsPackageInfoInternal
import com.jalvolio.cwf.models.network_models.PayoutType
import com.jalvolio.cwf.util.StringCreator
import com.jalvolio.cwf.util.extensions.gone
import com.jalvolio.cwf.util.validators.RegexValidator
import kotlinx.android.synthetic.main.view_buy_package_pop_up.view.*
import java.math.BigDecimal

class WashCheckOutView(context: Context, type: WashCheckOutType) : FrameLayout(context) {

    /**
     * Set from the constructor argument. applyDiscount reads it to pick which stored model
     * supplies the price, tax list and service charge, and removePromoCode treats every non-single
     * type as a subscription.
     */
    lateinit var checkOutType: WashCheckOutType
    /**
     * Set only by initSinglePurchaseView and read back when a promo code is applied or removed.
     */
    private lateinit var singlePurchase: WashDetailsPackageInfoInternal
    /**
     * Set only by initSubscriptionPurchaseDetail and read back when a promo code is applied or
     * removed.
     */
    private lateinit var subscriptionPurchase: PlansBundle
    /**
     * Passed as both first arguments to each RegexValidator.setCurrency call that uses it. It
     * holds the country name for a single wash but the bundle's currency for a subscription, and
     * stays null until an init method runs.
     */
    private var country: String? = null

    init {
        // Attaching the layout to this frame makes the synthetic view properties used below
        // resolve against its inflated children.
        LayoutInflater.from(context).inflate(R.layout.view_buy_package_pop_up, this)
        checkOutType = type
    }

    /**
     * Returns whatever the promo field shows: user text, the title written by applyDiscount, or
     * empty after removePromoCode.
     */
    fun getPromoCode(): String {
        return this.buyPackagePopUpPromocodeText.text.toString()
    }

    /**
     * These accessors return child views so callers can wire clicks and read state; no listener is
     * set anywhere in this class.
     */
    fun cardNumber(): CardView {
        return this.buyPackagePopUpChangeCard
    }

    fun changeCreditCard(): TextView {
        return this.buyPackagePopUpChangeCreditCard
    }

    fun addDiscount(): TextView {
        return this.buyPackagePopUpFeesAddDiscount
    }

    fun changeDiscountCode(): TextView {
        return this.buyPackagePopUpDiscountText
    }

    fun closeView(): Button {
        return this.buyPackagePopUpCancel
    }

    fun submitButton(): MainButton {
        return this.buyPackagePopUpConfirmPayment
    }

    fun checkBox(): CheckBox {
        return this.buyPackagePopUpCheckbox
    }

    fun cardMask(): TextView {
        return this.buyPackagePopUpCardMask
    }

    fun initSinglePurchaseView(
        washDetailInfo: WashDetailsPackageInfoInternal,
        countryName: String,
        cardMask: String,
    ) {
        // Stores the country and model first because applyDiscount and removePromoCode rely on
        // them later.
        country = countryName
        singlePurchase = washDetailInfo
        this.buyPackagePopUpCarWashText.text = singlePurchase.name
        this.buyPackagePopUpCarWashPrice.text =
            RegexValidator.setCurrency(country, country, singlePurchase.clearPrice)
        this.buyPackagePopUpTaxesPrice.text =
            RegexValidator.setCurrency(country, country, singlePurchase.tax)
        this.buyPackagePopUpFeesPrice.text =
            RegexValidator.setCurrency(country, country, singlePurchase.serviceCharge)
        this.buyPackagePopUpTotalPrice.text =
            RegexValidator.setCurrency(country, country, singlePurchase.total)
        // With no saved card the card row is hidden, yet the mask text is still written.
        if (cardMask.isEmpty()) this.buyPackagePopUpChangeCard.visibility = View.GONE
        this.buyPackagePopUpCardMask.text = cardMask
    }

    @SuppressLint("SetTextI18n")
    fun initSubscriptionPurchaseDetail(
        plansBundle: PlansBundle,
        cardMask: String,
    ) {
        subscriptionPurchase = plansBundle
        country = plansBundle.currency

        // The confirm button starts disabled in this mode, and nothing in this class enables it
        // again.
        this.buyPackagePopUpConfirmPayment.isEnabled = false
        this.buyPackagePopUpTermsContainer.visibility = View.VISIBLE
        this.buyPackagePopUpChangeCard.visibility = View.GONE
        this.buyPackagePopUpTotalPriceText.visibility = View.VISIBLE
        this.buyPackagePopUpCarWashText.text = subscriptionPurchase.subscriptionPlan.name
        // Rebuilds the existing terms text through StringCreator.createTextWithLink with the
        // primary color. The movement method set next is what lets link spans in a TextView
        // receive taps.
        this.buyPackagePopUpTermsCondText.text =
            StringCreator.createTextWithLink(
                SpannableString(this.buyPackagePopUpTermsCondText.text),
                context,
                ContextCompat.getColor(
                    context,
                    R.color.colorPrimary))

        this.buyPackagePopUpTermsCondText.movementMethod = LinkMovementMethod.getInstance()
        // Prices come from the plan but are formatted with the bundle currency, the same value
        // stored in country.
        this.buyPackagePopUpCarWashPrice.text =
            RegexValidator.setCurrency(
                subscriptionPurchase.currency,
                subscriptionPurchase.currency,
                subscriptionPurchase.subscriptionPlan.clearPrice)
        this.buyPackagePopUpTaxesPrice.text =
            RegexValidator.setCurrency(
                subscriptionPurchase.currency,
                subscriptionPurchase.currency,
                subscriptionPurchase.subscriptionPlan.tax)
        this.buyPackagePopUpFeesPrice.text =
            RegexValidator.setCurrency(
                subscriptionPurchase.currency,
                subscriptionPurchase.currency,
                subscriptionPurchase.subscriptionPlan.serviceCharge)
        this.buyPackagePopUpTotalPrice.text =
            RegexValidator.setCurrency(
                subscriptionPurchase.currency,
                subscriptionPurchase.currency,
                subscriptionPurchase.subscriptionPlan.total)
        // The change-card link appears only when a mask exists; the mask text itself is not
        // written in this mode.
        if (cardMask.isNotEmpty()) this.buyPackagePopUpChangeCreditCard.visibility = View.VISIBLE
    }

    /**
     * Hides the change-card link that initSubscriptionPurchaseDetail may have shown.
     */
    fun cardMaskGone() {
        this.buyPackagePopUpChangeCreditCard.gone()
    }

    @SuppressLint("SetTextI18n")
    fun applyDiscount(
        promoCodeApplyModel: PromoCodeApplyModel,
    ) {
        // The promo field now shows the code's title, which getPromoCode then returns.
        this.buyPackagePopUpPromocodeText.text = promoCodeApplyModel.title
        val basePrice: BigDecimal
        val taxes: List<BigDecimal>
        val serviceChange: Double
        // Pulls the base price, tax list and service charge from whichever model matches the
        // checkout type. The price goes through toString so BigDecimal is built from its decimal
        // text.
        when (checkOutType) {
            WashCheckOutType.SINGLE_WASH_CHECKOUT -> {
                basePrice = BigDecimal(singlePurchase.clearPrice.toString())
                taxes = singlePurchase.taxList
                serviceChange = singlePurchase.serviceCharge
            }
            WashCheckOutType.SUBSCRIPTION_CHECKOUT -> {
                basePrice =
                    BigDecimal(subscriptionPurchase.subscriptionPlan.clearPrice.toString())
                taxes = subscriptionPurchase.subscriptionPlan.taxList
                serviceChange = subscriptionPurchase.subscriptionPlan.serviceCharge
            }
        }
        // Stays zero unless a dollar or percent discount matches below.
        var finalPrice = BigDecimal(0)
        when (promoCodeApplyModel.discountType) {
            // Subtracts a fixed amount, clamped at zero. A base of 10 with discount 3 gives 7;
            // discount 12 gives zero, and the discount line shows -12.
            PayoutType.DISCOUNT_DOLLAR -> {
                this.buyPackagePopUpDiscountPrice.text =
                    RegexValidator.setCurrency(
                        country,
                        country,
                        -promoCodeApplyModel.discountValue.toDouble())
                finalPrice =
                    if (basePrice.minus(BigDecimal(promoCodeApplyModel.discountValue)) > BigDecimal.ZERO)
                        basePrice.minus(BigDecimal(promoCodeApplyModel.discountValue))
                    else BigDecimal.ZERO
            }
            // The value is read as a percentage of the base: 20 becomes 0.2, so a base of 10 gives
            // a discount of 2 and a final price of 8.
            PayoutType.DISCOUNT_PERCENT -> {
                val discount =
                    BigDecimal(promoCodeApplyModel.discountValue).divide(BigDecimal.valueOf(100))
                val finalDiscount = basePrice.multiply(discount)
                this.buyPackagePopUpDiscountPrice.text =
                    RegexValidator.setCurrency(
                        country,
                        country,
                        -finalDiscount.toDouble())
                finalPrice =
                    if (basePrice.minus(finalDiscount) > BigDecimal.ZERO) basePrice.minus(
                        finalDiscount) else BigDecimal.ZERO
            }
            else -> {}
        }
        // Taxes are recomputed from the tax list against the discounted price rather than taken
        // from the model's stored tax, then passed through CarwashTransformers.round with 2.
        var singleWashTaxes = CarwashTransformers.getTax(taxes, finalPrice)
        singleWashTaxes = CarwashTransformers.round(singleWashTaxes, 2)

        var totalPrice: Double

        // A total below one unit is shown as free, with no fees or taxes
        if (finalPrice.toDouble() == 0.0) {
            this.buyPackagePopUpFeesPrice.text = RegexValidator.setCurrency(country, country, 0.0)
            singleWashTaxes = 0.0
            totalPrice = 0.0
        } else if (finalPrice.toDouble() + singleWashTaxes + serviceChange >= 1) {
            totalPrice = finalPrice.toDouble() + singleWashTaxes + serviceChange
        } else {
            singleWashTaxes = 0.0
            totalPrice = 0.0
            this.buyPackagePopUpFeesPrice.text = RegexValidator.setCurrency(country, country, 0.0)
        }

        // In the charged branch the fee line keeps its earlier text, and only the free branches
        // overwrite it with zero. The wash price line is never changed here, so it still shows the
        // undiscounted base.
        this.buyPackagePopUpTaxesPrice.text =
            RegexValidator.setCurrency(country, country, singleWashTaxes)
        this.buyPackagePopUpTotalPrice.text =
            RegexValidator.setCurrency(country, country, totalPrice)
        // Shows the discount row and hides the add-discount link; removePromoCode reverses both.
        this.buyPackagePopUpDiscountContainer.visibility = View.VISIBLE
        this.buyPackagePopUpFeesAddDiscount.visibility = View.GONE
    }

    /**
     * Restores the undiscounted figures straight from the stored model rather than reversing the
     * discount math.
     */
    fun removePromoCode() {
        this.buyPackagePopUpDiscountContainer.visibility = View.GONE
        this.buyPackagePopUpPromocodeText.text = ""
        this.buyPackagePopUpFeesAddDiscount.visibility = View.VISIBLE
        if (checkOutType == WashCheckOutType.SINGLE_WASH_CHECKOUT) {
            this.buyPackagePopUpCarWashPrice.text =
                RegexValidator.setCurrency(country, country, singlePurchase.clearPrice)
            this.buyPackagePopUpTaxesPrice.text =
                RegexValidator.setCurrency(country, country, singlePurchase.tax)
            this.buyPackagePopUpFeesPrice.text =
                RegexValidator.setCurrency(country, country, singlePurchase.serviceCharge)
            this.buyPackagePopUpTotalPrice.text =
                RegexValidator.setCurrency(country, country, singlePurchase.total)
        } else {
            this.buyPackagePopUpCarWashPrice.text =
                RegexValidator.setCurrency(
                    subscriptionPurchase.currency,
                    subscriptionPurchase.currency,
                    subscriptionPurchase.subscriptionPlan.clearPrice)
            this.buyPackagePopUpTaxesPrice.text =
                RegexValidator.setCurrency(
                    subscriptionPurchase.currency,
                    subscriptionPurchase.currency,
                    subscriptionPurchase.subscriptionPlan.tax)
            this.buyPackagePopUpFeesPrice.text =
                RegexValidator.setCurrency(
                    subscriptionPurchase.currency,
                    subscriptionPurchase.currency,
                    subscriptionPurchase.subscriptionPlan.serviceCharge)
            this.buyPackagePopUpTotalPrice.text =
                RegexValidator.setCurrency(
                    subscriptionPurchase.currency,
                    subscriptionPurchase.currency,
                    subscriptionPurchase.subscriptionPlan.total)
        }
    }
}
