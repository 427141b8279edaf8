/*
 * Holds one HTTP answer in final fields: status, body bytes and headers.
 */
package com.xyz.sdk.e.network.core;

import java.util.Collections;
import java.util.Map;

/** Raw answer of a request: status, body and headers. */
public class NetworkResponse {
    public final int statusCode;
    public final byte[] data;
    public final Map<String, String> headers;

    public NetworkResponse(int statusCode, byte[] data, Map<String, String> headers) {
        this.statusCode = statusCode;
        this.data = data;
        // A null header map is replaced by an empty one, so readers such as HttpHeaderParser can
        // call headers.get without a null check.
        this.headers = headers == null ? Collections.<String, String>emptyMap() : headers;
    }
}
