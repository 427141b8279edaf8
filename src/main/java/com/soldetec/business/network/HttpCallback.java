/*
 * Only onSuccess must be implemented; onFailure does nothing unless it is overridden.
 */
package com.soldetec.business.network;

/** The answer of a backend request, delivered on the main thread. */
public interface HttpCallback {
    void onSuccess(String response);

    default void onFailure(String info) {
    }
}
