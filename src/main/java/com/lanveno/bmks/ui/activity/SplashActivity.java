/*
 * Splash screen that makes sure a device UUID is cached, then after a fixed delay routes to the
 * main, login or agreement screen through a Handler message. initView queues GO_HOME,
 * handleMessage runs goMain, and onDestroy cancels the message if it is still pending.
 */
package com.lanveno.bmks.ui.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.ImageView;

import butterknife.BindView;

import com.lanveno.bmks.R;
import com.lanveno.bmks.base.BaseActivity;
import com.lanveno.bmks.ui.AgreeActivity;
import com.lanveno.bmks.ui.MainActivity;
import com.lanveno.bmks.utils.CommonUtil;
import com.lanveno.bmks.utils.UserUtils;

public class SplashActivity extends BaseActivity {

    private static final int GO_HOME = 1000;
    private static final int GO_ADV = 1001;

    private static final long MAIN_DELAY_MILLIS = 2000;
    private static final long GUIDE_DELAY_MILLIS = 3000;
    @BindView(R.id.iv_bg)
    ImageView ivBg;


    @Override
    public void initContentView() {

        setContentView(R.layout.activity_splash2);

    }

    /**
     * The Handler is created on the main thread while the activity is constructed, so its messages
     * run there and may start activities; only GO_HOME leads to navigation.
     */
    private Handler mHandler = new Handler(){

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case GO_HOME:
                    goMain();
                    break;
                case GO_ADV:
                    break;
            }

            super.handleMessage(msg);
        }
    };

    /**
     * Logged-in users go straight to MainActivity. Otherwise the stored "isagree" flag picks
     * LoginActivity when it is set and AgreeActivity when it is not. finish() then removes the
     * splash, so Back does not return to it.
     */
    public void goMain(){
        if(UserUtils.isLogin()){
            startActivity(new Intent(this, MainActivity.class));
        }else{
            if(CommonUtil.getBooleanFromSP("isagree")){
                startActivity(new Intent(this, LoginActivity.class));
            }else{
                startActivity(new Intent(this, AgreeActivity.class));
            }
        }

        finish();
    }

    @Override
    public void initView() {

        // 从缓存中获取uuid
        if (TextUtils.isEmpty(UserUtils.getUUID())){
            // 获取当前的uuid，并保存到缓存
            UserUtils.setUUID(CommonUtil.getUUID());
        }

        // GO_HOME fires after GUIDE_DELAY_MILLIS, which is 3000 ms.
        mHandler.sendEmptyMessageDelayed(GO_HOME, GUIDE_DELAY_MILLIS);
    }

    @Override
    public void initPresenter() {

    }

    /**
     * Drops a pending GO_HOME, so a splash left before the delay ran out (e.g. by Back) opens no
     * screen after it.
     */
    @Override
    protected void onDestroy() {
        mHandler.removeMessages(GO_HOME);
        super.onDestroy();
    }


}
