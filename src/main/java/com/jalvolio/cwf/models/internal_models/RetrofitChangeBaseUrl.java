package com.jalvolio.cwf.models.internal_models;

import com.jalvolio.cwf.util.api_interfaces.Api;

import retrofit2.Retrofit;

/**
 * Hands out the backend Api of the configured base URL.
 */
public class RetrofitChangeBaseUrl {

    private final Retrofit mRetrofit;

    public RetrofitChangeBaseUrl(Retrofit retrofit) {
        mRetrofit = retrofit;
    }

    public Api getApi() {
        return mRetrofit.create(Api.class);
    }
}
