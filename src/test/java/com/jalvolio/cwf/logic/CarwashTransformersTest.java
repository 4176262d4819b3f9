/*
 * Turns Gson-parsed fixtures for one location and its products into the wash-detail model, and
 * checks what that model reports as well as the checkout tax helpers. The wash helper feeds the
 * location through toLocationData and every product entry through toProductData. It then passes
 * both, with one user plan, one points balance and one loyalty program, into
 * toWashDetailsDataInternal. Only the snapshot location differs between calls: "loc-2" leaves the
 * plan off this location and "loc-1" puts it on, which flips the subscription fields. The tax test
 * calls getTax and round directly, with no fixtures.
 */
package com.jalvolio.cwf.logic;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jalvolio.cwf.content.data.LocationData;
import com.jalvolio.cwf.content.data.LoyaltyData;
import com.jalvolio.cwf.content.data.ProductData;
import com.jalvolio.cwf.content.data.UserPoints;
import com.jalvolio.cwf.content.data.UserWashesData;
import com.jalvolio.cwf.content.impl.external.data.CarwashTransformers;
import com.jalvolio.cwf.models.internal_models.DayEnum;
import com.jalvolio.cwf.models.internal_models.DayOfWeek;
import com.jalvolio.cwf.models.internal_models.WashDetailsDataInternal;
import com.jalvolio.cwf.models.network_models.NWCarwashModel;
import com.jalvolio.cwf.models.network_models.NWProducts;

import org.junit.Test;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * Sandbox location and products to the wash the detail screen shows, and checkout taxes.
 */
public class CarwashTransformersTest {
    /**
     * Single-quoted JSON for one location. singleSales names pkg-gone, which has no entry in
     * PRODUCTS, so only two packages are expected. The hours order puts Sunday before Monday, and
     * the model must keep that order.
     */
    private static final String LOCATION = "{'locationId':'loc-1','enabled':true,'timeStamp':5,"
            + "'data':{'name':'Main St','country':'US','address':'1 Main St','gmtOffset':-18000,"
            + "'coords':{'lat':40.0,'lng':-75.0,'proxLat':'40.001','proxLng':'-75.002','radius':200},"
            + "'hoursOfOperation':{'days':{'Monday':{'open':'07:00','close':'20:00'},'Sunday':{'open':'09:00','close':'17:00'}},"
            + "'order':['Sunday','Monday']}},"
            + "'details':{'singleSales':['pkg-1','pkg-2','pkg-gone'],'subscriptionSales':{'plan-1':{'appLimitDisplay':'month'}}}}";
    /**
     * Products are keyed by id. Both single packages belong to prog-1, with points costs of 100
     * and 60, and only pkg-1 carries a taxes list. plan-1 is the subscription, with 4 washes a
     * month and limits of 1 a day, -1 a week and 4 a month.
     */
    private static final String PRODUCTS = "{"
            + "'pkg-1':{'name':'Basic','clearPrice':8.0,'tax':0.71,'total':8.71,'taxes':[4.5,4.375],'pointsCost':100,'programId':'prog-1'},"
            + "'pkg-2':{'name':'Deluxe','clearPrice':12.0,'pointsCost':60,'programId':'prog-1'},"
            + "'plan-1':{'name':'Four a month','subscriptionPackage':1,'washPerMonth':4,'frequencyDayWashes':1,"
            + "'frequencyWeekWashes':-1,'frequencyMonthWashes':4}}";

    private final Gson mGson = new Gson();

    /**
     * snapShot is the one location the user's plan lists, so it decides whether plan-1 counts as
     * the user's plan at this location.
     */
    private WashDetailsDataInternal wash(String snapShot) throws Exception {
        LocationData location = CarwashTransformers.toLocationData()
                .apply(mGson.fromJson(LOCATION, NWCarwashModel.class));
        // The anonymous TypeToken subclass keeps the Map<String, NWProducts> type at runtime;
        // Map.class alone would leave Gson without the value type.
        Map<String, NWProducts> nwProducts = mGson.fromJson(PRODUCTS, new TypeToken<Map<String, NWProducts>>() {
        }.getType());
        List<ProductData> products = new ArrayList<>();
        for (Map.Entry<String, NWProducts> entry : nwProducts.entrySet()) {
            products.add(CarwashTransformers.toProductData().apply(entry));
        }
        // The ints 1, 1, 3 are the washes already used this day, week and month, matching the
        // counting test in ValidatorsTest. Against plan-1's limits they give the remaining counts
        // asserted in the subscription test.
        List<UserWashesData> plans = Collections.singletonList(new UserWashesData(0, "u1", "c1", "plan-1|S7",
                false, "{'snapShots':['" + snapShot + "']}", 1, 1, 3, System.currentTimeMillis()));
        // 80 points in prog-1 is below pkg-1's cost of 100 but covers pkg-2's 60.
        List<UserPoints> points = Collections.singletonList(new UserPoints(0, "u1", "prog-1", 80));
        List<LoyaltyData> loyalties = Collections.singletonList(new LoyaltyData(0, "prog-1", "custom", "", "pts", 0, 1));
        return CarwashTransformers.toWashDetailsDataInternal().apply(location, products, plans, points, loyalties);
    }

