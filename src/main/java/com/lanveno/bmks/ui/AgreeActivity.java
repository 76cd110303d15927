/*
 * A consent screen with four tappable texts. Two open the user agreement and the privacy policy.
 * "No" closes the screen without storing anything. "Yes" stores "isagree" as true, opens the login
 * screen and closes this one.
 */
package com.lanveno.bmks.ui;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lanveno.bmks.R;
import com.lanveno.bmks.base.BaseActivity;
import com.lanveno.bmks.ui.activity.LoginActivity;
import com.lanveno.bmks.utils.ActivityUtil;
import com.lanveno.bmks.utils.CommonUtil;

public class AgreeActivity extends BaseActivity {

    @BindView(R.id.tv_xieyi)
    TextView tvXieyi;
    @BindView(R.id.tv_zhengce)
    TextView tvZhengce;
    @BindView(R.id.tv_no)
    TextView tvNo;
    @BindView(R.id.tv_yes)
    TextView tvYes;
    Intent intent;

    @Override
    public void initView() {

    }

    @Override
    public void initPresenter() {

    }

    @Override
    public void initContentView() {
        // The layout must contain all four ids, or the view binding throws when it is created.
        setContentView(R.layout.activity_splash);
    }


    @OnClick({R.id.tv_xieyi, R.id.tv_zhengce, R.id.tv_no, R.id.tv_yes})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_xieyi:
                ActivityUtil.goToUserAgreement(this);
                break;
            case R.id.tv_zhengce:
                ActivityUtil.goToPrivacyPolicy(this);
                break;
            case R.id.tv_no:
                finish();
                break;
            case R.id.tv_yes:
                // The flag is saved before navigating, so it is already stored when LoginActivity
                // starts.
                CommonUtil.putBoolean2SP("isagree", true);
                intent = new Intent(this, LoginActivity.class);
                startActivity(intent);
                // Finishing here means pressing back from login does not return to this screen.
                finish();
                break;
        }
    }
}
