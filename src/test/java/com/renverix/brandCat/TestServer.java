package com.renverix.brandCat;

import apistub.ApiStubServer;

/** One API stand-in for the whole test run; the app's base URL setting points at it. */
public final class TestServer {

    private static ApiStubServer server;

    private TestServer() {
    }

    public static synchronized ApiStubServer get() {
        if (server == null) {
            try {
                server = ApiStubServer.start(0);
            } catch (java.io.IOException e) {
                throw new IllegalStateException(e);
            }
            System.setProperty("brandcat.api.url", server.baseUrl());
        }
        return server;
    }
}
