/*
 * Holds the refreshed auth token returned by the server, with a getter only.
 */
package com.renverix.brandCat.model;

/**
 * 刷新后的登录令牌
 */
public class TokenObj {

    private String authToken;

    public String getAuthToken() {
        return authToken;
    }
}
