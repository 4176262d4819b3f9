/*
 * Exercises static helpers directly. They cover turning a scanned pay-station code into a
 * validation request, name lookups for display types and pin-pad statuses, day, Monday-based week
 * and month periods in a location's offset, and per-period wash counting. They also cover
 * opening-hours state, the used-code error text and currency formatting. The only shared values
 * are OFFSET and start, which give epoch milliseconds for a local midnight.
 */
package com.jalvolio.cwf.logic;

import com.google.gson.Gson;
import com.jalvolio.cwf.content.data.UserWashesData;
import com.jalvolio.cwf.enums.LocationDisplayEnum;
import com.jalvolio.cwf.enums.PinPadFourCodeStatusEnum;
import com.jalvolio.cwf.models.network_models.NWQrValidatorRequest;
import com.jalvolio.cwf.util.custom_exceptions.RXNetworkException;
import com.jalvolio.cwf.util.validators.CameraCodeValidator;
import com.jalvolio.cwf.util.validators.CountWashesPerMonth;
import com.jalvolio.cwf.util.validators.DatesValid;
import com.jalvolio.cwf.util.validators.RegexValidator;
import com.jalvolio.cwf.util.validators.ValidateDates;
import com.jalvolio.cwf.util.validators.ValidateExpiredException;

import org.junit.Test;

import java.io.IOException;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.ZoneOffset;
import java.time.temporal.TemporalAdjusters;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

/**
 * Scan parsing, code display types, wash counting by period, opening hours and prices.
 */
public class ValidatorsTest {
    /**
     * A location offset of three hours, in seconds, the unit ZoneOffset.ofTotalSeconds takes and
     * ValidateDates is given.
     */
    private static final long OFFSET = 3 * 3600;

    /**
     * Returns the epoch milliseconds of the midnight that starts the given date at OFFSET.
     */
    private static long start(LocalDate date) {
        return date.atStartOfDay(ZoneOffset.ofTotalSeconds((int) OFFSET)).toInstant().toEpochMilli();
    }

    @Test
    public void payStationScanBecomesValidationRequest() throws IOException {
        // A scan is JSON with a type and a location. The request keeps the type and, once
        // serialized, carries the location and the terminal id.
        NWQrValidatorRequest request = CameraCodeValidator.createRequestCamera(
                "{\"type\":\"CONTROLLER\",\"location\":\"loc-1\"}", "T1", "c1");
        String sent = new Gson().toJson(request);
        assertEquals("CONTROLLER", request.getQrType());
        assertTrue(sent, sent.contains("\"loc-1\"") && sent.contains("\"T1\""));
        // Plain text, JSON without a location and a JSON array must each raise IOException.
        for (String scan : new String[]{"hello world", "{\"type\":\"CONTROLLER\"}", "[1,2]"}) {
            try {
                CameraCodeValidator.createRequestCamera(scan, "T1", "c1");
                fail(scan);
            } catch (IOException expected) {
                // not a pay-station code
            }
        }
    }

    @Test
    public void displayTypesAndPinPadStatusesAreLookedUpByName() {
        // The ordinal travels in an intent extra.
        assertEquals(4, LocationDisplayEnum.CONTROLLER.ordinal());
        // Lookup is by lower-case name. null falls back to DIGITS, and a status name with no match
        // gives UNKNOWN_ERROR.
        assertEquals(LocationDisplayEnum.BARCODE, LocationDisplayEnum.getValue("barcode"));
        assertEquals(LocationDisplayEnum.DIGITS, LocationDisplayEnum.getValue(null));
        assertEquals(PinPadFourCodeStatusEnum.WRONG_LOCATION, PinPadFourCodeStatusEnum.getValue("wrong_location"));
        assertEquals(PinPadFourCodeStatusEnum.UNKNOWN_ERROR, PinPadFourCodeStatusEnum.getValue("code_not_found"));
    }

