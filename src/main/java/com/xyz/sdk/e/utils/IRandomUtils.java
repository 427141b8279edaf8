/*
 * Source of random numbers, looked up through CM so the SDK's randomness can be replaced.
 */
package com.xyz.sdk.e.utils;

public interface IRandomUtils {
    /** A random int in [0, bound). */
    int randomInt(int bound);
}
