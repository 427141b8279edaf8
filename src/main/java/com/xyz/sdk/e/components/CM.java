/*
 * Static registry that maps each interface Class to one implementation. The static block fills in
 * defaults the first time CM is touched, so any later register call replaces them. Both methods
 * lock the class.
 */
package com.xyz.sdk.e.components;

import java.util.HashMap;
import java.util.Map;

/**
 * Component map: one implementation per interface. The core utils are registered by default;
 * the app may replace any of them (or add its own, e.g. IFullCustomParams) with register.
 */
public final class CM {
    private static final Map<Class<?>, Object> components = new HashMap<>();

    static {
        // This runs before any outside register call can finish, so an app's own implementations
        // always override the defaults.
        DefaultComponents.registerAll();
    }

    private CM() {
    }

    public static synchronized <T> void register(Class<T> type, T impl) {
        components.put(type, impl);
    }

    @SuppressWarnings("unchecked")
    public static synchronized <T> T use(Class<T> type) {
        // An interface that was never registered gives null.
        return (T) components.get(type);
    }
}
