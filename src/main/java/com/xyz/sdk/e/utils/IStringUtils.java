/*
 * Text helpers the SDK looks up through CM: emptiness, an http(s) url test and a hex MD5.
 */
package com.xyz.sdk.e.utils;

public interface IStringUtils {
    boolean isEmpty(CharSequence s);

    boolean isHttpUrl(String url);

    String md5(String s);
}
