/*
 * Exception for network request failures that can carry the server response behind the failure and
 * a measured network time. Only the constructor taking a NetworkResponse fills networkResponse;
 * every other constructor sets it to null.
 */
package com.xyz.sdk.e.network.err;

import com.xyz.sdk.e.network.core.NetworkResponse;

public class VAdError extends Exception {

    /**
     * Stays zero until setNetworkTimeMs is called, because no constructor sets it.
     */
    private long networkTimeMs;

    public long getNetworkTimeMs() {
        return networkTimeMs;
    }

    public void setNetworkTimeMs(long networkTimeMs) {
        this.networkTimeMs = networkTimeMs;
    }

    public final NetworkResponse networkResponse;

    public VAdError() {
        networkResponse = null;
    }

    public VAdError(NetworkResponse response) {
        networkResponse = response;
    }

    public VAdError(String message) {
        super(message);
        networkResponse = null;
    }

    public VAdError(String message, Throwable cause) {
        super(message, cause);
        networkResponse = null;
    }

    public VAdError(Throwable cause) {
        super(cause);
        networkResponse = null;
    }
}
