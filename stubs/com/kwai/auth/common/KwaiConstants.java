/*
 * Stand-in for the Kwai auth SDK's KwaiConstants: the two marker annotations the app puts on the
 * login type and platform parameters.
 */
package com.kwai.auth.common;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class KwaiConstants {

    @Retention(RetentionPolicy.SOURCE)
    public @interface LoginType {
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface Platform {
    }
}
