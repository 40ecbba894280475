/*
 * Tests the video-account binding list against the stub, using a PublishFixture to set up and
 * inspect a member's bound channels. Each test opens the screen and waits for its five adapter
 * rows. It then taps a row's bind button and waits for the label to flip between 绑定 and 解绑. The
 * notice above the list names the channels still required before publishing, and it hides once
 * they are bound. The kuaishou row binds in place, while the toutiao row goes through WebActivity
 * and reports back through an activity result.
 */
package com.renverix.brandCat.ui.mine;

import static com.renverix.brandCat.PublishFixture.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.renverix.brandCat.PublishFixture;
import com.renverix.brandCat.R;
import com.renverix.brandCat.TestServer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ManagerVideoAccountActivityTest {

    /**
     * Adapter positions of the channel rows in the list.
     */
    private static final int TOUTIAO = 0;
    private static final int KUAISHOU = 2;

    @BeforeClass
    public static void server() {
        TestServer.get();
    }

    private static ManagerVideoAccountActivity open() {
        ManagerVideoAccountActivity a = Robolectric.buildActivity(ManagerVideoAccountActivity.class).setup().get();
        // Waits for all five rows, so later lookups by position have holders to find.
        await(() -> ((RecyclerView) a.findViewById(R.id.rcy_account)).getAdapter().getItemCount() == 5);
        return a;
    }

    private static String text(Activity a, int position, int id) {
        RecyclerView.ViewHolder h = ((RecyclerView) a.findViewById(R.id.rcy_account)).findViewHolderForAdapterPosition(position);
        // Returns "" while the row has no laid-out holder, so awaits keep polling instead of
        // failing on null.
        return h == null ? "" : ((TextView) h.itemView.findViewById(id)).getText().toString();
    }

    private static void tapButton(Activity a, int position) {
        ((RecyclerView) a.findViewById(R.id.rcy_account)).findViewHolderForAdapterPosition(position)
                .itemView.findViewById(R.id.btn_bind).performClick();
        // Idles the main looper after the click so posted work runs before the caller starts
        // waiting.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void kuaishouBindClearsTheNoticeOfRequiredChannels() throws Exception {
        PublishFixture f = new PublishFixture();
        ManagerVideoAccountActivity a = open();
        TextView notice = a.findViewById(R.id.tv_notice);
        // Before any binding, the notice names kuaishou as the required channel.
        assertEquals(View.VISIBLE, notice.getVisibility());
        assertEquals("请先绑定 【快手】 渠道，绑定后才能发布视频", notice.getText().toString());

        tapButton(a, KUAISHOU);

        await(() -> text(a, KUAISHOU, R.id.btn_bind).equals("解绑"));
        assertEquals("绑定成功", ShadowToast.getTextOfLatestToast());
        assertTrue(text(a, KUAISHOU, R.id.tv_nickname).startsWith("快手用户"));
        // INVISIBLE rather than GONE, so the notice keeps its space once no channel is required.
        assertEquals(View.INVISIBLE, notice.getVisibility());
        // Checks the binding on the stub side, not only the row label.
        assertTrue(f.bound("kuaishou"));
    }

    @Test
    public void toutiaoIsBoundOnItsWebPageAndTheResultRefreshes() throws Exception {
        PublishFixture f = new PublishFixture();
        ManagerVideoAccountActivity a = open();

        tapButton(a, TOUTIAO);
        // Waits with peek, which leaves the entry queued, then pops it on the next line along with
        // its request code.
        await(() -> shadowOf(a).peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult started = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(35, started.requestCode);
        WebActivity web = Robolectric.buildActivity(WebActivity.class, started.intent).setup().get();
        assertEquals("绑定头条", ((TextView) web.findViewById(R.id.tv_title)).getText().toString());
        String page = shadowOf((WebView) web.findViewById(R.id.webView)).getLastLoadedUrl();
        // Loads the page's URL through the fixture to check that the served page reports success.
        assertTrue(PublishFixture.load(page).contains("授权成功"));
        web.onBackPressed();
        // The result is passed back by hand. The list must then refresh and show toutiao as bound.
        shadowOf(a).receiveResult(started.intent, shadowOf(web).getResultCode(), null);

        await(() -> text(a, TOUTIAO, R.id.btn_bind).equals("解绑"));
        assertTrue(f.bound("toutiao"));
    }

    @Test
    public void unbindRemovesTheChannelFromTheBoundOnes() throws Exception {
        PublishFixture f = new PublishFixture();
        // Binds kuaishou on the stub before opening, so its row starts as 解绑.
        f.bind("kuaishou", 3, "ks_" + f.member.id);
        ManagerVideoAccountActivity a = open();
        assertEquals("解绑", text(a, KUAISHOU, R.id.btn_bind));

        tapButton(a, KUAISHOU);

        await(() -> text(a, KUAISHOU, R.id.btn_bind).equals("绑定"));
        assertFalse(f.bound("kuaishou"));
        // With kuaishou unbound again, the notice must return.
        assertEquals(View.VISIBLE, a.findViewById(R.id.tv_notice).getVisibility());
    }
}
