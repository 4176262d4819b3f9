/*
 * Builds the HTTP stack: one OkHttpClient with an error-raising interceptor, shared by two
 * Retrofit instances that differ only in base URL. The unqualified Retrofit backs Api and
 * RetrofitChangeBaseUrl. The one qualified with @Named("weather") backs Weather. Both use the same
 * Gson instance for bodies and the RxJava 2 call adapter, so service methods may return RxJava 2
 * types.
 */
package com.jalvolio.cwf.di;

import com.google.gson.Gson;
import com.jalvolio.cwf.models.internal_models.RetrofitChangeBaseUrl;
import com.jalvolio.cwf.util.App;
import com.jalvolio.cwf.util.api_interfaces.Api;
import com.jalvolio.cwf.util.api_interfaces.Weather;
import com.jalvolio.cwf.util.custom_exceptions.RXNetworkException;
import com.jalvolio.cwf.util.refresh_token.SetRefreshState;

import javax.inject.Named;
import javax.inject.Singleton;

import dagger.Module;
import dagger.Provides;
import okhttp3.OkHttpClient;
import okhttp3.Response;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

import static com.jalvolio.cwf.util.AppConstants.BASE_URL;
import static com.jalvolio.cwf.util.AppConstants.WEATHER_URL;

/**
 * Backend and weather clients. The base URLs come from the system properties cwf.baseUrl and
 * cwf.weatherUrl, defaulting to AppConstants.BASE_URL and WEATHER_URL. An HTTP error answer
 * reaches the caller as an RXNetworkException carrying the error body.
 */
@Module
public class NetworkModule {

    /**
     * Qualifier that separates the weather Retrofit from the main one. The provider and the
     * consumer must both carry it, or Dagger resolves a different binding.
     */
    private static final String WEATHER = "weather";

    /**
     * The App argument is neither stored nor read.
     */
    public NetworkModule(App app) {
    }

    /**
     * Default Gson: request and response fields without @Expose are (de)serialised too.
     */
    @Provides
    @Singleton
    public Gson provideGson() {
        return new Gson();
    }

    @Provides
    @Singleton
    public OkHttpClient provideOkHttpClient() {
        return new OkHttpClient.Builder()
                .addInterceptor(chain -> {
                    Response response = chain.proceed(chain.request());
                    // isSuccessful covers codes 200 to 299; those responses are returned
                    // untouched, with their bodies unread.
                    if (response.isSuccessful()) {
                        return response;
                    }
                    // Reads the whole error body into a string before closing, because the body
                    // cannot be read after close; a missing body yields an empty message.
                    String body = response.body() != null ? response.body().string() : "";
                    // Closing releases the connection before the exception leaves the interceptor
                    // chain.
                    response.close();
                    throw new RXNetworkException(body);
                })
                .build();
    }

    @Provides
    @Singleton
    public Retrofit provideRetrofit(OkHttpClient client, Gson gson) {
        // Retrofit rejects a base URL whose path does not end in a slash, so a value in
        // cwf.baseUrl or cwf.weatherUrl must keep the trailing slash.
        return createRetrofit(System.getProperty("cwf.baseUrl", BASE_URL), client, gson);
    }

    @Provides
    @Singleton
    @Named(WEATHER)
    Retrofit provideWeatherRetrofit(OkHttpClient client, Gson gson) {
        return createRetrofit(System.getProperty("cwf.weatherUrl", WEATHER_URL), client, gson);
    }

    @Provides
    @Singleton
    public Api provideApi(Retrofit retrofit) {
        return retrofit.create(Api.class);
    }

    @Provides
    @Singleton
    Weather provideWeather(@Named(WEATHER) Retrofit retrofit) {
        return retrofit.create(Weather.class);
    }

    @Provides
    @Singleton
    RetrofitChangeBaseUrl provideRetrofitChangeBaseUrl(Retrofit retrofit) {
        // Receives only the main Retrofit; the weather instance is not passed here.
        return new RetrofitChangeBaseUrl(retrofit);
    }

    @Provides
    @Singleton
    SetRefreshState provideSetRefreshState() {
        return new SetRefreshState();
    }

    private static Retrofit createRetrofit(String baseUrl, OkHttpClient client, Gson gson) {
        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(client)
                .addConverterFactory(GsonConverterFactory.create(gson))
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
    }
}
