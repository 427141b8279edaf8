package com.soldetec.business.polling;

/** The last global config polled from the backend (minimal: its JSON text for the H5 pages). */
public class PollingConfig {
    public static String pollingData = "";
}
