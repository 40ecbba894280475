/*
 * Drives the login screens under Robolectric against the shared stub API server. Each test builds
 * real activities, types into their fields and taps views, then waits for server or UI state and
 * checks both the stored preferences and the stub's records. SMS codes are read back from the
 * stub's state instead of being guessed. Started activities are read from the shadow's queue, and
 * each read consumes one entry. The tests expect preferences to start empty, so a token of ""
 * means signed out.
 */
package com.renverix.brandCat.ui.login;

import static com.renverix.brandCat.TestServer.await;
import static com.renverix.brandCat.TestServer.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.TextView;

import com.renverix.brandCat.R;
import com.renverix.brandCat.TestServer;
import com.renverix.brandCat.db.DbHelper;
import com.renverix.brandCat.db.entity.UserEntity;
import com.renverix.brandCat.douyinapi.DouYinEntryActivity;
import com.renverix.brandCat.ui.mine.WebActivity;
import com.renverix.brandCat.utils.SPUtils;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import apistub.ApiStubServer;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    /**
     * Shared stub for the whole class, taken once in server(). Tests read its state to fetch
     * issued codes and to check members.
     */
    private static ApiStubServer server;

    @BeforeClass
    public static void server() {
        server = TestServer.get();
    }

    /**
     * Sets the text directly with no key events, so any text watcher sees one change.
     */
    private static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    /**
     * Types the mobile, taps send, then waits until the stub has recorded a code for that mobile.
     * It returns the code the server really issued, so the login step can use a valid one.
     */
    private static String sendCode(Activity activity, String mobile) {
        type(activity, R.id.edit_phone, mobile);
        tap(activity.findViewById(R.id.tv_sendCode));
        await(() -> server.state().smsCode(mobile) != null);
        return server.state().smsCode(mobile);
    }

    /**
     * Pops the next started activity from the shadow's queue, so a second call sees the entry
     * after it. Null means nothing was started.
     */
    private static String nextStarted(Activity activity) {
        Intent next = shadowOf(activity).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }

    /**
     * Full path for a new mobile. The agreement box is ticked before login, and a new member lands
     * on CompleteInformationActivity. Choosing one tag and submitting must set questionFlag to 1
     * both locally and on the stub's member.
     */
    @Test
    public void loginWithCodeStoresTokenAndCompletesInformation() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        String code = sendCode(login, "13811110001");
        type(login, R.id.edit_code, code);
        tap(login.findViewById(R.id.cb_agree));
        tap(login.findViewById(R.id.bt_login));
        await(login::isFinishing);

        assertFalse(SPUtils.getInstance().getString("user_token").isEmpty());
        assertEquals("13811110001", SPUtils.getInstance().getString("mobile"));
        assertEquals(CompleteInformationActivity.class.getName(), nextStarted(login));

        // Built separately because Robolectric only records the start intent. Tags come from the
        // server, so the test waits for at least one child before tapping the first.
        CompleteInformationActivity info = Robolectric.buildActivity(CompleteInformationActivity.class).setup().get();
        android.widget.LinearLayout tags = info.findViewById(R.id.ll_tags);
        await(() -> tags.getChildCount() > 0);
        tap(tags.getChildAt(0));
        tap(info.findViewById(R.id.bt_submit));
        await(info::isFinishing);
        assertEquals(1, SPUtils.getInstance().getInt("questionFlag"));
        assertEquals(1, server.state().memberByMobile("13811110001").questionFlag);
    }

    @Test
    public void wrongCodeShowsServerMessageAndStays() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        String code = sendCode(login, "13811110002");
        // Picks a code that surely differs from the issued one: an issued 000000 gives 111111, and
        // anything else gives 000000.
        type(login, R.id.edit_code, code.equals("000000") ? "111111" : "000000");
        tap(login.findViewById(R.id.cb_agree));
        tap(login.findViewById(R.id.bt_login));
        // Waits for the server's own message to appear as a toast, which shows that the text comes
        // from the response.
        await(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));

        assertFalse(login.isFinishing());
        assertEquals("", SPUtils.getInstance().getString("user_token"));
    }

    @Test
    public void badPhoneOrUncheckedAgreementIsRefusedBeforeAnyRequest() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // With the phone field empty, send is refused locally with a toast.
        tap(login.findViewById(R.id.tv_sendCode));
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());

        type(login, R.id.edit_phone, "13811110003");
        type(login, R.id.edit_code, "123456");
        tap(login.findViewById(R.id.bt_login));
        // With the agreement unchecked, login opens a popup instead of calling the server. The
        // null code and null member for this mobile show that no request went out.
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
        assertNull(server.state().smsCode("13811110003"));
        assertNull(server.state().memberByMobile("13811110003"));
    }

    @Test
    public void douyinLoginThenPhoneBinding() {
        // The controller is kept so this activity can be destroyed before the second sign-in.
        ActivityController<LoginActivity> first = Robolectric.buildActivity(LoginActivity.class).setup();
        LoginActivity login = first.get();
        tap(login.findViewById(R.id.cb_agree));
        tap(login.findViewById(R.id.ll_dy));
        Intent entry = shadowOf(login).getNextStartedActivity();
        assertEquals(DouYinEntryActivity.class.getName(), entry.getComponent().getClassName());
        // Launches DouYinEntryActivity with the intent that login started.
        Robolectric.buildActivity(DouYinEntryActivity.class, entry).setup();

        // A one-element array lets the lambda keep the intent it popped. Reading the queue again
        // would return the next entry instead.
        Intent[] bind = new Intent[1];
        await(() -> (bind[0] = shadowOf(login).getNextStartedActivity()) != null);
        assertEquals(LoginForOpenActivity.class.getName(), bind[0].getComponent().getClassName());
        // There is no token yet, because the account has no bound phone.
        assertEquals("", SPUtils.getInstance().getString("user_token"));

        LoginForOpenActivity open = Robolectric.buildActivity(LoginForOpenActivity.class, bind[0]).setup().get();
        String code = sendCode(open, "13811110004");
        type(open, R.id.edit_code, code);
        tap(open.findViewById(R.id.bt_login));
        await(open::isFinishing);
        // Binding finishes with RESULT_OK and creates the member. questionFlag 0 means this member
        // has not filled in their information.
        assertEquals(Activity.RESULT_OK, shadowOf(open).getResultCode());
        assertNotNull(server.state().memberByMobile("13811110004"));
        assertEquals(0, SPUtils.getInstance().getInt("questionFlag"));
        // The result is handed to login by hand, since the shadow does not deliver it. With
        // RESULT_OK, login must finish and open CompleteInformationActivity.
        shadowOf(login).receiveResult(bind[0], Activity.RESULT_OK, null);
        assertTrue(login.isFinishing());
        assertEquals(CompleteInformationActivity.class.getName(), nextStarted(login));
        first.pause().stop().destroy();

        // The same Douyin user signs in again: bound now, so straight in as that member.
        SPUtils.getInstance().put("user_token", "");
        LoginActivity again = Robolectric.buildActivity(LoginActivity.class).setup().get();
        tap(again.findViewById(R.id.cb_agree));
        tap(again.findViewById(R.id.ll_dy));
        // This time no bind step comes between: the entry run alone has to finish login.
        Robolectric.buildActivity(DouYinEntryActivity.class, shadowOf(again).getNextStartedActivity()).setup();
        await(again::isFinishing);
        assertEquals(CompleteInformationActivity.class.getName(), nextStarted(again));
        // The token it leaves in preferences must map back to the member bound to 13811110004.
        assertEquals("13811110004", server.state().memberByToken(SPUtils.getInstance().getString("user_token")).mobile);
    }

    @Test
    public void expiredTokenGoesBackToLogin() {
        // A token the stub never issued. The screen must clear it and send the user back to
        // LoginActivity.
        SPUtils.getInstance().put("user_token", "no-such-token");
        CompleteInformationActivity info = Robolectric.buildActivity(CompleteInformationActivity.class).setup().get();
        await(info::isFinishing);

        assertEquals("", SPUtils.getInstance().getString("user_token"));
        assertEquals(LoginActivity.class.getName(), nextStarted(info));
    }

    @Test
    public void expiredTokenThatRenewsStaysOnTheScreen() {
        // Zero token lifetime applies only around this sign-in. It is cleared in finally so tokens
        // issued later in the same JVM get the normal lifetime.
        System.setProperty(apistub.StubState.TOKEN_SECONDS_PROPERTY, "0");
        try {
            com.renverix.brandCat.Hosted.signInNewMember();
        } finally {
            System.clearProperty(apistub.StubState.TOKEN_SECONDS_PROPERTY);
        }
        String expired = SPUtils.getInstance().getString("user_token");
        CompleteInformationActivity info = Robolectric.buildActivity(CompleteInformationActivity.class).setup().get();
        // Waits for a renewed token to replace the expired one, then idles so any queued
        // navigation has run before the checks.
        await(() -> !expired.equals(SPUtils.getInstance().getString("user_token")));
        shadowOf(android.os.Looper.getMainLooper()).idle();

        assertFalse(info.isFinishing());
        assertNull(nextStarted(info));
    }

    @Test
    public void agreementLinkOpensWebPageAndItsReturnShowsTheAgreementAgain() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // 1500 ms of main-looper time lets the splash screen's delayed popup appear.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(1500));
        TextView guide = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
                .getContentView().findViewById(R.id.tv_guide);
        ClickableSpan[] links = ((Spanned) guide.getText()).getSpans(0, guide.length(), ClickableSpan.class);
        // Clicks the second clickable span in the guide text; the assertion below expects it to
        // open the page titled 隐私政策.
        links[1].onClick(guide);

        Intent web = shadowOf(splash).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("隐私政策", web.getStringExtra("webTitle"));
        WebActivity page = Robolectric.buildActivity(WebActivity.class, web).setup().get();
        page.onBackPressed();
        // The result is handed to splash by hand. Whatever code the page returns on back, the
        // agreement popup must show again.
        shadowOf(splash).receiveResult(web, shadowOf(page).getResultCode(), null);
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
    }

    @Test
    public void userDaoRoundTrip() {
        UserEntity user = new UserEntity();
        user.userId = "U1";
        user.appId = "app";
        user.token = "t";
        // Insert and update use the same entity, so the update targets the row just inserted. The
        // lookup by appId must then see token t2.
        DbHelper.getInstance(RuntimeEnvironment.getApplication()).userDao().insertAll(user);
        user.token = "t2";
        DbHelper.getInstance(RuntimeEnvironment.getApplication()).userDao().updateUserInfo(user);
        assertEquals("t2", DbHelper.getInstance(RuntimeEnvironment.getApplication()).userDao()
                .getUserEntityByAppid("app").token);
    }
}
