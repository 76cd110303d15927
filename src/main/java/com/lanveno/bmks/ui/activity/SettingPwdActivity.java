/*
 * Screen where the user sets a new password, with two fields limited to the allowed digit and
 * letter set, live validation that toggles two error labels and the submit button, and a presenter
 * that sends the change. Every edit in either field runs the shared watcher, which recomputes
 * inputOK over both fields. Submit reads both fields and hands them, with the stored phone number,
 * to SettingPwdPresenter, which reports back through requestSuccess or requestFailed.
 */
package com.lanveno.bmks.ui.activity;

import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.DigitsKeyListener;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lanveno.bmks.R;
import com.lanveno.bmks.base.BaseActivity;
import com.lanveno.bmks.ui.MainActivity;
import com.lanveno.bmks.ui.presenter.SettingPwdPresenter;
import com.lanveno.bmks.ui.presenter.impl.SettingPwdPresenterImpl;
import com.lanveno.bmks.ui.view.SettingPwdView;
import com.lanveno.bmks.utils.ActivityUtil;
import com.lanveno.bmks.utils.CommonUtil;
import com.lanveno.bmks.utils.ToastUtil;
import com.lanveno.bmks.utils.UserUtils;

public class SettingPwdActivity extends BaseActivity implements SettingPwdView {
    @BindView(R.id.et_pwd)
    EditText etPwd;
    @BindView(R.id.et_conform_pwd)
    EditText etConformPwd;
    @BindView(R.id.tv_error)
    TextView tvError;
    @BindView(R.id.tv_conform_error)
    TextView tvConformError;
    @BindView(R.id.imv_show_pwd)
    ImageView imvShowPwd;
    @BindView(R.id.imv_conform_show_pwd)
    ImageView imvConformShowPwd;
    @BindView(R.id.btn_submit)
    Button btnSubmit;
    private SettingPwdPresenter settingPwdPresenter;
    Intent intent;

    @Override
    public void initContentView() {
        setContentView(R.layout.activity_setting_pwd);
    }

    @Override
    public void initView() {
        // Submit stays disabled until the watcher sees both fields pass inputOK.
        btnSubmit.setEnabled(false);
        etPwd.setKeyListener(DigitsKeyListener.getInstance(getString(R.string.digits_alphabet_number)));
        etConformPwd.setKeyListener(DigitsKeyListener.getInstance(getString(R.string.digits_alphabet_number)));
        // Each eye icon starts selected and is then clicked once, so it ends unselected after
        // CommonUtil.showOrHide has run once on its field; the confirm icon's click is posted 100
        // ms later instead of running at once.
        imvShowPwd.setSelected(true);
        imvConformShowPwd.setSelected(true);
        imvShowPwd.performClick();
        imvConformShowPwd.postDelayed(new Runnable() {
            @Override
            public void run() {
                imvConformShowPwd.performClick();
            }
        },100);
        // textWatcherCode is built by a field initializer, so it already exists when initView
        // runs, even though it is declared further down.
        etConformPwd.addTextChangedListener(textWatcherCode);
        etPwd.addTextChangedListener(textWatcherCode);
    }

    @Override
    public void initPresenter() {
        settingPwdPresenter = new SettingPwdPresenterImpl(this);
    }


    @Override
    public void showLoading() {

    }

    @Override
    public void dismissLoading() {

    }


    @OnClick({R.id.btn_submit, R.id.imv_conform_show_pwd, R.id.imv_show_pwd})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_submit:
                String pwd = etPwd.getText().toString();
                String conformPwd = etConformPwd.getText().toString();
                // Both raw strings go to the presenter as typed; the button can only be enabled
                // after inputOK has passed, and the check is not repeated here.
                settingPwdPresenter.changePwd(UserUtils.getPhone(),pwd,conformPwd);
                break;
            case R.id.imv_conform_show_pwd:
                // Selection flips on each click, alongside CommonUtil.showOrHide on the matching
                // field.
                imvConformShowPwd.setSelected(!imvConformShowPwd.isSelected());
                CommonUtil.showOrHide(etConformPwd);
                break;
            case R.id.imv_show_pwd:
                imvShowPwd.setSelected(!imvShowPwd.isSelected());
                CommonUtil.showOrHide(etPwd);
                break;
        }
    }
    private TextWatcher textWatcherCode = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            initBtn();
        }
    };
    private void initBtn() {
        String pwd = etPwd.getText().toString();
        String conformPwd = etConformPwd.getText().toString();
        btnSubmit.setEnabled(inputOK(pwd,conformPwd));
    }
    /**
     * Both fields are checked with no early return, so each error label is refreshed on every
     * edit. An empty field fails and hides its label (INVISIBLE keeps the label's space). A
     * non-empty field shows its label, marked selected when it fails. For example, pwd "abc12" has
     * length 5, which is under 6, so tvError is selected and the result is false.
     */
    private boolean inputOK(String pwd,String conformPwd) {
        boolean ok = true;
        if(TextUtils.isEmpty(pwd)){
            ok = false;
            tvError.setVisibility(View.INVISIBLE);
        }else{
            tvError.setVisibility(View.VISIBLE);
            if((pwd.length()<6)||!CommonUtil.isContainAll(pwd)){
                ok = false;
                tvError.setSelected(true);
            }else{
                tvError.setSelected(false);
            }
        }
        if(TextUtils.isEmpty(conformPwd)){
            ok = false;
            tvConformError.setVisibility(View.INVISIBLE);
        }else{
            tvConformError.setVisibility(View.VISIBLE);
            // The confirm field is compared with pwd even when pwd itself failed, so a matching
            // pair that is too weak clears this label but still leaves ok false from the first
            // check.
            if((conformPwd.length()<6)||!(pwd).equals(conformPwd)){
                ok = false;
                tvConformError.setSelected(true);
            }else{
                tvConformError.setSelected(false);
            }
        }
        return ok;
    }

    @Override
    public void requestSuccess() {
        ActivityUtil.openActicity(this, MainActivity.class,null,true);
    }

    @Override
    public void requestFailed(String errorMsg) {
        ToastUtil.showToast(errorMsg);
    }
}
