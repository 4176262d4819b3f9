/*
 * Converts between layers. Network models from the sandbox are mapped into the row objects that
 * the DAOs upsert, and stored rows are combined back into the WashDetailsDataInternal that screens
 * use. The row builders serialize network models with Gson. toWashDetailsDataInternal parses that
 * JSON again, joins a location's details to the stored products by product id, and picks the
 * user's plan covering the location. It then derives remaining washes and loyalty figures from
 * that plan and the user's points. The class keeps no state, and getTax and round are standalone
 * price helpers.
 */
package com.jalvolio.cwf.content.impl.external.data;

import com.annimon.stream.function.BiFunction;
import com.annimon.stream.function.Function;
import com.google.gson.Gson;
import com.jalvolio.cwf.content.data.LocationData;
import com.jalvolio.cwf.content.data.LocationDisplayData;
import com.jalvolio.cwf.content.data.LoyaltyData;
import com.jalvolio.cwf.content.data.ProductData;
import com.jalvolio.cwf.content.data.UserPoints;
import com.jalvolio.cwf.content.data.UserWashesData;
import com.jalvolio.cwf.models.internal_models.DayEnum;
import com.jalvolio.cwf.models.internal_models.DayOfWeek;
import com.jalvolio.cwf.models.internal_models.SubscriptionInfoInternal;
import com.jalvolio.cwf.models.internal_models.TimeZoneInternal;
import com.jalvolio.cwf.models.internal_models.WashDetailsDataInternal;
import com.jalvolio.cwf.models.internal_models.WashDetailsPackageInfoInternal;
import com.jalvolio.cwf.models.internal_models.WashDetailsSubscriptionInfoInternal;
import com.jalvolio.cwf.models.network_models.NWCarwashModel;
import com.jalvolio.cwf.models.network_models.NWDetails;
import com.jalvolio.cwf.models.network_models.NWLocationSharing;
import com.jalvolio.cwf.models.network_models.NWLoyalties;
import com.jalvolio.cwf.models.network_models.NWProductData;
import com.jalvolio.cwf.models.network_models.NWProducts;
import com.jalvolio.cwf.util.validators.CountWashesPerMonth;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import io.reactivex.functions.Function5;

import static com.jalvolio.cwf.util.AppConstants.LOYALTY_TYPE;

/**
 * Turns the sandbox's network models into database rows, and database rows into the models the
 * screens use. Rows are written with id 0: the DAOs match them by their own keys.
 */
public class CarwashTransformers {

    /**
     * A user's plan is stored under its profile key, "productId|subscriptionId"; the product id
     * is the part before the separator.
     */
    private static final String SUBSCRIPTION_KEY_SEPARATOR = "|";

    /**
     * A null model gives null, which LocationData.isLocationNotEmpty filters out.
     */
    public static Function<NWCarwashModel, LocationData> toLocationData() {
        return model -> {
            if (model == null) {
                return null;
            }
            Gson gson = new Gson();
            NWCarwashModel.NWCarWashData data = model.getNWCarWashData();
            // Missing data or coordinates give a null name and a position of 0, 0 rather than an
            // exception.
            NWCarwashModel.Coords coords = data == null ? null : data.getCoords();
            // Id 0 because the DAOs match rows by location id and leave _id to the database.
            return new LocationData(0,
                    model.getLocationId(),
                    data == null ? null : data.getName(),
                    coords == null ? 0 : coords.getLat(),
                    coords == null ? 0 : coords.getLng(),
                    model.getTimeStamp(),
                    gson.toJson(model),
                    gson.toJson(model.getDetails()));
        };
    }

    public static Function<Map.Entry<String, NWProducts>, ProductData> toProductData() {
        // The map key becomes the product id, and the whole NWProducts value is stored as JSON. It
        // is parsed back as NWProducts in toWashDetailsDataInternal or as NWProductData in
        // toNWProductData.
        return entry -> new ProductData(0, entry.getKey(), new Gson().toJson(entry.getValue()));
    }

    public static Function<Map.Entry<String, NWLoyalties>, LoyaltyData> toLoyaltyData() {
        // The entry value must be non-null; its fields are copied without conversion.
        return entry -> new LoyaltyData(0,
                entry.getKey(),
                entry.getValue().getType(),
                entry.getValue().getPrefix(),
                entry.getValue().getSuffix(),
                entry.getValue().getShowPrefix(),
                entry.getValue().getShowSuffix());
    }

