/*
 * Drives the real-name authentication screen against the shared test server: each test signs in a
 * fresh member, fills the name, ID number and phone fields, and checks what the screen does on
 * submit. The server state is the source of truth. Tests read from it the SMS code the screen
 * requested and the account fields a successful submit must set.
 */
package com.renverix.brandCat.ui.income;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static com.renverix.brandCat.Hosted.waitFor;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.renverix.brandCat.R;
import com.renverix.brandCat.TestServer;
import com.renverix.brandCat.ui.mine.WebActivity;
import com.renverix.brandCat.utils.SPUtils;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;


import apistub.IncomeEndpoints;
import apistub.Member;
import apistub.StubState;

@RunWith(RobolectricTestRunner.class)
public class AuthenticationActivityTest {

    /**
     * Shared by all tests in the class; each sign-in takes two numbers from it, one for the member
     * and one for the phone typed on the screen, so no two tests reuse a mobile. Starting from 0,
     * the member gets 13500000000 and the phone 13900000001.
     */
    private static int nextMobile = 0;
    private IncomeEndpoints.Account account;
    private String phone;
    private AuthenticationActivity screen;

    @BeforeClass
    public static void server() {
        TestServer.get();
    }

    @Before
    public void signIn() {
        StubState state = TestServer.get().state();
        // The server mutates the same state from its own threads, so member creation, token issue
        // and account lookup are done under its lock.
        synchronized (state) {
            Member m = state.createMember(String.format("1350000%04d", nextMobile++));
            // The token saved under user_token makes the screen's requests act as this new member.
            SPUtils.getInstance().put("user_token", state.issueToken(m));
            account = IncomeEndpoints.account(state, m);
            phone = String.format("1390000%04d", nextMobile++);
        }
        // Built only after the token is stored, so its first requests already carry it.
        screen = Robolectric.buildActivity(AuthenticationActivity.class).setup().get();
    }

    /** Clicks, then lets ButterKnife's debouncing re-enable clicks (it posts that to the looper). */
    private void click(int id) {
        screen.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void type(int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    private void fill(String id, String mobile) {
        type(R.id.edit_your_real_name, "赵六");
        type(R.id.edit_your_id, id);
        type(R.id.edit_your_phone, mobile);
    }

    private String sendCode() throws InterruptedException {
        click(R.id.tv_sendCode);
        // The code is read from the server's record for this phone rather than from the screen.
        waitFor(() -> TestServer.get().state().smsCode(phone) != null);
        return TestServer.get().state().smsCode(phone);
    }

    @Test
    public void passesWithTheSmsCode() throws Exception {
        fill("110101199003071234", phone);
        // The 18-digit ID is shown regrouped with spaces as 6, 4, 4 and 4 digits.
        assertEquals("110101 1990 0307 1234", ((TextView) screen.findViewById(R.id.edit_your_id)).getText().toString());
        String code = sendCode();
        waitFor(() -> ((TextView) screen.findViewById(R.id.tv_sendCode)).getText().toString().endsWith("秒后可重发"));
        type(R.id.et_edit_code, code);
        ((CheckBox) screen.findViewById(R.id.cb_agree)).setChecked(true);
        click(R.id.bt_submit);
        waitFor(screen::isFinishing);

        assertTrue(screen.isFinishing());
        assertEquals("认证成功！", ShadowToast.getTextOfLatestToast());
        assertEquals(1, account.authentication);
        assertEquals("赵六", account.realName);
        assertEquals(phone, account.mobile);
    }

    @Test
    public void aWrongCodeShowsTheFailureDialog() throws Exception {
        fill("110101199003071234", phone);
        String code = sendCode();
        // Picks a code that surely differs from the real one.
        type(R.id.et_edit_code, code.equals("000000") ? "111111" : "000000");
        ((CheckBox) screen.findViewById(R.id.cb_agree)).setChecked(true);
        click(R.id.bt_submit);
        waitFor(() -> ShadowDialog.getLatestDialog() != null);

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("实名认证失败", ((TextView) dialog.findViewById(R.id.dialog_common_title)).getText().toString());
        assertEquals("验证码错误", ((TextView) dialog.findViewById(R.id.dialog_common_content)).getText().toString());
        assertFalse(screen.isFinishing());
        assertEquals(0, account.authentication);
    }

    @Test
    public void anIdNumberOrPhoneOfTheWrongFormIsRefusedBeforeAnyRequest() throws Exception {
        ((CheckBox) screen.findViewById(R.id.cb_agree)).setChecked(true);
        // 17 digits, one short of a valid ID number.
        fill("11010119900307123", phone);
        click(R.id.bt_submit);
        assertEquals("请输入正确的身份证号码", ShadowToast.getTextOfLatestToast());

        // The same number with its leading 1 replaced by 2.
        fill("110101199003071234", "2" + phone.substring(1));
        click(R.id.bt_submit);
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());
        click(R.id.tv_sendCode);
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());

        // The condition never holds, so this waits out waitFor's full time, giving any request the
        // screen might have sent a chance to reach the server before the checks below.
        waitFor(() -> false);
        assertNull(TestServer.get().state().smsCode("2" + phone.substring(1)));
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals(0, account.authentication);
    }

    @Test
    public void withoutTheAgreementATipShowsAndTheLinkOpensThePolicy() throws Exception {
        fill("110101199003071234", phone);
        click(R.id.bt_submit);
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());

        TextView guide = screen.findViewById(R.id.tv_guide);
        Spanned text = (Spanned) guide.getText();
        ClickableSpan[] links = text.getSpans(0, text.length(), ClickableSpan.class);
        // Only the bracketed agreement title is clickable in the guide text.
        assertEquals("《实名认证相关协议》", text.subSequence(text.getSpanStart(links[0]), text.getSpanEnd(links[0])).toString());
        links[0].onClick(guide);
        Intent web = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("实名认证相关协议", web.getStringExtra("webTitle"));
        // The policy link carries the typed name and ID number as query parameters.
        assertTrue(web.getStringExtra("webUrl").endsWith("name=赵六&idCard=110101199003071234"));
    }
}
