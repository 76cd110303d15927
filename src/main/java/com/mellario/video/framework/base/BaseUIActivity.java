/*
 * Adds a fixed screen orientation on top of BaseActivity's permission requests.
 */
package com.mellario.video.framework.base;

import android.content.pm.ActivityInfo;
import android.os.Bundle;

/**
 * 界面 Activity 基类：竖屏；需要横屏的页面在 onCreate 中自行设置
 */
public class BaseUIActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs after super.onCreate, so a subclass that sets an orientation after its own super
        // call overrides this one.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }
}