    /**
     * The display types of one client's locations (location id to type) as a JSON object; a
     * client with none gets an empty object.
     */
    public static BiFunction<HashMap<String, HashMap<String, String>>, String, LocationDisplayData> toLocationDisplay() {
        return (displays, clientId) -> {
            // A null map and a client missing from the map are handled alike.
            HashMap<String, String> clientDisplays = displays == null ? null : displays.get(clientId);
            // An empty map serializes as "{}", so every client gets a row even when it has no
            // display types.
            return new LocationDisplayData(0, clientId,
                    new Gson().toJson(clientDisplays == null ? new HashMap<String, String>() : clientDisplays));
        };
    }

    public static Function<LocationData, TimeZoneInternal> toTimeZone() {
        return location -> {
            // Parses the stored location JSON again; the GMT offset is read from the carwash data
            // inside it.
            NWCarwashModel model = new Gson().fromJson(location.getLocationJson(), NWCarwashModel.class);
            // No model, or no carwash data, gives an offset of 0.
            long offset = model == null || model.getNWCarWashData() == null ? 0 : model.getNWCarWashData().getGmtOffset();
            return new TimeZoneInternal(offset);
        };
    }

    public static NWProductData toNWProductData(ProductData productData) {
        // Parses JSON written from NWProducts into NWProductData. Gson matches fields by name and
        // skips ones the target class lacks.
        return new Gson().fromJson(productData.getProductJson(), NWProductData.class);
    }

    /**
     * Builds one wash from its stored location, the stored products, the user's plans and points
     * and the loyalty programs. Packages and plans are the products the location's details list;
     * the user's plan here is the one whose locations include this one.
     */
    public static Function5<LocationData, List<ProductData>, List<UserWashesData>, List<UserPoints>, List<LoyaltyData>, WashDetailsDataInternal> toWashDetailsDataInternal() {
        return (location, products, userWashes, userPoints, loyalties) -> {
            // A single Gson instance serves the whole call.
            Gson gson = new Gson();
            WashDetailsDataInternal wash = new WashDetailsDataInternal();
            // Both JSON columns come from toLocationData. Either may parse to null, and later
            // steps check for that.
            NWCarwashModel model = gson.fromJson(location.getLocationJson(), NWCarwashModel.class);
            NWDetails details = gson.fromJson(location.getLocationDetailsJson(), NWDetails.class);

            // The row's real database _id, unlike the 0 the transformers write.
            wash.setId(location.getId());
            wash.setLocationId(location.getLocationId());
            wash.setName(location.getName());
            wash.setPosition(location.getLatitude(), location.getLongitude());
            // The default proximity is the location itself with radius 0; it is replaced below
            // when coordinates are present.
            wash.setProximity(location.getLatitude(), location.getLongitude(), 0);
            NWCarwashModel.NWCarWashData data = model == null ? null : model.getNWCarWashData();
            if (data != null) {
                wash.setCountry(data.getCountry());
                wash.setAddress1(data.getAddress());
                wash.setCity(data.getCity());
                wash.setPhone(data.getPhone());
                wash.setWeb(data.getWeb());
                NWCarwashModel.Coords coords = data.getCoords();
                if (coords != null) {
                    // The proximity coordinates arrive as strings. A null or unparsable one falls
                    // back to the location's own latitude or longitude.
                    wash.setProximity(parseCoordinate(coords.getProxLat(), location.getLatitude()),
                            parseCoordinate(coords.getProxLng(), location.getLongitude()),
                            coords.getRadius());
                }
                // Fills the wash's own HoursOfOperation object in place.
                addHours(wash.getHoursOfOperation(), data.getHoursOfOperation());
            }

            // Maps product id to parsed product. If two rows share an id, the later row wins.
            Map<String, NWProducts> productMap = new HashMap<>();
            if (products != null) {
                for (ProductData product : products) {
                    productMap.put(product.getProductId(), gson.fromJson(product.getProductJson(), NWProducts.class));
                }
            }

            List<WashDetailsPackageInfoInternal> packages = new ArrayList<>();
            if (details != null && details.getSingleSales() != null) {
                // Packages keep the order of the single-sale ids; ids with no stored product are
                // skipped.
                for (String productId : details.getSingleSales()) {
                    NWProducts product = productMap.get(productId);
                    if (product != null) {
                        packages.add(toPackage(productId, product));
                    }
                }
            }
            wash.setPackages(packages);

            // The first plan, in userWashes order, whose locations contain this location.
            UserWashesData userPlan = findUserPlan(location.getLocationId(), userWashes);
            // The plan key is "productId|subscriptionId", and only its product part is compared
            // with the offered plan ids.
            String userPlanProductId = userPlan == null ? null : productIdOf(userPlan.getSubscriptionId());
            // Washes used today, this week and this month; all zero when there is no plan.
            int[] used = userPlan == null ? new int[3] : CountWashesPerMonth.usedWashes(userPlan);
            List<WashDetailsSubscriptionInfoInternal> plans = new ArrayList<>();
            if (details != null && details.getSubscriptionSales() != null) {
                for (String productId : details.getSubscriptionSales().keySet()) {
                    NWProducts product = productMap.get(productId);
                    if (product != null) {
                        // Plan ids are map keys, so at most one offered plan is marked as the
                        // user's. The others get zero usage, so their availability is the full
                        // frequency.
                        boolean isUserPlan = productId.equals(userPlanProductId);
                        plans.add(toPlan(productId, product, isUserPlan ? userPlan : null, isUserPlan ? used : new int[3]));
                    }
                }
            }
            wash.setSubscriptionPackage(plans);

            // Subscription fields are set only when the plan's product is among the stored
            // products; otherwise the wash stays unsubscribed.
            if (userPlan != null && productMap.get(userPlanProductId) != null) {
                NWProducts plan = productMap.get(userPlanProductId);
                // Records this location as available for the plan's product id.
                wash.getAvailable().put(userPlanProductId, location.getLocationId());
                wash.setSubscribed(true);
                wash.setCancelled(userPlan.isCancelled());
                wash.setSubscriptionId(userPlan.getSubscriptionId());
                // The month count: used {1, 2, 5} gives 5.
                wash.setUsedWashes(used[2]);
                wash.setSubscriptionInfo(toSubscriptionInfo(userPlan, plan, used));
            }

            // Null lists become empty, so setLoyalty can loop over the user's points without a
            // null check.
            wash.setLoyaltyData(loyalties == null ? new ArrayList<>() : loyalties);
            wash.setLoyaltyPointList(userPoints == null ? new ArrayList<>() : userPoints);
            // Must run after setLoyaltyPointList, because it reads the user's balances from the
            // wash.
            setLoyalty(wash, packages);
            return wash;
        };
    }

