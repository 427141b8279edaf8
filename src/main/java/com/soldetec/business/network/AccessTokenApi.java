/*
 * Declares a Retrofit GET whose @Url argument replaces the base URL, so the caller passes the
 * complete address with its query.
 */
package com.soldetec.business.network;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Url;

/** The OAuth access-token request: a GET of the full url the caller built. */
public interface AccessTokenApi {
    @GET
    Call<ResponseBody> getAccessToken(@Url String url);
}
