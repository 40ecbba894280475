/*
 * Stand-in for the Kwai auth SDK's KwaiAuthRequest: a sign-in request built with its Builder.
 */
package com.kwai.auth.login.kwailogin;

public class KwaiAuthRequest {

    private final String state;
    private final String authMode;
    private final int loginType;
    private final String[] platforms;

    private KwaiAuthRequest(Builder builder) {
        state = builder.state;
        authMode = builder.authMode;
        loginType = builder.loginType;
        platforms = builder.platforms;
    }

    public static class Builder {
        private String state;
        private String authMode;
        private int loginType;
        private String[] platforms;

        public Builder setState(String state) {
            this.state = state;
            return this;
        }

        public Builder setAuthMode(String authMode) {
            this.authMode = authMode;
            return this;
        }

        public Builder setLoginType(int loginType) {
            this.loginType = loginType;
            return this;
        }

        public Builder setPlatformArray(String[] platforms) {
            this.platforms = platforms;
            return this;
        }

        public KwaiAuthRequest build() {
            return new KwaiAuthRequest(this);
        }
    }
}
