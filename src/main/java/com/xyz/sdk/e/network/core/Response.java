/*
 * One parsed answer, either a result with its cache entry or an error, built only through create
 * or error. isSuccess depends on the error field alone, so create with a null result still counts
 * as a success.
 */
package com.xyz.sdk.e.network.core;

import com.xyz.sdk.e.network.err.VAdError;

/** A parsed answer (result + cache entry) or an error. */
public class Response<T> {
    public interface Callback<T> {
        void onResponse(Response<T> response);

        void onErrorResponse(Response<T> response);
    }

    public final T result;
    public final Cache.Entry cacheEntry;
    public final VAdError error;

    /**
     * The constructor is private, so every instance has one of the two shapes the factories build.
     */
    private Response(T result, Cache.Entry cacheEntry, VAdError error) {
        this.result = result;
        this.cacheEntry = cacheEntry;
        this.error = error;
    }

    public static <T> Response<T> create(T result, Cache.Entry cacheEntry) {
        return new Response<>(result, cacheEntry, null);
    }

    public static <T> Response<T> error(VAdError error) {
        return new Response<>(null, null, error);
    }

    public boolean isSuccess() {
        return error == null;
    }
}