    @Test
    public void periodsFollowTheLocationsDayMondayWeekAndMonth() {
        LocalDate today = LocalDate.now(ZoneOffset.ofTotalSeconds((int) OFFSET));
        assertTrue(ValidateDates.isToday(start(today), OFFSET));
        assertFalse(ValidateDates.isToday(start(today) - 1, OFFSET));
        // The same instant seen two hours ahead of UTC is 23:00 of the day before, so it is not
        // today there.
        assertFalse(ValidateDates.isToday(start(today), OFFSET - 3600));
        // The week starts on Monday: its midnight counts and the millisecond before it does not.
        long monday = start(today.with(TemporalAdjusters.previousOrSame(DayOfWeek.MONDAY)));
        assertTrue(ValidateDates.isWeek(monday, OFFSET));
        assertFalse(ValidateDates.isWeek(monday - 1, OFFSET));
        long firstOfMonth = start(today.withDayOfMonth(1));
        assertTrue(ValidateDates.isMonth(firstOfMonth, OFFSET));
        assertFalse(ValidateDates.isMonth(firstOfMonth - 1, OFFSET));
    }

    @Test
    public void subscriptionWashIsCountedAndOldPeriodsStartAgain() {
        long now = System.currentTimeMillis();
        // A wash whose last time is now adds one to each period, so 1, 2, 3 become 2, 3, 4, and
        // the subscription id is kept.
        UserWashesData recent = CountWashesPerMonth.updateUserMonthWashes().apply(
                new UserWashesData(3, "u1", "c1", "plan-1|S7", false, "{}", 1, 2, 3, now));
        assertEquals(2, recent.getDayWashes());
        assertEquals(3, recent.getWeekWashes());
        assertEquals(4, recent.getMonthWashes());
        assertEquals("plan-1|S7", recent.getSubscriptionId());

        // Forty days back lies outside the current day, week and month, so each count restarts at
        // 1 for the new wash and the last wash time moves to now.
        UserWashesData old = CountWashesPerMonth.updateUserMonthWashes().apply(
                new UserWashesData(3, "u1", "c1", "plan-1|S7", false, "{}", 1, 2, 3, now - TimeUnit.DAYS.toMillis(40)));
        assertEquals(1, old.getDayWashes());
        assertEquals(1, old.getWeekWashes());
        assertEquals(1, old.getMonthWashes());
        assertTrue(old.getLastWashTime() >= now);
    }

    @Test
    public void openingHoursGiveWashState() {
        // The third argument is milliseconds after midnight and the last is the offset, here zero.
        long hour = TimeUnit.HOURS.toMillis(1);
        assertEquals(DatesValid.WASH_OPEN, DatesValid.checkWorkPeriod("07:00", "20:00", 12 * hour, 0));
        // One millisecond past 19:00 falls in the hour before the 20:00 close.
        assertEquals(DatesValid.WASH_SOON_TO_CLOSE, DatesValid.checkWorkPeriod("07:00", "20:00", 19 * hour + 1, 0));
        assertEquals(DatesValid.WASH_CLOSED, DatesValid.checkWorkPeriod("07:00", "20:00", 6 * hour, 0));
        // A close time earlier than the open time spans midnight, so 23:00 lies inside 22:00 to
        // 03:00.
        assertEquals(DatesValid.WASH_OPEN, DatesValid.checkWorkPeriod("22:00", "03:00", 23 * hour, 0));
        // An open time that is not a clock time gives no information.
        assertEquals(DatesValid.WASH_NO_INFO, DatesValid.checkWorkPeriod("closed", "20:00", 12 * hour, 0));
    }

    @Test
    public void usedCodeErrorTellsWhenAndPricesUseTheCountrysCurrency() {
        // With usedDate set, the text is the prefix, the formatted date, the word "at" and further
        // text. Without usedDate, the server's message comes back unchanged.
        String used = ValidateExpiredException.validateException("Wash was used", "at",
                new RXNetworkException("{\"error\":{\"code\":\"code_used\",\"message\":\"Used\",\"usedDate\":1700000000000}}"));
        assertTrue(used, used.startsWith("Wash was used " + DatesValid.convertTimeToDate(1700000000000L) + " at "));
        assertEquals("Used", ValidateExpiredException.validateException("Wash was used", "at",
                new RXNetworkException("{\"error\":{\"code\":\"code_used\",\"message\":\"Used\"}}")));
        // For country US, 5.5 is shown in dollars with two decimals.
        assertEquals("$5.50", RegexValidator.setCurrency("US", "US", 5.5));
    }
}
