/*
 * Login screen with two modes, phone plus SMS code and account plus password, switched through the
 * isPwdMode flag. initView wires the views and text watchers and leaves the code mode active, then
 * onCreateView switches to password mode. Each network call is built as an RxJava Observable that
 * runs HttpManager.startRequest on a new thread and hands the string result to a parsing method on
 * the main thread. A failed call is passed on as an empty string. A successful login posts a
 * MessageEvent and finishes the host activity, and onDestroy disposes the stored subscriptions.
 */
package com.valmenix.fzai.exam.fragment;

import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valmenix.fzai.exam.R;
import com.valmenix.fzai.exam.activity.WebActivity;
import com.valmenix.fzai.exam.model.BaseResp;
import com.valmenix.fzai.exam.model.BasicResponse;
import com.valmenix.fzai.exam.model.LoginResponse;
import com.valmenix.fzai.exam.utils.ClickUtil;
import com.valmenix.fzai.exam.utils.RegexUtil;
import com.valmenix.fzai.exam.view.CountDownTextView;
import com.valmenix.video.utils.PLog;
import com.mellario.video.framework.base.BaseFragment;
import com.mellario.video.framework.event.EventManager;
import com.mellario.video.framework.event.MessageEvent;
import com.mellario.video.framework.manager.HttpManager;
import com.mellario.video.framework.utils.Consts;
import com.mellario.video.framework.utils.ContextUtils;
import com.mellario.video.framework.utils.JsonUtil;
import com.mellario.video.framework.utils.ToastUtil;
import com.mellario.video.framework.view.DisplayUtil;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;

/**
 *登录
 */
public class LoginFragment extends BaseFragment implements View.OnClickListener{

    /**
     * Request parameter names used only by password login; code login and send-code build their
     * keys inline.
     */
    private static final String KEY_USERNAME = "username";
    private static final String KEY_USERPWD = "password";
    private EditText mEtUserName;
    private EditText mEtPwd;
    private TextView mProblem;
    private Button mLogin;
    /**
     * Toggled by the eye icon; true shows the password as plain text.
     */
    private boolean mIsShowPwd = false;
    private TextView tv_private_policy;
    private TextView tv_user_policy;

