/*
 * Drives the income screen, and the cash account screen it opens, against the shared test server,
 * with each test signing in a fresh member whose account record it then edits directly. Balances
 * are kept in fen on the server and shown in yuan with two decimals, so 12345 shows as 123.45.
 * Tests cover the monthly history with paging, adding a cash account, withdrawing with an SMS
 * code, and sending a member without a real name to authentication.
 */
package com.renverix.brandCat.ui.income;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static com.renverix.brandCat.Hosted.waitFor;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.renverix.brandCat.R;
import com.renverix.brandCat.TestServer;
import com.renverix.brandCat.ui.mine.viewmodel.MineViewModel;
import com.renverix.brandCat.utils.SPUtils;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import apistub.IncomeEndpoints;
import apistub.Member;
import apistub.StubState;

@RunWith(RobolectricTestRunner.class)
public class MyIncomeActivityTest {

    /**
     * Each sign-in takes the next value for the member's mobile; withCashAccount only reads the
     * current value for the account id.
     */
    private static int nextMobile = 0;

    @BeforeClass
    public static void server() {
        TestServer.get();
    }

    /** A new member signed in, with balance in fen; authenticated (mobile = own) when asked. */
    private static IncomeEndpoints.Account signIn(long balance, boolean authenticated) {
        StubState state = TestServer.get().state();
        // Held while the account is created and edited, because the server touches the same state
        // from its own threads.
        synchronized (state) {
            Member m = state.createMember(String.format("1360000%04d", nextMobile++));
            SPUtils.getInstance().put("user_token", state.issueToken(m));
            IncomeEndpoints.Account a = IncomeEndpoints.account(state, m);
            // Balance and total are set to the same amount in fen.
            a.balance = balance;
            a.totalAmount = balance;
            if (authenticated) {
                a.authentication = 1;
                a.realName = "王五";
                // The account's mobile is the member's own, which is where the withdrawal tests
                // look up SMS codes.
                a.mobile = m.mobile;
            }
            return a;
        }
    }

    private static void withCashAccount(IncomeEndpoints.Account a) {
        synchronized (TestServer.get().state()) {
            // A cash account is set on the server record directly, so the income screen loads with
            // one already in place.
            a.cashAccount = new com.google.gson.JsonObject();
            a.cashAccount.addProperty("id", "900" + nextMobile);
            a.cashAccount.addProperty("account", "wangwu@example.com");
        }
    }

