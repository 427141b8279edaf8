/*
 * Reports whether a class can be loaded by name. Any Throwable during loading or static
 * initialisation counts as the class being absent.
 */
package com.xyz.sdk.e.init;

public class ClassAvailability {
    public static boolean isClassPresent(String className) {
        try {
            Class.forName(className);
            return true;
        } catch (Throwable t) {
            return false;
        }
    }
}
