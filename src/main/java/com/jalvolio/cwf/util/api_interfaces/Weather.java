/*
 * Declares two Retrofit GET calls whose parameters all travel in the URL. The API key goes as a
 * query parameter on both calls, alongside either the coordinates or a path segment.
 */
package com.jalvolio.cwf.util.api_interfaces;

import com.jalvolio.cwf.models.network_models.LocationKeyResponse;
import com.jalvolio.cwf.models.network_models.WeatherResponse;

import io.reactivex.Single;
import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * Weather service (AppConstants.WEATHER_URL): a location key for "lat,lng", then the daily
 * forecast for that key.
 */
public interface Weather {

    @GET("locations/v1/cities/geoposition/search")
    Single<LocationKeyResponse> getLocationKey(@Query("apikey") String apiKey, @Query("q") String latLng);

    /**
     * The boolean is appended as details=true or details=false.
     */
    @GET("forecasts/v1/daily/5day/{locationKey}")
    Single<WeatherResponse> getWeather(@Path("locationKey") String locationKey, @Query("apikey") String apiKey,
                                       @Query("details") boolean details);
}