    /**
     * Sum of the taxes on a price; each tax is a rate in percent, e.g. [6.25, 2] on 10 gives
     * 0.825. Not rounded.
     */
    public static double getTax(List<BigDecimal> taxes, BigDecimal price) {
        // Starts at zero, so a null or empty tax list gives 0.
        BigDecimal tax = BigDecimal.ZERO;
        if (taxes != null) {
            for (BigDecimal rate : taxes) {
                // Dividing by 100 always gives a terminating decimal, so this exact divide cannot
                // throw. The price must be non-null whenever there is at least one rate.
                tax = tax.add(price.multiply(rate).divide(BigDecimal.valueOf(100)));
            }
        }
        // The total is converted to double only at the end, so the sum stays exact in decimal.
        return tax.doubleValue();
    }

    /**
     * Rounds half up to the given number of decimal places, e.g. 0.825 to 2 places gives 0.83.
     */
    public static double round(double value, int places) {
        // valueOf goes through the double's shortest decimal string, so 0.825 is rounded as 0.825,
        // not as its binary value just below it, which would give 0.82.
        return BigDecimal.valueOf(value).setScale(places, RoundingMode.HALF_UP).doubleValue();
    }

    /**
     * Copies a product into a package entry. A null tax list becomes empty, and a null program id
     * becomes LOYALTY_TYPE, which setLoyalty treats as having no loyalty program.
     */
    private static WashDetailsPackageInfoInternal toPackage(String productId, NWProducts product) {
        return new WashDetailsPackageInfoInternal(productId,
                product.getName(),
                product.getDescription(),
                product.getPrice(),
                product.getClearPrice(),
                product.getAvailableCodes(),
                product.getCarwashType(),
                product.getPoints(),
                product.getPackageType(),
                product.getServiceCharge(),
                product.getTax(),
                product.getTotal(),
                product.getTaxes() == null ? new ArrayList<>() : product.getTaxes(),
                product.getIncludeTaxInPriceDisplay(),
                product.getSubscriptionPackage(),
                product.getPointsEarned(),
                product.getPointsCost(),
                product.getProgramId() == null ? LOYALTY_TYPE : product.getProgramId(),
                product.getLoyaltyParticipation());
    }

