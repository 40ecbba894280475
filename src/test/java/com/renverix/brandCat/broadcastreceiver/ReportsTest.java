/*
 * Checks that a tracking event and an error log end up as records in the test server's state. The
 * tracking path is driven by hand: TrackingEvent.tracking enqueues work that JobWork captures, and
 * the test takes that work and runs BackstageService.onHandleWork on it, as a job scheduler would.
 * waitForRecord polls one kind of record until a record has the given field value.
 */
package com.renverix.brandCat.broadcastreceiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.google.gson.JsonObject;
import com.renverix.brandCat.TestServer;
import com.renverix.brandCat.constants.TrackingEvent;
import com.renverix.brandCat.host.JobWork;
import com.renverix.brandCat.utils.LogReportZex;
import com.renverix.brandCat.utils.SPUtils;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.function.Supplier;

import apistub.Member;
import apistub.StubState;

/** Reports that reach the server in the background: tracking events and error logs. */
@RunWith(RobolectricTestRunner.class)
public class ReportsTest {

    /**
     * Starting the server once before the tests sets the brandcat.api.url system property before
     * any request is made.
     */
    @BeforeClass
    public static void server() {
        TestServer.get();
    }

    private static JsonObject waitForRecord(String kind, String key, String value) {
        StubState state = TestServer.get().state();
        Supplier<JsonObject> found = () -> {
            List<JsonObject> records;
            synchronized (state) { // the stand-in answers under this lock
                records = state.records(kind);
            }
            // The records are scanned outside the lock; the first record whose field equals the
            // value wins.
            for (JsonObject r : records) {
                if (r.has(key) && r.get(key).getAsString().equals(value)) {
                    return r;
                }
            }
            return null;
        };
        // TestServer.await fails with an AssertionError after 5 s; the second found.get call
        // returns the record that matched.
        TestServer.await(() -> found.get() != null);
        return found.get();
    }

    @Test
    public void trackingEventReachesTheServerThroughTheBackgroundService() {
        StubState state = TestServer.get().state();
        // Signs in as member 10001 by storing a token the server issued for it; openId is stored
        // so the event can carry it.
        Member demo = state.member(10001);
        SPUtils.getInstance().put("user_token", state.issueToken(demo));
        SPUtils.getInstance().put("openId", "dy_demo");

        TrackingEvent.tracking(RuntimeEnvironment.getApplication(), "app_my_video_item_compare", "比较视频",
                SPUtils.getInstance().getString("user_token"), "MineVideoActivity", "9101");
        // Null here would mean tracking enqueued no work for the service.
        Intent work = JobWork.take();
        assertNotNull(work);
        // create runs the service's onCreate before the work is handled directly.
        Robolectric.buildService(BackstageService.class).create().get().onHandleWork(work);

        JsonObject event = waitForRecord("tracking", "eventId", "app_my_video_item_compare");
        assertEquals("比较视频", event.get("bizDesc").getAsString());
        assertEquals("MineVideoActivity", event.get("pageUrl").getAsString());
        assertEquals("9101", event.get("externalId").getAsString());
        assertEquals("dy_demo", event.get("openid").getAsString());
        // memberId has to match the member the stored token was issued for.
        assertEquals(demo.id, event.get("memberId").getAsLong());
    }

    @Test
    public void errorLogReachesTheServer() {
        // Posted without signing in; the log's category and level must reach the server unchanged.
        LogReportZex.postLogReport("douyin share failed: -2", "share", "error");

        JsonObject log = waitForRecord("log", "content", "douyin share failed: -2");
        assertEquals("share", log.get("category").getAsString());
        assertEquals("error", log.get("level").getAsString());
        // Only the presence of appid is checked, not its value.
        assertTrue(log.has("appid"));
    }
}
