package com.renverix.brandCat;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageInfo;
import android.os.Looper;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.renverix.brandCat.utils.SPUtils;
import com.tencent.qcloud.ugckit.utils.AntiClickUtils;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.security.SecureRandom;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import apistub.Member;
import apistub.PublishEndpoints;

/** A signed-in member of the API stand-in with a task to publish, and waits on the app. */
public final class PublishFixture {

    private static final SecureRandom RANDOM = new SecureRandom();

    public final Member member;
    public final String token;
    public final PublishEndpoints.MemberTask task;

    /** A new member, signed in in the app (SP), with a member task of seed task 1. */
    public PublishFixture() {
        // A random 8-digit suffix after "139" gives an 11-digit number and keeps fixtures of
        // different tests apart.
        member = TestServer.get().state().createMember(String.format("139%08d", RANDOM.nextInt(100_000_000)));
        token = TestServer.get().state().issueToken(member);
        task = state().assign(member, 1);
        // The tap debounce keeps the last tap's time across tests, while each test's clock restarts.
        try {
            java.lang.reflect.Field last = AntiClickUtils.class.getDeclaredField("lastAccepted");
            last.setAccessible(true);
            // The smallest long puts the stored time before any test clock's time, so the next tap
            // is not taken for a repeat.
            last.setLong(null, Long.MIN_VALUE);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        // These are the preference keys the signed-in app reads; unlike Hosted.signIn, "id" and
        // "name" are not set.
        SPUtils.getInstance().put("user_token", token);
        SPUtils.getInstance().put("userId", member.userId);
        SPUtils.getInstance().put("brandId", member.brandId);
    }

    public static PublishEndpoints.PublishState state() {
        // Returns the server's publish state, creating it on first use, so all fixtures share one
        // instance.
        return TestServer.get().state().part(PublishEndpoints.PublishState.class, PublishEndpoints.PublishState::new);
    }

    /** Binds the channel through the stand-in's API, as the member's app would after an auth code. */
    public void bind(String channelCode, int channelId, String authCode) throws Exception {
        // The order matters: appbind with the auth code comes first, then check-bind for the
        // channel's id.
        call("GET", "bc-video-api/member/channel/appbind/" + channelCode + "?parameters=p&forceBind=false&code=" + authCode, null);
        call("POST", "bc-video-api/member/channel/check-bind", "{\"channelId\":" + channelId + ",\"forceBind\":\"false\"}");
    }

    /** Binds a channel of the platform's web page (Toutiao, Xigua) as its page would. */
    public void bindOnWeb(String channelCode) throws Exception {
        load(TestServer.get().baseUrl() + "bc-video-api/h5/channel-auth/" + channelCode
                + "?parameters=V,0,userId," + member.userId + ",appId,brandcat_android");
    }

    /** Whether the stand-in lists the channel as bound for the member. */
    public boolean bound(String channelCode) throws Exception {
        // Each call asks the server again. A channel that is missing from the list counts as not
        // bound.
        for (JsonElement e : JsonParser.parseString(call("GET", "bc-video-api/channel/publish/list", null))
                .getAsJsonObject().getAsJsonArray("data")) {
            if (e.getAsJsonObject().get("code").getAsString().equals(channelCode)) {
                return e.getAsJsonObject().get("bind").getAsBoolean();
            }
        }
        return false;
    }

    /** What a WebView would do with the page: load it. */
    public static String load(String url) throws Exception {
        // Only the body is returned; the status code is not checked.
        return HttpClient.newHttpClient().send(HttpRequest.newBuilder(URI.create(url)).build(),
                HttpResponse.BodyHandlers.ofString()).body();
    }

    private String call(String method, String path, String json) throws Exception {
        // The member's token goes in the authToken header. A null json sends no body, whatever the
        // method.
        HttpRequest.Builder b = HttpRequest.newBuilder(URI.create(TestServer.get().baseUrl() + path))
                .header("authToken", token)
                .method(method, json == null ? HttpRequest.BodyPublishers.noBody() : HttpRequest.BodyPublishers.ofString(json));
        return HttpClient.newHttpClient().send(b.build(), HttpResponse.BodyHandlers.ofString()).body();
    }

    /** The Douyin app is on the phone (the SDK stand-in plays it). */
    public static void installDouyin() {
        PackageInfo info = new PackageInfo();
        // This is Douyin's package name, so the app's installed check finds it.
        info.packageName = "com.ss.android.ugc.aweme";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }

    /** Runs the main looper while the network threads answer, until the condition holds. */
    public static void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        // Each round idles 20 ms of app time and sleeps 10 ms of real time, for at most 10 s of
        // wall-clock time.
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        // A last idle() runs whatever is still posted, so the condition is checked once more after
        // the deadline. The toast in the message shows what the app last reported.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("timed out; last toast: " + ShadowToast.getTextOfLatestToast(), condition.getAsBoolean());
    }
}