    /**
     * userPlan is the user's plan when it is this product, else null; used is its washes used
     * today, this week and this month, else zeros.
     */
    private static WashDetailsSubscriptionInfoInternal toPlan(String productId, NWProducts product, UserWashesData userPlan, int[] used) {
        // For the user's own plan, the id passed is its full subscription key rather than the
        // product id. Each availability is the frequency minus the matching used count, and the
        // last argument is always an empty string.
        return new WashDetailsSubscriptionInfoInternal(productId,
                product.getName(),
                product.getDescription(),
                product.getPrice(),
                product.getClearPrice(),
                product.getAvailableCodes(),
                product.getCarwashType(),
                product.getPoints(),
                product.getPackageType(),
                product.getServiceCharge(),
                product.getTax(),
                product.getTotal(),
                product.getTaxes() == null ? new ArrayList<>() : product.getTaxes(),
                product.getIncludeTaxInPriceDisplay(),
                product.getSubscriptionPackage(),
                product.getPointsEarned(),
                product.getWashPerMonth(),
                available(product.getFrequencyDayWashes(), used[0]),
                available(product.getFrequencyWeekWashes(), used[1]),
                available(product.getFrequencyMonthWashes(), used[2]),
                product.getIsUnlimited(),
                userPlan != null && userPlan.isCancelled(),
                userPlan != null,
                userPlan == null ? productId : userPlan.getSubscriptionId(),
                product.getFrequencyDayWashes(),
                product.getFrequencyWeekWashes(),
                product.getFrequencyMonthWashes(),
                product.getAppLimitDisplay(),
                used[2],
                product.getUsageLimitDay(),
                product.getUsageLimitWeek(),
                product.getUsageLimitMonth(),
                product.getIsUnlimitedDay(),
                product.getIsUnlimitedWeek(),
                product.getIsUnlimitedMonth(),
                "");
    }

    /**
     * Builds the summary of the user's own plan from its product. Availability is counted from the
     * same used array as the plan's list entry, so both show the same remaining washes.
     */
    private static SubscriptionInfoInternal toSubscriptionInfo(UserWashesData userPlan, NWProducts plan, int[] used) {
        return new SubscriptionInfoInternal(plan.getPointsCost(),
                plan.getPointsEarned(),
                plan.getPrice(),
                plan.getTotal(),
                plan.getWashPerMonth(),
                available(plan.getFrequencyDayWashes(), used[0]),
                available(plan.getFrequencyWeekWashes(), used[1]),
                available(plan.getFrequencyMonthWashes(), used[2]),
                plan.getIsUnlimited(),
                plan.getName(),
                userPlan.getSubscriptionId(),
                plan.getFrequencyDayWashes(),
                plan.getFrequencyWeekWashes(),
                plan.getFrequencyMonthWashes(),
                plan.getAppLimitDisplay(),
                used[2],
                plan.getUsageLimitDay(),
                plan.getUsageLimitWeek(),
                plan.getUsageLimitMonth(),
                plan.getIsUnlimitedDay(),
                plan.getIsUnlimitedWeek(),
                plan.getIsUnlimitedMonth());
    }

    /**
     * The user's first plan whose locations include this one, or null.
     */
    private static UserWashesData findUserPlan(String locationId, List<UserWashesData> userWashes) {
        // If either input is null, there is no plan.
        if (userWashes == null || locationId == null) {
            return null;
        }
        for (UserWashesData plan : userWashes) {
            // Each plan's locations are parsed on every call. A plan whose JSON is null or has no
            // snapshots is skipped.
            NWLocationSharing sharing = new Gson().fromJson(plan.getAvailableLocations(), NWLocationSharing.class);
            if (sharing != null && sharing.getSnapShots() != null && sharing.getSnapShots().contains(locationId)) {
                return plan;
            }
        }
        return null;
    }

