package com.soldetec.business.network;

import com.soldetec.business.ApiEndpoints;

import retrofit2.Retrofit;

/** Retrofit services on the app's OkHttp client and backend host. */
public final class RetrofitServiceFactory {
    private static final Retrofit RETROFIT = new Retrofit.Builder()
            .baseUrl(ApiEndpoints.HOST + "/")
            .client(HttpRequest.client)
            .build();

    private RetrofitServiceFactory() {
    }

    public static <T> T create(Class<T> service) {
        return RETROFIT.create(service);
    }
}
