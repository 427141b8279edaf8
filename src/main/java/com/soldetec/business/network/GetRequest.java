/*
 * Collects a GET's url, query parameters and tag through a Builder. HttpRequest.execute sends the
 * url and the parameters and does not read the tag.
 */
package com.soldetec.business.network;

import com.soldetec.business.app.user.UserSession;

import java.util.HashMap;
import java.util.Map;

/** A GET request description: url, query parameters and a tag. */
public class GetRequest {
    final String url;
    final Map<String, String> params;
    final String tag;

    private GetRequest(Builder builder) {
        this.url = builder.url;
        // The built request holds the builder's own map, so changing the builder after build also
        // changes this request.
        this.params = builder.params;
        this.tag = builder.tag;
    }

    public static class Builder {
        private String url;
        /**
         * Parameters merge into one map: a later params call overwrites keys already set, while
         * withDefaults never overwrites.
         */
        private final Map<String, String> params = new HashMap<>();
        private String tag;

        public Builder url(String url) {
            this.url = url;
            return this;
        }

        public Builder params(Map<String, String> params) {
            if (params != null) {
                this.params.putAll(params);
            }
            return this;
        }

        /** Adds the session's common parameters that are not set yet. */
        public Builder withDefaults() {
            for (Map.Entry<String, String> e : UserSession.getCommonParams().entrySet()) {
                if (!params.containsKey(e.getKey())) {
                    params.put(e.getKey(), e.getValue());
                }
            }
            return this;
        }

        public Builder tag(String tag) {
            this.tag = tag;
            return this;
        }

        public GetRequest build() {
            return new GetRequest(this);
        }
    }
}
