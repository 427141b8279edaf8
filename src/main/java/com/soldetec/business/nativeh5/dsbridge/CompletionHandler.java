package com.soldetec.business.nativeh5.dsbridge;

/** The answer channel of a JS bridge call. */
public interface CompletionHandler<T> {
    void complete(T retValue);

    void complete();

    void setProgressData(T value);
}
