/*
 * Screen for adding or changing the withdrawal account tied to a cash id, with cashId, realName
 * and cashAccount filled from route extras. A non-null cashAccount selects change mode and a null
 * one selects add mode. The mode sets the title, button text and hint, and later the success
 * toast. The button is enabled and restyled only while the account field has text. A tap sends the
 * id and text to MineViewModel.addOrUpdate, and any result then shows a toast and closes the
 * screen.
 */
package com.renverix.brandCat.ui.income;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.renverix.brandCat.R;
import com.renverix.brandCat.app.AppViewModelFactory;
import com.renverix.brandCat.base.BaseActivity;
import com.renverix.brandCat.ui.mine.viewmodel.MineViewModel;
import com.renverix.brandCat.utils.ToastUtils;

@Route(path = "/income/CashAccountActivity")
public class CashAccountActivity extends BaseActivity<MineViewModel> {

    @BindView(R.id.cash_account_title)
    TextView tvTitle;
    @BindView(R.id.cash_name)
    TextView tvName;
    @BindView(R.id.btn_cash_account)
    Button btnCashAccount;
    @BindView(R.id.edit_cash_account)
    EditText etCashAccount;
    @Autowired
    String cashId;
    @Autowired(name = "name")
    String realName;

    @Autowired
    String cashAccount;
    /**
     * 0 for adding and 1 for changing; set in initView and read only when a result arrives.
     */
    private int flag;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cash_account);
        viewModel = AppViewModelFactory.getInstance(getApplication()).create(MineViewModel.class);
        viewModel.injectLifecycleProvider(this);
        initData();
        initView();
    }

    private void initView() {
        // Change mode shows the existing account only as a hint, so the field itself starts empty.
        if (cashAccount != null) {
            flag = 1;
            tvTitle.setText(getString(R.string.change_cash_account));
            btnCashAccount.setText(R.string.ensure_cash_account);
            etCashAccount.setHint(cashAccount);
        } else {
            flag = 0;
            tvTitle.setText(getString(R.string.add_cash_account));
            btnCashAccount.setText(R.string.finished_information);
            // Add mode prompts with the account holder's name.
            etCashAccount.setHint("请输入"+realName+"的支付宝账号");
        }
        tvName.setText(realName);
        btnCashAccount.setClickable(false);
        etCashAccount.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Any non-empty text, even spaces, enables the button and switches it to the
                // active background; clearing the field reverses both.
                if (s.length() > 0) {
                    btnCashAccount.setClickable(true);
                    btnCashAccount.setBackground(getDrawable(R.drawable.task_details_start_shape));
                } else {
                    btnCashAccount.setClickable(false);
                    btnCashAccount.setBackground(getDrawable(R.drawable.task_details_unstart_shape));
                }

            }
        });
        btnCashAccount.setOnClickListener(v -> {
            // setOnClickListener makes the button clickable again, so an empty account is rejected here
            if (etCashAccount.getText().length() <= 0) {
                return;
            }
            viewModel.addOrUpdate(cashId,etCashAccount.getText().toString(),2);
        });
    }

    @OnClick(R.id.ivBack)
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ivBack:
                finish();
                break;
        }
    }

    private void initData() {
        // Any emitted value counts as success; the value itself is not inspected.
        viewModel.getAddOrUpdateBean().observe(this, s -> {
            if (flag == 0){
                ToastUtils.showLong("添加账号成功");
            }else{
                ToastUtils.showLong("变更账号成功");
            }
            finish();
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
