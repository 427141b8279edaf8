/*
 * Lets native handlers answer a DWebView page later; DWebView's CallbackHandler implements it once
 * for each call.
 */
package com.soldetec.business.nativeh5.dsbridge;

/**
 * The answer channel of an asynchronous JS call: {@link #complete} answers the page once and closes the
 * call; {@link #setProgressData} answers and keeps it open for a later answer.
 */
public interface CompletionHandler<T> {
    void complete(T retValue);

    void complete();

    void setProgressData(T value);

    /** The idiom pages' name for {@link #complete(Object)}. */
    default void completeIdiom(T retValue) {
        complete(retValue);
    }
}
