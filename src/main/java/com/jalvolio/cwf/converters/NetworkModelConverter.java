package com.jalvolio.cwf.converters;

import com.google.gson.JsonParseException;
import com.jalvolio.cwf.models.internal_models.History;
import com.jalvolio.cwf.models.internal_models.WeatherInfoInternal;
import com.jalvolio.cwf.models.network_models.AuthorizationLogIn;
import com.jalvolio.cwf.models.network_models.WeatherResponse;

import java.util.ArrayList;
import java.util.List;

import static com.jalvolio.cwf.util.AppConstants.ERROR_MESSAGE_INTERCEPT;

/**
 * Turns network answers into the app's internal models.
 */
public class NetworkModelConverter {

    /**
     * One History per wash time; a null history gives an empty list.
     */
    public static List<History> convertNWHistory(List<Long> history) {
        List<History> list = new ArrayList<>();
        if (history == null) return list;
        for (Long timeStamp : history) {
            list.add(new History(timeStamp));
        }
        return list;
    }

    /**
     * One entry per forecast day, each carrying lastRequestDate. No response (nothing cached)
     * gives an empty list.
     */
    public static List<WeatherInfoInternal> convertWeather(WeatherResponse response, long lastRequestDate) {
        List<WeatherInfoInternal> list = new ArrayList<>();
        if (response == null || response.getDailyForecasts() == null) return list;
        for (WeatherResponse.DailyForecast day : response.getDailyForecasts()) {
            list.add(new WeatherInfoInternal(day.getEpochDate(),
                    day.getTemperature().getMinimum().getValue(),
                    day.getTemperature().getMaximum().getValue(),
                    day.getTemperature().getMaximum().getUnit(),
                    day.getDay().getIconPhrase(),
                    lastRequestDate));
        }
        return list;
    }

    /**
     * A log-in answer must hold either a challenge or the tokens.
     */
    public static void checkAuthorizationLogIn(AuthorizationLogIn authorizationLogIn) {
        if (authorizationLogIn == null || authorizationLogIn.getData() == null
                || (authorizationLogIn.getData().getChallengeName() == null
                && authorizationLogIn.getData().getAuthenticationResult() == null)) {
            throw new JsonParseException(ERROR_MESSAGE_INTERCEPT);
        }
    }
}
