package com.soldetec.business.network;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Url;

/** The OAuth2 access-token request of a third party (WeChat), by full URL. */
public interface AccessTokenApi {
    @GET
    Call<ResponseBody> getAccessToken(@Url String url);
}
