package com.dorvevex.sdk.ui;

/** A presenter handed to the landing page before it starts. */
public interface WebPresenter {
}
