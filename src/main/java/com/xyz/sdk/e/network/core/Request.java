/*
 * Base class for typed SDK requests, carrying the method, url, a cache flag and one callback.
 * deliver runs convert and then deliverSuccess unless cancel came first. deliverError hands an
 * error Response to the callback while it is still set. cancel clears the callback under the lock,
 * so no error reaches the caller of a canceled request.
 */
package com.xyz.sdk.e.network.core;

import java.util.Collections;
import java.util.Map;

/** Base of the SDK's requests: a subclass converts the raw answer and delivers it. */
public abstract class Request<T> {
    public interface Method {
        int GET = 0;
        int POST = 1;
    }

    private final int method;
    private final String url;
    private Response.Callback<T> errorCallback;
    /**
     * Caching is on by default, and setShouldCache(false) opts a request out.
     */
    private boolean shouldCache = true;
    private boolean canceled;

    public Request(int method, String url, Response.Callback<T> callback) {
        this.method = method;
        this.url = url;
        this.errorCallback = callback;
    }

    public int getMethod() {
        return method;
    }

    public String getUrl() {
        return url;
    }

    public void setShouldCache(boolean shouldCache) {
        this.shouldCache = shouldCache;
    }

    public boolean shouldCache() {
        return shouldCache;
    }

    public synchronized void cancel() {
        canceled = true;
        // With the callback dropped, a later deliverError finds null and reports nothing.
        errorCallback = null;
    }

    public synchronized boolean isCanceled() {
        return canceled;
    }

    protected Map<String, String> getParams() {
        return Collections.emptyMap();
    }

    protected abstract Response<T> convert(NetworkResponse response);

    protected abstract void deliverSuccess(Response<T> response);

    @SuppressWarnings("unchecked")
    public void deliverError(Response response) {
        Response.Callback<T> callback;
        // The callback is read under the lock but called outside it, so a slow callback does not
        // block cancel.
        synchronized (this) {
            callback = errorCallback;
        }
        if (callback != null) {
            callback.onErrorResponse(response);
        }
    }

    /** Converts a raw answer and delivers it (unless canceled). */
    public void deliver(NetworkResponse networkResponse) {
        // Cancellation is checked once, before converting, so a cancel that lands during convert
        // or deliverSuccess does not stop them.
        if (isCanceled()) {
            return;
        }
        deliverSuccess(convert(networkResponse));
    }
}