    /**
     * Returns the product part of a subscription key: "p1|s9" gives "p1", and a key without the
     * separator is returned whole.
     */
    static String productIdOf(String subscriptionKey) {
        int separator = subscriptionKey.indexOf(SUBSCRIPTION_KEY_SEPARATOR);
        return separator < 0 ? subscriptionKey : subscriptionKey.substring(0, separator);
    }

    /**
     * A frequency of -1 means unlimited and stays -1.
     */
    private static int available(int frequency, int used) {
        // Frequency 4 with 1 used gives 3, and with 6 used gives 0 rather than -2.
        return frequency == -1 ? -1 : Math.max(frequency - used, 0);
    }

    /**
     * Sets the wash's loyalty fields from its packages. Participation is true when any package has
     * a program other than LOYALTY_TYPE. The minimum is the lowest positive points cost among
     * those packages (costs 0, 50 and 30 give 30). The maximum is the user's highest balance in
     * any of their programs, 0 when there is none.
     */
    private static void setLoyalty(WashDetailsDataInternal wash, List<WashDetailsPackageInfoInternal> packages) {
        boolean participation = false;
        int minimum = 0;
        int maxPoints = 0;
        for (WashDetailsPackageInfoInternal pack : packages) {
            // Packages without their own program id were given LOYALTY_TYPE in toPackage and are
            // left out of all three figures.
            if (LOYALTY_TYPE.equals(pack.getProgramId())) {
                continue;
            }
            participation = true;
            // A minimum of 0 means none has been found yet, so a zero cost never becomes the
            // minimum.
            if (pack.getPointsCost() > 0 && (minimum == 0 || pack.getPointsCost() < minimum)) {
                minimum = pack.getPointsCost();
            }
            for (UserPoints points : wash.getLoyaltyPointList()) {
                // Program ids are compared as stored with loyaltyProgramName, which holds the
                // program id in UserPoints.
                if (pack.getProgramId().equals(points.getLoyaltyProgramName())) {
                    maxPoints = Math.max(maxPoints, points.getUserPoints());
                }
            }
        }
        wash.setLoyaltyParticipation(participation);
        wash.setLoyaltyMinimum(minimum);
        wash.setMaxLoyaltyPointsByProgram(maxPoints);
    }

    private static void addHours(WashDetailsDataInternal.HoursOfOperation hours, NWCarwashModel.HoursOfOperation nwHours) {
        // No hours, or no days, leaves the wash's hours empty.
        if (nwHours == null || nwHours.getDays() == null) {
            return;
        }
        List<String> order = nwHours.getOrder();
        if (order == null) {
            // Without an order from the network, DayEnum's declaration order is used.
            order = new ArrayList<>();
            for (DayEnum day : DayEnum.values()) {
                order.add(day.name());
            }
        }
        for (String dayName : order) {
            // Day keys are matched ignoring case; a day named in the order but absent from the map
            // is skipped.
            NWCarwashModel.Hours dayHours = findDay(nwHours.getDays(), dayName);
            if (dayHours != null) {
                // Locale.ENGLISH keeps upper-casing independent of the device locale. The
                // upper-cased name must be a DayEnum constant, or valueOf throws
                // IllegalArgumentException.
                hours.addDay(new DayOfWeek(DayEnum.valueOf(dayName.toUpperCase(Locale.ENGLISH)), dayHours.getOpen(), dayHours.getClose()));
            }
        }
    }

    /**
     * A linear, case-insensitive lookup of one day's hours; returns null when no key matches.
     */
    private static NWCarwashModel.Hours findDay(Map<String, NWCarwashModel.Hours> days, String dayName) {
        for (Map.Entry<String, NWCarwashModel.Hours> day : days.entrySet()) {
            if (day.getKey().equalsIgnoreCase(dayName)) {
                return day.getValue();
            }
        }
        return null;
    }

    /**
     * Parses a coordinate string, returning the fallback for null or for text that
     * Double.parseDouble rejects.
     */
    private static double parseCoordinate(String coordinate, double fallback) {
        try {
            return coordinate == null ? fallback : Double.parseDouble(coordinate);
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    /**
     * The constructor is private because every member is static.
     */
    private CarwashTransformers() {
    }
}
