/*
 * Factory whose a() returns a new, empty d_2 config on every call.
 */
package com.dorvevex.sdk;

/** Builder of the SDK config: a() builds it. */
public class e_2 {
    public d_2 a() {
        return new d_2();
    }
}
