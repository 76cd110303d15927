package com.lanveno.bmks.utils;

import android.widget.Toast;

import com.valmenix.fzai.exam.base.BaseApp;

public class ToastUtil {
    public static void showToast(String message) {
        Toast.makeText(BaseApp.getApplication(), message, Toast.LENGTH_SHORT).show();
    }
}
