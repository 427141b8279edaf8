/*
 * Declares only the nested Entry, a mutable record of a cached answer's body, ETag, stored time
 * and headers.
 */
package com.xyz.sdk.e.network.core;

import java.util.Map;

public interface Cache {
    class Entry {
        public byte[] data;
        public String etag;
        public long serverDate;
        public Map<String, String> responseHeaders;
    }
}