    @Test
    public void locationBecomesWashWithItsPackagesPlansAndHours() throws Exception {
        WashDetailsDataInternal wash = wash("loc-2");

        assertEquals("Main St", wash.getName());
        assertEquals("US", wash.getCountry());
        assertEquals(40.001, wash.getProxLat(), 1e-9);
        assertEquals(200, wash.getRadius());
        // There are three single sales but only two packages, because pkg-gone has no product and
        // is dropped.
        assertEquals(2, wash.getPackages().size());
        assertEquals("pkg-1", wash.getPackages().get(0).getPackageId());
        assertEquals(Arrays.asList(new BigDecimal("4.5"), new BigDecimal("4.375")), wash.getPackages().get(0).getTaxList());
        assertEquals("plan-1", wash.getSubscriptionPackage().get(0).getPackageId());
        List<DayOfWeek> order = wash.getHoursOfOperation().getOrder();
        // The order follows the fixture's list, with Sunday first, not the calendar week.
        assertEquals(DayEnum.SUNDAY, order.get(0).getDayEnum());
        assertEquals("20:00", wash.getHoursOfOperation().getDays().get(DayEnum.MONDAY).getCloseTime());
        // The offset comes through the location data and toTimeZone unchanged, as -18000.
        assertEquals(-18000, CarwashTransformers.toTimeZone()
                .apply(CarwashTransformers.toLocationData().apply(mGson.fromJson(LOCATION, NWCarwashModel.class)))
                .getGmtOffset());
        // A plan sold here but bought for other locations only is not the user's plan here.
        assertFalse(wash.isSubscribed());
        // Without a covering plan the availability map stays empty and no subscription info is
        // built.
        assertTrue(wash.getAvailable().isEmpty());
        assertNull(wash.getSubscriptionInfo());
    }

    @Test
    public void userPlanCoveringTheLocationIsItsSubscription() throws Exception {
        WashDetailsDataInternal wash = wash("loc-1");

        assertTrue(wash.isSubscribed());
        assertEquals("plan-1|S7", wash.getSubscriptionId());
        assertEquals("plan-1|S7", wash.getSubscriptionInfo().getPackageId());
        assertEquals("loc-1", wash.getAvailable().get("plan-1"));
        assertTrue(wash.getSubscriptionPackage().get(0).isSubscribe());
        // washPerMonth of 4 is a finite limit, so the unlimited flag is 0.
        assertEquals(4, wash.getSubscriptionPackage().get(0).getWashPerMonth());
        assertEquals(0, wash.getSubscriptionPackage().get(0).getIsUnlimited());
        assertEquals(3, wash.getUsedWashes());
        // Remaining washes are limit minus used: day 1 - 1 = 0 and month 4 - 3 = 1. The week limit
        // of -1 comes through as -1 rather than being reduced.
        assertEquals(0, wash.getSubscriptionInfo().getAvailableDayWashes());
        assertEquals(-1, wash.getSubscriptionInfo().getAvailableWeekWashes());
        assertEquals(1, wash.getSubscriptionInfo().getAvailableMonthWashes());
    }

    @Test
    public void loyaltyCardUsesCheapestPointsPackageAndBestBalance() throws Exception {
        WashDetailsDataInternal wash = wash("loc-1");

        assertTrue(wash.getLoyaltyParticipation());
        // The minimum is the cheapest points cost among this location's packages: pkg-2's 60 beats
        // pkg-1's 100.
        assertEquals(60, wash.getLoyaltyMinimum());
        // The only balance, 80 in prog-1, is reported as the best one.
        assertEquals(80, wash.getMaxLoyaltyPointsByProgram());
    }

    @Test
    public void taxesArePercentRatesRoundedHalfUp() {
        // The rates are percents, summed and applied to the price: 8.0 × (4.5 + 4.375) / 100 =
        // 0.71.
        double tax = CarwashTransformers.getTax(Arrays.asList(new BigDecimal("4.5"), new BigDecimal("4.375")), new BigDecimal("8.0"));
        assertEquals(0.71, CarwashTransformers.round(tax, 2), 0);
        // 10 × 8.25 / 100 = 0.825, which must round up to 0.83 at two places.
        assertEquals(0.83, CarwashTransformers.round(CarwashTransformers.getTax(
                Collections.singletonList(new BigDecimal("8.25")), BigDecimal.TEN), 2), 0);
        // A null tax list yields zero tax rather than an error.
        assertEquals(0.0, CarwashTransformers.getTax(null, BigDecimal.TEN), 0);
    }
}
