package com.renverix.brandCat;

import apistub.ApiStubServer;

/** One API stand-in for the whole test run; the app's base URL setting points at it. */
public final class TestServer {

    private static ApiStubServer server;

    private TestServer() {
    }

    /** Taps a view and lets the main looper run (ButterKnife's click debouncing re-enables there). */
    public static void tap(android.view.View view) {
        // The idle() after the click lets posted work run, including the re-enable of debounced
        // clicks.
        view.performClick();
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /** Lets the main looper and the stand-in's answers run until the condition holds (at most 5 s). */
    public static void await(java.util.function.BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 5000;
        // The condition is checked at least once, after an idle(), even when the deadline has
        // already passed.
        do {
            org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        } while (System.currentTimeMillis() < end);
        throw new AssertionError("condition not met in 5 s");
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
