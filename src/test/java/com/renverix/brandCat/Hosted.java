package com.renverix.brandCat;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.renverix.brandCat.utils.SPUtils;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import apistub.Member;
import apistub.StubState;

/** Test helpers: let the app and the API stand-in run until something holds; sign a member in. */
public final class Hosted {

    private Hosted() {
    }

    /** Runs the main looper (network threads answer meanwhile) until the condition holds, at most 15 s. */
    public static void until(BooleanSupplier condition) {
        // The limit is wall-clock time. Each round advances 50 ms of app time and sleeps 5 ms so
        // network threads can answer.
        long end = System.currentTimeMillis() + 15_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not reached");
            }
            run(50);
        }
    }

    /**
     * Lets app time pass in 50 ms steps, at most 150 of them, until the condition holds; returns
     * either way, so the caller's assertion says what was missing.
     */
    public static void waitFor(BooleanSupplier done) throws InterruptedException {
        // This allows up to 150 * 50 = 7.5 s of app time and about 3 s of real sleep.
        for (int i = 0; i < 150 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }

    /** Lets ms of app time pass. */
    public static void run(long ms) {
        // Time passes in whole 50 ms steps: run(120) passes 150 ms, and run(0) passes none.
        for (long t = 0; t < ms; t += 50) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }

    /** A new member of the stand-in, signed in as the login screen would store it. */
    public static Member signInNewMember() {
        StubState state = TestServer.get().state();
        // The member count and the creation happen under the same lock as the server's own work,
        // so two callers never get the same number. For example, 5 existing members give
        // "13900000005".
        synchronized (state) {
            Member m = state.createMember(String.format("139%08d", state.members().size()));
            m.questionFlag = 1;
            signIn(m);
            return m;
        }
    }

    public static void signIn(Member m) {
        StubState state = TestServer.get().state();
        synchronized (state) {
            // The token is issued under the lock the server answers under; the remaining keys are
            // only app preferences.
            SPUtils.getInstance().put("user_token", state.issueToken(m));
        }
        SPUtils.getInstance().put("id", String.valueOf(m.id));
        SPUtils.getInstance().put("userId", m.userId);
        SPUtils.getInstance().put("brandId", m.brandId);
        SPUtils.getInstance().put("name", m.name);
    }
}
