/*
 * Handles phone sign-in with either an SMS code or a password, switching between the two forms on
 * the same screen. Clicks are checked for empty input here and only then handed to the
 * LoginPresenter, which answers through the LoginView callbacks below. Both success callbacks
 * start the next screen and finish this one. The isSmsLogin flag is the state shared by the
 * switch, the validation and the request: it picks which field is shown, checked and counted.
 */
package com.lanveno.bmks.ui.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.lanveno.bmks.R;
import com.lanveno.bmks.base.BaseActivity;
import com.lanveno.bmks.ui.MainActivity;
import com.lanveno.bmks.ui.presenter.LoginPresenter;
import com.lanveno.bmks.ui.presenter.impl.LoginPresenterImpl;
import com.lanveno.bmks.ui.view.LoginView;
import com.lanveno.bmks.utils.ToastUtil;

/**
 * Login by SMS code or by password. A user with no password set yet goes on to set one.
 */
public class LoginActivity extends BaseActivity implements LoginView {
    private EditText etPhone;
    private EditText etCode;
    private EditText etPwd;
    private TextView tvSwitch;
    private View llCode;
    /**
     * Starts true, so the code field is the one validated until the user first taps tvSwitch.
     */
    private boolean isSmsLogin = true;
    private LoginPresenter loginPresenter;

    @Override
    public void initContentView() {
        setContentView(R.layout.activity_bmks_login);
    }

    @Override
    public void initPresenter() {
        loginPresenter = new LoginPresenterImpl(this);
    }

    @Override
    public void initView() {
        etPhone = findViewById(R.id.et_phone);
        etCode = findViewById(R.id.et_code);
        etPwd = findViewById(R.id.et_pwd);
        tvSwitch = findViewById(R.id.tv_switch);
        llCode = findViewById(R.id.ll_code);
        // The flag flips first and every visibility and the label are then derived from its new
        // value, so the views cannot drift out of step with it.
        tvSwitch.setOnClickListener(v -> {
            isSmsLogin = !isSmsLogin;
            llCode.setVisibility(isSmsLogin ? View.VISIBLE : View.GONE);
            etPwd.setVisibility(isSmsLogin ? View.GONE : View.VISIBLE);
            tvSwitch.setText(isSmsLogin ? R.string.bmks_login_by_pwd : R.string.bmks_login_by_code);
        });
        findViewById(R.id.tv_get_code).setOnClickListener(v -> {
            // A code is requested only for a non-empty trimmed phone number; an empty one gets a
            // prompt and no request.
            if (TextUtils.isEmpty(phone())) {
                ToastUtil.showToast("请输入手机号");
            } else {
                loginPresenter.getCode(phone());
            }
        });
        findViewById(R.id.btn_login).setOnClickListener(v -> login());
    }

    /**
     * Reads the field afresh on each call, so every check and request sees the current text
     * without surrounding spaces.
     */
    private String phone() {
        return etPhone.getText().toString().trim();
    }

    private void login() {
        String code = etCode.getText().toString().trim();
        // Unlike phone and code, the password is not trimmed, so a password of only spaces passes
        // the empty check and is sent unchanged.
        String pwd = etPwd.getText().toString();
        if (TextUtils.isEmpty(phone())) {
            ToastUtil.showToast("请输入手机号");
        } else if (TextUtils.isEmpty(isSmsLogin ? code : pwd)) {
            ToastUtil.showToast(isSmsLogin ? "请输入验证码" : "请输入密码");
        } else {
            // LoginPresenterImpl takes the code before the password.
            loginPresenter.login(isSmsLogin, phone(), code, pwd);
        }
    }

    @Override
    public void loginSuccess() {
        // Calling finish() after starting the next screen takes login off the back stack.
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }

    @Override
    public void loginSuccessPwd() {
        startActivity(new Intent(this, SettingPwdActivity.class));
        finish();
    }

    @Override
    public void loginFailed(String msg) {
        ToastUtil.showToast(msg);
    }

    @Override
    public void getCodeSuccess() {
        ToastUtil.showToast("验证码已发送");
    }

    @Override
    public void getCodeFailed(String msg) {
        ToastUtil.showToast(msg);
    }
}