    private ImageView iv_click_pwd;
    /**
     * Holds the subscription of the most recent login request, whichever mode started it, so
     * onDestroy can dispose it.
     */
    private Disposable disposable;
    private TextView tvCodeSwitch;
    private View llCode;
    private EditText etCode;
    private CountDownTextView tvCountDown;
    //发送验证码
    private Disposable sendCodeDisposable;
    private LinearLayout ll_input_pwd;
    private LinearLayout ll_input_username;
    //是否是密码登录
    private boolean isPwdMode;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        View view = inflater.inflate(R.layout.fragment_login, null);
        initView(view);
        // initView ends with showCode, so this call makes the screen open in password mode with
        // isPwdMode true.
        showPwd();
        return view;
    }

    /**
     *验证码登录
     */
    private void showCode(){
        ll_input_pwd.setVisibility(View.GONE);
        llCode.setVisibility(View.VISIBLE);
        tvCodeSwitch.setText("账号密码登录");
        mEtUserName.setHint("请输入手机号码");
        // Code mode accepts only a mobile number, so a username that fails checkMobile (for
        // example an ID number typed in password mode) is cleared. The username watcher then hides
        // the send-code view.
        if (mEtUserName.getText() == null || !RegexUtil.checkMobile(mEtUserName.getText().toString())){
            mEtUserName.setText("");
        }
        // Clears the password so it does not remain filled in while it is hidden.
        mEtPwd.setText("");
        isPwdMode = false;
    }

    /**
     *密码登录
     */
    private void showPwd(){
        ll_input_pwd.setVisibility(View.VISIBLE);
        llCode.setVisibility(View.GONE);
        tvCodeSwitch.setText("验证码登录");
        mEtUserName.setHint("请输入手机号/身份证号");
        // Clears any typed code so it does not remain filled in after switching back to code mode.
        etCode.setText("");
        isPwdMode = true;
    }

    private void initView(View view) {//初始化组件
        mEtUserName = view.findViewById(R.id.mEtUserName);
        ll_input_username = view.findViewById(R.id.ll_input_username);
        mEtPwd = view.findViewById(R.id.mEtPwd);
        ll_input_pwd = view.findViewById(R.id.ll_input_pwd);
        mLogin = view.findViewById(R.id.mLogin);
        tvCodeSwitch = view.findViewById(R.id.tvCodeSwitch);
        mProblem = view.findViewById(R.id.mProblem);
        tv_user_policy = view.findViewById(R.id.tv_user_policy);
        tv_private_policy = view.findViewById(R.id.tv_private_policy);
        llCode = view.findViewById(R.id.llCode);
        etCode = view.findViewById(R.id.etCode);
        tvCountDown = view.findViewById(R.id.tvCountDown);
        // Both mode-switch and countdown views are matched by reference in onClick; the other
        // views go through the id switch.
        tvCountDown.setOnClickListener(this);
        tvCodeSwitch.setOnClickListener(this);
        iv_click_pwd = view.findViewById(R.id.iv_click_pwd);
        iv_click_pwd.setOnClickListener(this);
        tv_user_policy.setOnClickListener(this);
        tv_private_policy.setOnClickListener(this);
        mLogin.setOnClickListener(this);
        mEtPwd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Login button gets the active background only while the password has non-blank
                // text; s is the same text, so either check alone decides the empty case.
                if (TextUtils.isEmpty(mEtPwd.getText().toString().trim()) || TextUtils.isEmpty(s)) {
                    mLogin.setBackgroundResource(R.drawable.bg_corner20_blue_login);
                } else {
                    mLogin.setBackgroundResource(R.drawable.bg_corner20_blue_login_p);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        etCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // In code mode the button is active only when both the username and the code are
                // non-empty. A blank username keeps it inactive even after a code is typed.
                if (TextUtils.isEmpty(mEtUserName.getText().toString().trim()) || TextUtils.isEmpty(charSequence)) {
                    mLogin.setBackgroundResource(R.drawable.bg_corner20_blue_login);
                } else {
                    mLogin.setBackgroundResource(R.drawable.bg_corner20_blue_login_p);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        mEtUserName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // The send-code view appears only while the username passes checkMobile, so a code
                // can be requested only for a number of that form.
                if (charSequence != null && RegexUtil.checkMobile(charSequence.toString())) {
                    tvCountDown.setVisibility(View.VISIBLE);
                    return;
                }
                tvCountDown.setVisibility(View.GONE);
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        // Re-enables the send-code view when the countdown invokes its callback, allowing another
        // request.
        tvCountDown.setCallBack(() -> tvCountDown.setEnabled(true));
        // Hidden at start because the username is still empty and cannot pass checkMobile.
        tvCountDown.setVisibility(View.GONE);
        showCode();
    }

    @Override
    public void onClick(View view) {
        // Taps that ClickUtil judges too fast are dropped for every view, including the mode
        // switch and the password toggle.
        if (ClickUtil.isFastClick()) {
            return;
        }
        if (view == tvCodeSwitch) {
            if (isPwdMode) {
                showCode();
            } else {
                showPwd();
            }
            return;
        }
        if (view == tvCountDown) {
            // The request starts first, then the view is disabled right away, so repeat taps are
            // ignored during the 60-second countdown. parsingCodeResp enables it again early if
            // sending fails.
            dealSendCode();
            tvCountDown.setEnabled(false);
            tvCountDown.startCountDown(60);
            return;
        }
        switch (view.getId()) {
            case R.id.mLogin:
                dealLoginBtn();
                break;
            case R.id.tv_user_policy://用户协议
                WebActivity.startActivity(getActivity(), Consts.URL_POLICY_USER);
                break;
            case R.id.tv_private_policy://隐私政策
                WebActivity.startActivity(getActivity(), Consts.URL_POLICY_PRIVATE);
                break;
            case R.id.iv_click_pwd:
                mIsShowPwd = !mIsShowPwd;
                iv_click_pwd.setImageResource(mIsShowPwd ? R.drawable.icon_pwd_open : R.drawable.icon_pwd_close);
                // Visible mode uses TYPE_TEXT_VARIATION_VISIBLE_PASSWORD; hidden mode restores
                // TYPE_CLASS_TEXT with the password variation so the characters are masked again.
                mEtPwd.setInputType(mIsShowPwd ? InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD : (InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD));
                break;
        }
    }

    //登录
    private void dealLoginBtn() {
        // Closes the soft keyboard before validating, so any toast is not hidden behind it.
        DisplayUtil.hideInputKeyboard(getContext(), mEtUserName);
        String userName = mEtUserName.getText().toString().trim();
        // The same prompt is shown in both modes when the username is blank; no request is made.
        if (TextUtils.isEmpty(userName)) {
            ToastUtil.showTextToastCenter(getActivity(), "请输入手机号/身份证号");
        } else {
            if (isPwdMode){
                String userPwd = mEtPwd.getText().toString().trim();
                if (TextUtils.isEmpty(userPwd)) {
                    ToastUtil.showTextToastCenter(getActivity(), "请输入密码");
                } else {
                    // The blocking HTTP call runs on a new thread and its string is delivered on
                    // the main thread. An error is turned into an empty string so it goes through
                    // the same parsing path as a normal reply.
                    disposable = Observable.create((ObservableOnSubscribe<String>) e -> {
                        HashMap<String, String> params = new HashMap<>();
                        params.put(KEY_USERNAME, userName);
                        params.put(KEY_USERPWD, userPwd);
                        String resp = HttpManager.getInstance()
                                .startRequest(Consts.URL_LOGIN, getActivity(), params, null);
                        PLog.i("loginResponse resp = " + resp);
                        e.onNext(resp);
                        e.onComplete();
                    }).subscribeOn(Schedulers.newThread())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(resp -> parsingLoginResp(resp), throwable -> parsingLoginResp(""));
                }
            }else {
                // Code mode sends the username as "phone" together with the trimmed code to a
                // separate login URL.
                String code = etCode.getText().toString().trim();
                if (TextUtils.isEmpty(code)) {
                    ToastUtil.showTextToastCenter(getActivity(), "请输入验证码");
                } else {
                    disposable = Observable.create((ObservableOnSubscribe<String>) e -> {
                        HashMap<String, String> params = new HashMap<>();
                        params.put("phone", userName);
                        params.put("code", code);
                        String resp = HttpManager.getInstance()
                                .startRequest(Consts.URL_LOGIN_BY_CODE, getActivity(), params, null);
                        PLog.i("loginResponse resp = " + resp);
                        e.onNext(resp);
                        e.onComplete();
                    }).subscribeOn(Schedulers.newThread())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(resp -> parsingLoginResp(resp), throwable -> parsingLoginResp(""));
                }
            }
        }
    }

    /**
     * 发送验证码
     */
    private void dealSendCode() {
        // Takes the username as it is at tap time. The send-code view is visible only when this
        // text passes checkMobile.
        String username = mEtUserName.getText().toString().trim();
        sendCodeDisposable = Observable.create((ObservableOnSubscribe<String>) e -> {
            HashMap<String, String> params = new HashMap<>();
            params.put("phone", username);
            params.put("type", "0");
            String resp = HttpManager.getInstance().startRequest(Consts.SEND_CODE, getActivity(), params, null);
            PLog.i("loginResponse resp = " + resp);
            e.onNext(resp);
            e.onComplete();
        }).subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(resp -> parsingCodeResp(resp), throwable -> parsingCodeResp(""));
    }

    /**
     * 解析验证码
     */
    private void parsingCodeResp(String resp) {
        try {
            BaseResp baseResp = JsonUtil.parseObject(resp, BaseResp.class);
            // On a reply that does not report success, or on any parse exception, the view is
            // enabled again so the user can retry before the countdown ends.
            if (baseResp.isSuccess()) {
                ToastUtil.showTextToast(ContextUtils.getContext(), "验证码已发送，请查收");
            } else {
                ToastUtil.showTextToast(ContextUtils.getContext(), "发送验证码失败，请重试...");
                tvCountDown.setEnabled(true);
            }
        } catch (Exception e) {
            ToastUtil.showTextToast(ContextUtils.getContext(), "发送验证码失败，请重试...");
            tvCountDown.setEnabled(true);
        }
    }

    //解析登录返回
    private void parsingLoginResp(String resp) {
        try {
            LoginResponse loginResponse = JsonUtil.parseObject(resp, LoginResponse.class);
            PLog.i("parsingLoginResp loginResponse = " + loginResponse);
            // Success needs a parsed response whose isSuccess is true. The uid is then stored in
            // Consts.UID when data is present, event 1 is posted with the data serialised back to
            // JSON, and the host activity is finished.
            if (loginResponse != null && loginResponse.isSuccess()) {
                if (loginResponse.getData() != null) {
                    Consts.UID = loginResponse.getData().getUid();
                }
                MessageEvent messageEvent = new MessageEvent(1);
                messageEvent.setData(JsonUtil.toJSON(loginResponse.getData()));
                EventManager.post(messageEvent);
                if (getActivity() != null) {
                    getActivity().finish();
                }
            } else {
                // On a failed reply the same string is parsed again as BasicResponse. Only code -3
                // posts event 7 with that response's data and closes the activity; any other case
                // shows the server message.
                BasicResponse basicResponse = JsonUtil.parseObject(resp, BasicResponse.class);
                if (basicResponse != null && basicResponse.getCode() == -3) {
                    MessageEvent messageEvent = new MessageEvent(7);
                    messageEvent.setData(basicResponse.getData());
                    EventManager.post(messageEvent);
                    if (getActivity() != null) {
                        getActivity().finish();
                    }
                } else {
                    ToastUtil.showTextToastCenter(ContextUtils.getContext(), loginResponse.getMessage());
                }
            }
        } catch (Exception e) {
            // Any exception raised while parsing or handling the reply, including one from an
            // empty failure string, ends here with a generic error toast.
            PLog.e("parsingLoginResp error = ", e);
            ToastUtil.showTextToast(ContextUtils.getContext(), "登录异常，请重试...");
        }
    }

    @Override
    public void onDestroy() {
        // Cancels the pending login and send-code requests so their parsing does not run after
        // destruction.
        if (disposable != null) {
            disposable.dispose();
        }
        if (sendCodeDisposable != null) {
            sendCodeDisposable.dispose();
        }
        super.onDestroy();
    }

}
