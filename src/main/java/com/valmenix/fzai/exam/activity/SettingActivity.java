/*
 * Implements a settings screen that lists account, policy and version rows, handles back, an
 * update check and logout, and hides the account rows when Consts.UID is empty. The update check
 * fetches a reply on a new thread, parses it as an UpdateResponse on the main thread, and then
 * shows either an update dialog or a toast. The pending check is held in the disposable field,
 * which onClick replaces and onDestroy disposes. Logout asks for confirmation, clears the
 * in-memory and stored user data, posts an event and closes the screen.
 */
package com.valmenix.fzai.exam.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valmenix.fzai.exam.R;
import com.valmenix.fzai.exam.model.UpdateResponse;
import com.valmenix.video.utils.PLog;
import com.mellario.video.framework.base.BaseUIActivity;
import com.mellario.video.framework.event.EventManager;
import com.mellario.video.framework.manager.DialogManager;
import com.mellario.video.framework.manager.HttpManager;
import com.mellario.video.framework.utils.Consts;
import com.mellario.video.framework.utils.JsonUtil;
import com.mellario.video.framework.utils.SpUtils;
import com.mellario.video.framework.utils.ToastUtil;
import com.mellario.video.framework.view.DialogView;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class SettingActivity extends BaseUIActivity implements View.OnClickListener {
    private LinearLayout mModifyAccount;
    private LinearLayout mModifyPwd;
    private LinearLayout mAccountSecurity;
    private LinearLayout mAboutUs;
    private LinearLayout mUserPolicy;
    private LinearLayout mPrivatePolicy;
    private LinearLayout mUpdateVer;
    private Button mBtnLogout;
    private DialogView mUpdateView;
    private DialogView mLogoutConfirmView;
    /**
     * Null until the first update check; it is replaced on every later tap, so only one request's
     * result can reach parsingUpdateResp.
     */
    private Disposable disposable;

    /**
     * Starts the screen with a plain intent that carries no extras, so nothing needs to be read
     * back in onCreate.
     */
    public static void startActivity(Activity mContext) {
        Intent mIntent = new Intent(mContext, SettingActivity.class);
        mContext.startActivity(mIntent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be inflated before initView runs, because its findViewById calls would
        // otherwise return null and the setOnClickListener calls would throw.
        setContentView(R.layout.activity_setting);
        initView();
        PLog.i("ExamDetailActivity onCreate enter");
    }

    private void initView() {
        mModifyAccount = findViewById(R.id.mModifyAccount);
        mModifyPwd = findViewById(R.id.mModifyPwd);
        mAccountSecurity = findViewById(R.id.mAccountSecurity);
        mAboutUs = findViewById(R.id.mAboutUs);
        mUserPolicy = findViewById(R.id.mUserPolicy);
        mPrivatePolicy = findViewById(R.id.mPrivatePolicy);
        mUpdateVer = findViewById(R.id.mUpdateVer);
        mBtnLogout = findViewById(R.id.mBtnLogout);
        ImageView mBack = findViewById(R.id.iv_go_back);
        mBack.setOnClickListener(this);
        mBtnLogout.setOnClickListener(this);
        mUpdateVer.setOnClickListener(this);
        mPrivatePolicy.setOnClickListener(this);
        mUserPolicy.setOnClickListener(this);
        mAboutUs.setOnClickListener(this);
        mAccountSecurity.setOnClickListener(this);
        mModifyPwd.setOnClickListener(this);
        mModifyAccount.setOnClickListener(this);
        // Account-related entries are hidden when no user is logged in
        if(TextUtils.isEmpty(Consts.UID)) {
            mBtnLogout.setVisibility(View.GONE);
            mModifyAccount.setVisibility(View.GONE);
            mModifyPwd.setVisibility(View.GONE);
            mAccountSecurity.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onDestroy() {
        // Disposing here stops a late reply from reaching parsingUpdateResp, which would otherwise
        // try to show a dialog or toast for a destroyed activity.
        if(disposable != null) {
            disposable.dispose();
        }
        super.onDestroy();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_go_back:
                finish();
                break;
            case R.id.mUpdateVer:
                // Runs the blocking HTTP request on a new thread and delivers the reply on the
                // main thread, because parsingUpdateResp shows dialogs and toasts. The
                // subscription is kept so onDestroy, or the next tap, can dispose it.
                if(disposable != null) {
                    disposable.dispose();
                }
                disposable = Observable.<String>create(emitter -> {
                    // If startRequest returns null, RxJava 2 turns onNext(null) into a
                    // NullPointerException error, so that case also goes to the error consumer
                    // below.
                    String answer = HttpManager.getInstance().startRequest(Consts.URL_BASIC_SERVER,SettingActivity.this,null,null);
                    emitter.onNext(answer);
                    emitter.onComplete();
                }).subscribeOn(Schedulers.newThread())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(s -> parsingUpdateResp(s), throwable -> parsingUpdateResp(""));
                break;
            case R.id.mBtnLogout:
                createLogoutDialog();
                break;
        }
    }

    private void parsingUpdateResp(String updateStr) {
        PLog.i("parsingUpdateResp updateStr = " + updateStr);
        try {
            // An empty reply, whether from an error or an empty body, leaves the method without
            // any UI feedback.
            if (!TextUtils.isEmpty(updateStr)) {
                UpdateResponse updateResp = JsonUtil.parseObject(updateStr, UpdateResponse.class);
                if (updateResp != null) {
                    // code -3 means a newer version is available
                    if (updateResp.getCode() == -3){
                        createUpdateDialog();
                    } else {
                        ToastUtil.showTextToast(this,"当前已经是最新版本");
                    }
                }
            }
        } catch (Exception e) {
            // This catches JSON parse failures and also any exception raised while building or
            // showing the update dialog.
            PLog.e("parsingUpdateResp error = ",e);
        }
    }

    private void createUpdateDialog(){
        // A new dialog is built on every call and overwrites mUpdateView; the click listeners read
        // the field when clicked, so they hide whatever dialog it holds at that moment.
        mUpdateView = DialogManager.getInstance().initView(SettingActivity.this,R.layout.dialog_update_app, Gravity.CENTER);
        TextView mMessage = mUpdateView.findViewById(R.id.tv_update_desc);
        TextView mTitle = mUpdateView.findViewById(R.id.tv_title);
        mTitle.setText("亲，有新版本可以升级了");
        mMessage.setText("修复若干bug");
        TextView mConfirm = mUpdateView.findViewById(R.id.tv_confirm);
        mConfirm.setText("立即升级");
        mConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PLog.i("update confirm");
                DialogManager.getInstance().hide(mUpdateView);
            }
        });
        TextView mCancel = mUpdateView.findViewById(R.id.tv_cancel);
        mCancel.setText("暂不升级");
        mCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PLog.i("update cancel");
                DialogManager.getInstance().hide(mUpdateView);
            }
        });
        DialogManager.getInstance().show(mUpdateView);
    }

    private void createLogoutDialog(){
        // Reuses the update-dialog layout: the title is hidden and the description view carries
        // the confirmation question.
        mLogoutConfirmView = DialogManager.getInstance().initView(SettingActivity.this,R.layout.dialog_update_app, Gravity.CENTER);
        TextView mTitle = mLogoutConfirmView.findViewById(R.id.tv_title);
        mTitle.setVisibility(View.GONE);
        TextView mMessage = mLogoutConfirmView.findViewById(R.id.tv_update_desc);
        mMessage.setText("确定是否退出登录？");
        TextView mConfirm = mLogoutConfirmView.findViewById(R.id.tv_confirm);
        mConfirm.setText("确定");
        mConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PLog.i("createTokenInvalidDialog confirm");
                DialogManager.getInstance().hide(mLogoutConfirmView);
                // Clearing Consts.UID means any SettingActivity created later will hide the
                // account rows through the check in initView.
                Consts.UID = null;
                // Removes the persisted user record under k_user_info, so the logout also holds
                // for data read back from storage later.
                SpUtils.getInstance().deleteKey("k_user_info");
                // Posts event code 2 through EventManager before this screen finishes, so
                // listeners elsewhere are notified of the logout.
                EventManager.post(2);
                finish();
            }
        });
        TextView mCancel = mLogoutConfirmView.findViewById(R.id.tv_cancel);
        // The cancel label is not set here, so it keeps whatever text the shared layout defines;
        // this button only closes the dialog and changes no state.
        mCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PLog.i("createTokenInvalidDialog cancel");
                DialogManager.getInstance().hide(mLogoutConfirmView);
            }
        });
        DialogManager.getInstance().show(mLogoutConfirmView);
    }
}
