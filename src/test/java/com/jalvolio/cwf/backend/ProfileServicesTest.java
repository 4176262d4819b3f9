/*
 * Calls DataRepository against the stubbed backend for offers, promo codes, the additional user
 * fields and the weather. Each test that needs a user signs up a fresh account first. The weather
 * test uses no account, since it only turns coordinates into a location key and then into a
 * forecast.
 */
package com.jalvolio.cwf.backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.jalvolio.cwf.models.network_models.PromoBody;
import com.jalvolio.cwf.models.network_models.UserData;
import com.jalvolio.cwf.models.network_models.UserCustomData;
import com.jalvolio.cwf.models.network_models.WeatherResponse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Offers, the additional fields and the weather, through DataRepository against
 * the backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class ProfileServicesTest extends BackendJobs {

    @Test
    public void offersLeaveOutExpiredAndAppliedCodes() {
        signUpAndIn(newEmail());
        // A new account sees two offers. After WASH5 is applied, one offer remains and WASH5
        // appears among the user's codes.
        assertEquals(2, mRepository.getOffers().blockingGet().component2().getOffers().size());
        mRepository.promoCodeApply("WASH5", null).blockingGet();
        assertEquals(1, mRepository.getOffers().blockingGet().component2().getOffers().size());
        // getMyPromo is keyed on the client id and user id stored in Prefs.
        assertEquals(List.of("WASH5"), mRepository.getMyPromo(new PromoBody(mPrefs.getClientId(), mPrefs.getUserId())).blockingGet().getData());
    }

    @Test
    public void customDataFollowsTheAdditionalFieldConfig() {
        signUpAndIn(newEmail());
        // The user config marks the vehicle field as required, so an empty plate is refused with
        // RequiredField.
        assertTrue(mRepository.getConfig("user").blockingGet().getData().get("vehicle").get(0).isRequired());
        HashMap<String, ArrayList<UserData>> data = new HashMap<>();
        data.put("vehicle", new ArrayList<>(List.of(new UserData("plate", ""))));
        assertEquals("RequiredField", errorCode(() -> mRepository.updateUserData(data).blockingGet()));

        data.get("vehicle").set(0, new UserData("plate", "KXY 123"));
        mRepository.updateUserData(data).blockingGet();
        UserCustomData saved = mRepository.getUserCustomData().blockingGet();
        assertEquals("KXY 123", saved.getData().get("vehicle").get(0).getValue());
        // The last name given at sign-up, Lee, is expected in Prefs after these calls.
        assertEquals("Lee", mPrefs.getLastName());
    }

    @Test
    public void weatherOfTheNearestPlaceFromToday() {
        // Coordinates resolve to a location key, and the forecast for that key covers five days.
        String key = mRepository.getLocationKey(40.7033, -74.0110).blockingGet().getLocationKey();
        WeatherResponse weather = mRepository.getWeather(key).blockingGet();
        assertEquals(5, weather.getDailyForecasts().size());
        long first = weather.getDailyForecasts().get(0).getEpochDate();
        // epochDate is in seconds, so the clock is divided by 1000 and the first day must fall
        // within 86400 seconds of now.
        assertTrue(Math.abs(System.currentTimeMillis() / 1000 - first) < 24 * 3600);
        // An unknown key gives NotFound.
        assertEquals("NotFound", errorCode(() -> mRepository.getWeather("0").blockingGet()));
    }
}