    private static String text(MyIncomeActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static int rows(MyIncomeActivity a) {
        return ((RecyclerView) a.findViewById(R.id.rv_history)).getAdapter().getItemCount();
    }

    @Test
    public void showsBalanceAndTheMonthsHistoryPageByPage() throws Exception {
        IncomeEndpoints.Account account = signIn(12345, false);
        Calendar lastMonth = Calendar.getInstance();
        lastMonth.add(Calendar.MONTH, -1);
        synchronized (TestServer.get().state()) {
            // One trade dated last month and twelve dated now give a current month of 12 rows, two
            // pages of 10, and a previous month of 1.
            account.history.add(IncomeEndpoints.trade(1, new BigDecimal("8.00"), "上月奖励", lastMonth.getTime()));
            for (int i = 0; i < 12; i++) {
                account.history.add(IncomeEndpoints.trade(1, new BigDecimal("1.00"), "奖励" + i, new java.util.Date()));
            }
        }
        MyIncomeActivity a = Robolectric.buildActivity(MyIncomeActivity.class).setup().get();
        // The first page holds 10 of the 12 rows, so the load-more link stays visible.
        waitFor(() -> rows(a) == 10);

        assertEquals("123.45", text(a, R.id.tv_balance));
        assertEquals(10, rows(a));
        assertEquals(View.VISIBLE, a.findViewById(R.id.tv_load_more).getVisibility());

        a.findViewById(R.id.tv_load_more).performClick();
        waitFor(() -> rows(a) == 12);
        assertEquals(12, rows(a));
        // The second page brings the last 2 rows and hides the link, since nothing is left.
        assertEquals(View.GONE, a.findViewById(R.id.tv_load_more).getVisibility());

        a.findViewById(R.id.tv_prev_month).performClick();
        waitFor(() -> rows(a) == 1);
        assertEquals(new SimpleDateFormat("yyyy-MM", Locale.US).format(lastMonth.getTime()), text(a, R.id.tv_month));
        assertEquals(1, rows(a));

        // An answer for the month before the tap, arriving after it, is not shown under the label.
        java.lang.reflect.Field model = com.renverix.brandCat.base.BaseActivity.class.getDeclaredField("viewModel");
        model.setAccessible(true);
        ((MineViewModel) model.get(a)).getIncomeHistory(new SimpleDateFormat("yyyy-MM", Locale.US).format(new java.util.Date()), 1, 10);
        // This is expected never to hold: it waits out waitFor's full time so the late answer has
        // arrived before the row count is checked.
        waitFor(() -> rows(a) != 1);
        assertEquals(1, rows(a));
    }

    @Test
    public void addsCashAccountThroughTheAccountScreen() throws Exception {
        IncomeEndpoints.Account account = signIn(1000, true);
        ActivityController<MyIncomeActivity> income = Robolectric.buildActivity(MyIncomeActivity.class).setup();
        MyIncomeActivity a = income.get();
        waitFor(() -> text(a, R.id.tv_authentication).startsWith("已实名"));

        a.findViewById(R.id.tv_cash_account_edit).performClick();
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(CashAccountActivity.class.getName(), next.getComponent().getClassName());
        // The authenticated real name is passed to the account screen as the name extra.
        assertEquals("王五", next.getStringExtra("name"));

        CashAccountActivity cash = Robolectric.buildActivity(CashAccountActivity.class, next).setup().get();
        assertEquals("添加提现账号", ((TextView) cash.findViewById(R.id.cash_account_title)).getText().toString());
        ((EditText) cash.findViewById(R.id.edit_cash_account)).setText("wangwu@example.com");
        cash.findViewById(R.id.btn_cash_account).performClick();
        waitFor(cash::isFinishing);
        assertTrue(cash.isFinishing());
        assertEquals("wangwu@example.com", account.cashAccount.get("account").getAsString());

        // Cycles the income screen through pause and resume so it reloads and shows the account
        // saved on the other screen.
        income.pause().resume();
        waitFor(() -> text(a, R.id.tv_cash_account).equals("wangwu@example.com") && text(a, R.id.tv_authentication).startsWith("已实名"));
        assertEquals("wangwu@example.com", text(a, R.id.tv_cash_account));
    }

    @Test
    public void withdrawsWithTheSmsCodeAndShowsItInTheHistory() throws Exception {
        IncomeEndpoints.Account account = signIn(10000, true);
        withCashAccount(account);
        MyIncomeActivity a = Robolectric.buildActivity(MyIncomeActivity.class).setup().get();
        waitFor(() -> text(a, R.id.tv_cash_account).equals("wangwu@example.com") && text(a, R.id.tv_authentication).startsWith("已实名"));

        ((EditText) a.findViewById(R.id.et_amount)).setText("25");
        a.findViewById(R.id.tv_sendCode).performClick();
        waitFor(() -> TestServer.get().state().smsCode(account.mobile) != null);
        waitFor(() -> text(a, R.id.tv_sendCode).endsWith("秒后可重发"));
        ((EditText) a.findViewById(R.id.et_sms_code)).setText(TestServer.get().state().smsCode(account.mobile));
        a.findViewById(R.id.btn_withdraw).performClick();
        // 25 yuan out of 10000 fen leaves 7500 fen, shown as 75.00, plus one trade row.
        waitFor(() -> text(a, R.id.tv_balance).equals("75.00") && rows(a) == 1);

        assertEquals(7500, account.balance);
        assertEquals("75.00", text(a, R.id.tv_balance));
        assertEquals(1, rows(a));
        RecyclerView rv = a.findViewById(R.id.rv_history);
        // Measures and lays out the list by hand so the new row has a child view for getChildAt(0)
        // to return.
        rv.measure(0, 0);
        rv.layout(0, 0, 1000, 1000);
        assertEquals("-25.00", ((TextView) rv.getChildAt(0).findViewById(R.id.tv_trade_amount)).getText().toString());
    }

    @Test
    public void aWrongSmsCodeStopsTheWithdrawal() throws Exception {
        IncomeEndpoints.Account account = signIn(10000, true);
        withCashAccount(account);
        MyIncomeActivity a = Robolectric.buildActivity(MyIncomeActivity.class).setup().get();
        waitFor(() -> text(a, R.id.tv_cash_account).equals("wangwu@example.com") && text(a, R.id.tv_authentication).startsWith("已实名"));
        a.findViewById(R.id.tv_sendCode).performClick();
        waitFor(() -> TestServer.get().state().smsCode(account.mobile) != null);
        String right = TestServer.get().state().smsCode(account.mobile);

        ((EditText) a.findViewById(R.id.et_amount)).setText("25");
        ((EditText) a.findViewById(R.id.et_sms_code)).setText(right.equals("000000") ? "111111" : "000000");
        a.findViewById(R.id.btn_withdraw).performClick();
        waitFor(() -> "验证码错误，请重新输入".equals(ShadowToast.getTextOfLatestToast()));

        assertEquals("验证码错误，请重新输入", ShadowToast.getTextOfLatestToast());
        // A refused withdrawal leaves the 10000 fen balance, the history and the shown 100.00
        // unchanged.
        assertEquals(10000, account.balance);
        assertTrue(account.history.isEmpty());
        assertEquals("100.00", text(a, R.id.tv_balance));
    }

    @Test
    public void withoutRealNameTheAccountAndWithdrawalLeadToAuthentication() throws Exception {
        signIn(10000, false);
        MyIncomeActivity a = Robolectric.buildActivity(MyIncomeActivity.class).setup().get();
        waitFor(() -> text(a, R.id.tv_authentication).length() > 0);

        a.findViewById(R.id.tv_cash_account_edit).performClick();
        // Both the account edit link and the withdraw button start authentication instead;
        // getNextStartedActivity removes each intent it returns, so the final null shows nothing
        // else was started.
        assertEquals(AuthenticationActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        a.findViewById(R.id.btn_withdraw).performClick();
        assertEquals(AuthenticationActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        assertNull(shadowOf(a).getNextStartedActivity());
    }
}
