package com.valmenix.fzai.exam.activity;

import android.app.Activity;
import android.os.Bundle;

import com.valmenix.fzai.exam.MainActivity;

/**
 * Launcher: opens the main screen and closes itself.
 */
public class SplashActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MainActivity.startActivity(this);
        finish();
    }
}
