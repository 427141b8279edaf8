/*
 * Request that decodes a response body into a String and hands it to a callback that cancel can
 * drop. convert decodes the bytes with the charset named in the response headers and attaches a
 * cache entry parsed from the same response. deliverSuccess then reads the callback under a lock
 * and skips delivery once cancel has cleared it. The constructor turns caching off for every
 * instance.
 */
package com.xyz.sdk.e.network.request;

import com.xyz.sdk.e.network.core.NetworkResponse;
import com.xyz.sdk.e.network.core.Request;
import com.xyz.sdk.e.network.core.Response;
import com.xyz.sdk.e.network.util.HttpHeaderParser;

import java.io.UnsupportedEncodingException;
import java.util.Map;

public class StringRequest extends Request<String> {

    private Response.Callback<String> mCallback;
    /**
     * Guards every read and write of mCallback, so cancel and deliverSuccess always see a
     * consistent value.
     */
    private final Object mLock = new Object();

    /**
     * Creates a new request with the given method.
     *
     * @param method        the request method to use
     * @param url           URL to fetch the string at
     * @param callback      Callback to deliver the parsed response on
     */
    public StringRequest(int method, String url, Response.Callback<String> callback) {
        super(method, url, callback);
        mCallback = callback;
        setShouldCache(false);
    }

    @Override
    public void cancel() {
        super.cancel();
        synchronized (mLock) {
            mCallback = null;
        }
    }

    @Override
    protected Map<String, String> getParams() {
        return super.getParams();
    }

    @Override
    protected Response<String> convert(NetworkResponse response) {
        String parsed;
        try {
            parsed = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
        } catch (UnsupportedEncodingException e) {
            // Falls back to the platform default charset when the charset from the headers is not
            // supported.
            parsed = new String(response.data);
        }
        return Response.create(parsed, HttpHeaderParser.parseCacheEntry(response));
    }

    @Override
    public void deliverError(Response response) {
        super.deliverError(response);
    }

    @Override
    protected void deliverSuccess(Response<String> response) {
        // Normal response, deliver it.
        Response.Callback<String> callback;
        synchronized (mLock) {
            callback = mCallback;
        }
        if (callback == null) {
            return;
        }
        callback.onResponse(response);
    }
}
