/*
 * Runs a face check and answers its caller. On start it tells the presenter the check began for
 * recordType, then asks the face manager for a token. With no token it answers failure; otherwise
 * RPVerify runs, and only AUDIT_PASS sends the token to the presenter. The presenter's verdict
 * returns through onAuthSuccess or onAuthFailed, and success also reports checkAuthFinish before
 * answering.
 */
package com.lanveno.bmks.ui.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.widget.TextView;

import com.alibaba.security.realidentity.RPEventListener;
import com.alibaba.security.realidentity.RPResult;
import com.alibaba.security.realidentity.RPVerify;
import com.lanveno.bmks.R;
import com.lanveno.bmks.base.BaseActivity;
import com.lanveno.bmks.ui.presenter.CheckAuthPresenter;
import com.lanveno.bmks.ui.presenter.impl.CheckAuthPresenterImpl;
import com.lanveno.bmks.ui.view.CheAuthView;
import com.lanveno.bmks.utils.UserUtils;
import com.mellario.video.framework.manager.AliYunFaceManager;

/**
 * Face check before recording (extra recordType): the verification runs on the token the
 * program's face manager fetches, the server's check of that token decides. Answers result code 1
 * with "authResult" and "reason".
 */
public class CheckAuthActivity extends BaseActivity implements CheAuthView {
    private CheckAuthPresenter checkAuthPresenter;
    private int recordType;

    @Override
    public void initContentView() {
        setContentView(R.layout.activity_check_auth);
    }

    @Override
    public void initPresenter() {
        checkAuthPresenter = new CheckAuthPresenterImpl(this);
    }

    @Override
    public void initView() {
        // Defaults to 1 when the caller passes no recordType.
        recordType = getIntent().getIntExtra("recordType", 1);
        ((TextView) findViewById(R.id.tv_title)).setText("人脸识别");
        // Back counts as a failed check with a reason, not as a plain cancel.
        findViewById(R.id.tv_back).setOnClickListener(v -> answer(false, "已取消人脸识别"));
        checkAuthPresenter.checkAuthStart(recordType);
        AliYunFaceManager.getInstance().getAliYunToken(token -> {
            if (TextUtils.isEmpty(token)) {
                answer(false, "获取认证信息失败");
            } else {
                RPVerify.start(this, token, new RPEventListener() {
                    @Override
                    public void onFinish(RPResult result, String code, String message) {
                        if (result == RPResult.AUDIT_PASS) {
                            // Any other RPVerify result ends the check with its message.
                            checkAuthPresenter.checkAuth(token);
                        } else {
                            answer(false, message);
                        }
                    }
                });
            }
        }, UserUtils.getUserId(), this);
    }

    @Override
    public void onAuthSuccess() {
        checkAuthPresenter.checkAuthFinish(recordType);
        answer(true, null);
    }

    @Override
    public void onAuthFailed(String msg) {
        answer(false, msg);
    }

    /**
     * The result code is 1, not RESULT_OK (-1), so callers must test for 1. Every path ends the
     * activity straight after answering.
     */
    private void answer(boolean authResult, String reason) {
        setResult(1, new Intent().putExtra("authResult", authResult).putExtra("reason", reason));
        finish();
    }
}
