/*
 * Stand-in for the Kwai auth SDK's InternalResponse: a granted sign-in, carrying the one-time auth
 * code the app hands to its server.
 */
package com.kwai.auth.common;

public class InternalResponse {

    private final String code;

    public InternalResponse(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }
}
