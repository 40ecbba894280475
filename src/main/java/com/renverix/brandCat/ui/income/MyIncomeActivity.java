/*
 * Drives the income screen from MineViewModel LiveData. onResume reloads the income summary, the
 * withdrawal account and page 1 of the month's history, and observers render each answer.
 * Withdrawal takes two steps: withdraw validates locally and asks for the SMS code check, and the
 * toast-message observer starts the withdrawal only for "200". The month Calendar and the page
 * counter are shared by loadHistory, the month buttons and load-more.
 */
package com.renverix.brandCat.ui.income;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.renverix.brandCat.R;
import com.renverix.brandCat.app.AppViewModelFactory;
import com.renverix.brandCat.base.BaseActivity;
import com.renverix.brandCat.model.income.CashAccountBean;
import com.renverix.brandCat.model.income.IncomeBean;
import com.renverix.brandCat.model.income.TradeBean;
import com.renverix.brandCat.ui.mine.viewmodel.MineViewModel;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * My income: balance, the withdrawal account, a withdrawal checked by an SMS code sent to the
 * authenticated mobile, and the month's history page by page. Amounts of the balance are in fen.
 * Without real-name authentication the account and withdrawal lead to AuthenticationActivity.
 */
@Route(path = "/income/MyIncomeActivity")
public class MyIncomeActivity extends BaseActivity<MineViewModel> implements View.OnClickListener {

    private TextView tvBalance;
    private TextView tvFreezeAmount;
    private TextView tvTotalAmount;
    private TextView tvAuthentication;
    private TextView tvCashAccount;
    private TextView tvCashAccountEdit;
    private EditText etAmount;
    private EditText etSmsCode;
    private TextView tvSendCode;
    private TextView tvMonth;
    private TextView tvHistoryEmpty;
    private TextView tvLoadMore;
    private IncomeHistoryAdapter adapter;

