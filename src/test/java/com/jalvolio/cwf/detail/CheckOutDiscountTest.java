/*
 * Builds a single-wash checkout view directly, without an activity, and reads its price labels
 * after each promo-code change. One package is loaded. Then a percent code, a dollar code that
 * covers the whole price, and finally removal are applied in turn to the same view. Each step
 * therefore starts from the state the previous one left.
 */
package com.jalvolio.cwf.detail;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.widget.TextView;

import com.jalvolio.cwf.R;
import com.jalvolio.cwf.enums.PromoCodeApplyDialogType;
import com.jalvolio.cwf.enums.WashCheckOutType;
import com.jalvolio.cwf.models.internal_models.PromoCodeApplyModel;
import com.jalvolio.cwf.models.internal_models.WashDetailsPackageInfoInternal;
import com.jalvolio.cwf.models.network_models.PayoutType;
import com.jalvolio.cwf.util.custom_views.WashCheckOutView;

import java.math.BigDecimal;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Checkout totals under a discount: a percent discount is taken off the price before taxes, the
 * fee stays; a discount worth the whole price makes the wash free, fee and taxes included; removing
 * the code brings the stored figures back.
 */
@RunWith(RobolectricTestRunner.class)
public class CheckOutDiscountTest {

    @Test
    public void percentDiscountThenFreeResultThenRemoved() {
        Context context = RuntimeEnvironment.getApplication();
        // Sets the app theme on the context before the view is built from it.
        context.setTheme(R.style.AppTheme);
        WashCheckOutView checkOut = new WashCheckOutView(context, WashCheckOutType.SINGLE_WASH_CHECKOUT);
        // The fee of 1.5 and total of 16.74 are the stored figures that removal later brings back.
        // The two rates, 4.5 and 4.375, add up to 8.875%, and 14 × 0.08875 ≈ 1.24.
        checkOut.initSinglePurchaseView(new WashDetailsPackageInfoInternal("pkg", "Deluxe Wash", "", 14, 14, 1,
                "EXTERIOR", 14, "SINGLE", 1.5, 1.24, 16.74,
                Arrays.asList(new BigDecimal("4.5"), new BigDecimal("4.375")), 0, 0, 14, 180, "prog-1", 1), "US", "");

        checkOut.applyDiscount(new PromoCodeApplyModel(PromoCodeApplyDialogType.PERCENT, "SAVE20", "", "20",
                PayoutType.DISCOUNT_PERCENT, 0));
        // 20% of 14 is 2.80, leaving 11.20. Tax at 8.875% is about 0.994, shown as $0.99, and
        // 11.20 + 1.50 fee + 0.99 gives $13.69.
        assertEquals("-$2.80", text(checkOut, R.id.buyPackagePopUpDiscountPrice));
        assertEquals("$0.99", text(checkOut, R.id.buyPackagePopUpTaxesPrice));
        assertEquals("$13.69", text(checkOut, R.id.buyPackagePopUpTotalPrice));

        checkOut.applyDiscount(new PromoCodeApplyModel(PromoCodeApplyDialogType.DOLLAR, "BIG", "", "20",
                PayoutType.DISCOUNT_DOLLAR, 0));
        // A 20-dollar discount exceeds the 14 price, so the wash is free and the fee drops to zero
        // with it.
        assertEquals("$0.00", text(checkOut, R.id.buyPackagePopUpFeesPrice));
        assertEquals("$0.00", text(checkOut, R.id.buyPackagePopUpTotalPrice));

        checkOut.removePromoCode();
        assertEquals("$1.50", text(checkOut, R.id.buyPackagePopUpFeesPrice));
        assertEquals("$16.74", text(checkOut, R.id.buyPackagePopUpTotalPrice));
    }

    private static String text(WashCheckOutView checkOut, int id) {
        return ((TextView) checkOut.findViewById(id)).getText().toString();
    }
}
