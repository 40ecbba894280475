/*
 * Argument checks that fail fast with an exception carrying the given message or the bad url.
 */
package com.common.httplib.Utils;

import okhttp3.HttpUrl;

/**
 * 参数检查
 */
public class CheckUtil {

    /**
     * Returns the object unchanged so the check can wrap an assignment inline.
     */
    public static <T> T checkNotNull(T object, String message) {
        if (object == null) {
            throw new NullPointerException(message);
        }
        return object;
    }

    public static HttpUrl checkUrl(String url) {
        // HttpUrl.parse gives null for strings it cannot parse, and that null becomes an
        // IllegalArgumentException here.
        HttpUrl httpUrl = HttpUrl.parse(url);
        if (httpUrl == null) {
            throw new IllegalArgumentException("Illegal url: " + url);
        }
        return httpUrl;
    }
}