    /**
     * Last income summary; null until the first answer, which isAuthenticated treats as not
     * authenticated.
     */
    private IncomeBean incomeBean;
    private CashAccountBean cashAccountBean;
    /**
     * Parsed in withdraw and kept for the observer that starts the withdrawal after the code
     * check.
     */
    private float withdrawAmount;
    /**
     * Month whose history is shown; it starts at the current month and moves one month per
     * prev/next tap.
     */
    private final Calendar month = Calendar.getInstance();
    /**
     * Last requested page, 1-based; the history observer reads it to decide between replacing and
     * appending.
     */
    private int page = 1;
    private final int size = 10;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_income);
        viewModel = AppViewModelFactory.getInstance(getApplication()).create(MineViewModel.class);
        viewModel.injectLifecycleProvider(this);
        initView();
        initData();
    }

    private void initView() {
        tvBalance = findViewById(R.id.tv_balance);
        tvFreezeAmount = findViewById(R.id.tv_freeze_amount);
        tvTotalAmount = findViewById(R.id.tv_total_amount);
        tvAuthentication = findViewById(R.id.tv_authentication);
        tvCashAccount = findViewById(R.id.tv_cash_account);
        tvCashAccountEdit = findViewById(R.id.tv_cash_account_edit);
        etAmount = findViewById(R.id.et_amount);
        etSmsCode = findViewById(R.id.et_sms_code);
        tvSendCode = findViewById(R.id.tv_sendCode);
        tvMonth = findViewById(R.id.tv_month);
        tvHistoryEmpty = findViewById(R.id.tv_history_empty);
        tvLoadMore = findViewById(R.id.tv_load_more);
        RecyclerView rvHistory = findViewById(R.id.rv_history);
        rvHistory.setLayoutManager(new LinearLayoutManager(this));
        adapter = new IncomeHistoryAdapter();
        rvHistory.setAdapter(adapter);
        // One listener serves every clickable view; onClick dispatches by id.
        for (int id : new int[]{R.id.ivBack, R.id.tv_authentication, R.id.tv_cash_account_edit, R.id.tv_sendCode,
                R.id.btn_withdraw, R.id.tv_prev_month, R.id.tv_next_month, R.id.tv_load_more}) {
            findViewById(id).setOnClickListener(this);
        }
    }

    private void initData() {
        viewModel.getIncomeBeanMutableLiveData().observe(this, bean -> {
            incomeBean = bean;
            // Balance values are in fen; yuan divides by 100, so 12345 shows "123.45".
            tvBalance.setText(yuan(bean.getBalance()));
            tvFreezeAmount.setText(yuan(bean.getFreezeAmount()));
            tvTotalAmount.setText(yuan(bean.getTotalAmount()));
            tvAuthentication.setText(isAuthenticated() ? getString(R.string.authenticated, bean.getRealName())
                    : getString(R.string.not_authenticated));
        });
        viewModel.getCashAccountBeanMutableLiveData().observe(this, bean -> {
            cashAccountBean = bean;
            // A null account shows the no-account text and switches the edit link to add instead
            // of change.
            tvCashAccount.setText(bean != null ? bean.getAccount() : getString(R.string.no_cash_account));
            tvCashAccountEdit.setText(bean != null ? R.string.income_change : R.string.income_add);
        });
        viewModel.getHistoryBeanMutableLiveData().observe(this, history -> {
            // Only the answer for the month on the label: a late one for another month is dropped.
            for (TradeBean trade : history.getContent()) {
                // One trade whose createTime doesn't start with the yyyy-MM label drops the whole
                // answer; an empty page passes and is rendered.
                if (!trade.getCreateTime().startsWith(tvMonth.getText().toString())) {
                    return;
                }
            }
            if (page == 1) {
                adapter.setNewData(history.getContent());
            } else {
                adapter.add(history.getContent());
            }
            // The empty text depends on the total count, not this page, so an empty later page
            // leaves it hidden.
            tvHistoryEmpty.setVisibility(history.getTotalElements() == 0 ? View.VISIBLE : View.GONE);
            // More pages remain while page*size is below the total, e.g. page 2, size 10 and total
            // 25 give 20 < 25, so load-more stays visible.
            tvLoadMore.setVisibility(page * size < history.getTotalElements() ? View.VISIBLE : View.GONE);
        });
        viewModel.getElapsedTime().observe(this, aLong -> {
            // Countdown value: zero or less restores the send label, otherwise it shows the
            // seconds left.
            if (aLong <= 0) {
                tvSendCode.setText("发送验证码");
            } else {
                tvSendCode.setText(aLong + "秒后可重发");
            }
        });
        // checkSmsCode posts the response code: only "200" goes on to the withdrawal.
        viewModel.getToastMsg().observe(this, code -> {
            if ("200".equals(code)) {
                // Relies on withdraw having stored withdrawAmount and having checked that
                // cashAccountBean is non-null before the code check.
                viewModel.startWithdraw(withdrawAmount, cashAccountBean.getId());
            } else {
                showToast("验证码错误，请重新输入");
            }
        });
        viewModel.getCashBeanMutableLiveData().observe(this, cashBean -> {
            // After a withdrawal the inputs are cleared, and the income summary and history page 1
            // reload to show the new state.
            showToast("已申请提现" + yuan(cashBean.getAmount()) + "元到" + cashBean.getCashAccount());
            etAmount.setText("");
            etSmsCode.setText("");
            viewModel.getMyIncome();
            loadHistory(1);
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloaded on every return, e.g. from the authentication or the account screen.
        viewModel.getMyIncome();
        viewModel.getCashAccount();
        loadHistory(1);
    }

    private void loadHistory(int page) {
        // Stores the requested page first, since the history observer reads it when the answer
        // arrives.
        this.page = page;
        // Locale.US keeps the label in ASCII digits so it can match the createTime prefix check in
        // the history observer.
        String date = new SimpleDateFormat("yyyy-MM", Locale.US).format(month.getTime());
        // The label is set before the request, so it already shows the new month when the answer
        // is filtered.
        tvMonth.setText(date);
        viewModel.getIncomeHistory(date, page, size);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ivBack:
                finish();
                break;
            case R.id.tv_authentication:
                // Authenticated users get no action from this label.
                if (!isAuthenticated()) {
                    toAuthentication();
                }
                break;
            case R.id.tv_cash_account_edit:
                if (!isAuthenticated()) {
                    toAuthentication();
                    break;
                }
                // Passes the current account id and number, or null when there is no account, plus
                // the real name from the income summary.
                ARouter.getInstance().build("/income/CashAccountActivity")
                        .withString("cashId", cashAccountBean != null ? cashAccountBean.getId() : null)
                        .withString("name", incomeBean.getRealName())
                        .withString("cashAccount", cashAccountBean != null ? cashAccountBean.getAccount() : null)
                        .navigation(this);
                break;
            case R.id.tv_sendCode:
                if (!isAuthenticated()) {
                    toAuthentication();
                    break;
                }
                // The code goes to the mobile number in the income summary, not to a number the
                // user types.
                viewModel.getSmsCode(incomeBean.getMobile());
                break;
            case R.id.btn_withdraw:
                withdraw();
                break;
            case R.id.tv_prev_month:
                // Calendar.add crosses year boundaries, e.g. one month back from January gives
                // December of the previous year; history restarts at page 1.
                month.add(Calendar.MONTH, -1);
                loadHistory(1);
                break;
            case R.id.tv_next_month:
                month.add(Calendar.MONTH, 1);
                loadHistory(1);
                break;
            case R.id.tv_load_more:
                // page + 1 is computed before loadHistory overwrites page.
                loadHistory(page + 1);
                break;
        }
    }

    /** The code is checked first; the withdrawal itself follows in the check's observer. */
    private void withdraw() {
        if (!isAuthenticated()) {
            toAuthentication();
            return;
        }
        if (cashAccountBean == null) {
            showToast("请先添加提现账号");
            return;
        }
        // Unparsable input becomes 0, which fails the positive check below with the same prompt as
        // an empty field.
        try {
            withdrawAmount = Float.parseFloat(etAmount.getText().toString());
        } catch (NumberFormatException e) {
            withdrawAmount = 0;
        }
        if (withdrawAmount <= 0) {
            showToast("请输入提现金额");
            return;
        }
        if (TextUtils.isEmpty(etSmsCode.getText())) {
            showToast("请输入验证码");
            return;
        }
        viewModel.checkSmsCode(incomeBean.getMobile(), etSmsCode.getText().toString());
    }

    private boolean isAuthenticated() {
        // Only the value 1 counts as authenticated; a missing summary counts as not authenticated.
        return incomeBean != null && incomeBean.getAuthentication() == 1;
    }

    private void toAuthentication() {
        ARouter.getInstance().build("/income/AuthenticationActivity").navigation(this);
    }

    private static String yuan(Long fen) {
        // Divides by 100 as a float and formats with two decimals, e.g. 5 gives "0.05".
        return String.format("%.2f", fen / 100f);
    }
}
