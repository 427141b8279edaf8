/*
 * Reads the charset and the cache data from a NetworkResponse's headers.
 */
package com.xyz.sdk.e.network.util;

import com.xyz.sdk.e.network.core.Cache;
import com.xyz.sdk.e.network.core.NetworkResponse;

import java.util.Map;

public class HttpHeaderParser {
    private static final String DEFAULT_CHARSET = "ISO-8859-1";

    /** The charset named in Content-Type, else ISO-8859-1. */
    public static String parseCharset(Map<String, String> headers) {
        // The header is looked up under the exact key "Content-Type".
        String contentType = headers == null ? null : headers.get("Content-Type");
        if (contentType != null) {
            for (String param : contentType.split(";")) {
                // For example, "text/html; charset=UTF-8" splits into "text/html" and
                // "charset=UTF-8", giving "UTF-8". A part with no "=" or with several does not
                // split into two and is skipped.
                String[] pair = param.trim().split("=");
                if (pair.length == 2 && pair[0].equalsIgnoreCase("charset")) {
                    return pair[1];
                }
            }
        }
        return DEFAULT_CHARSET;
    }

    public static Cache.Entry parseCacheEntry(NetworkResponse response) {
        Cache.Entry entry = new Cache.Entry();
        entry.data = response.data;
        entry.responseHeaders = response.headers;
        // The etag is null when the answer had no "ETag" header.
        entry.etag = response.headers.get("ETag");
        // serverDate is the local time of parsing, not a header value.
        entry.serverDate = System.currentTimeMillis();
        return entry;
    }
}
