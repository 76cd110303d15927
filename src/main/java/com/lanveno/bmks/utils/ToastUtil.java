package com.lanveno.bmks.utils;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.valmenix.fzai.exam.base.BaseApp;

/** Shows a short toast; callers on other threads (upload callbacks) have it shown on the main thread. */
public class ToastUtil {
    public static void showToast(String message) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            new Handler(Looper.getMainLooper()).post(() -> showToast(message));
            return;
        }
        Toast.makeText(BaseApp.getApplication(), message, Toast.LENGTH_SHORT).show();
    }
}
