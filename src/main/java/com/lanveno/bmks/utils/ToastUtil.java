package com.lanveno.bmks.utils;

import com.valmenix.fzai.exam.base.BaseApp;

/** Shows a short toast from any thread (upload callbacks too), through the framework's ToastUtil. */
public class ToastUtil {
    public static void showToast(String message) {
        com.mellario.video.framework.utils.ToastUtil.showTextToast(BaseApp.getApplication(), message);
    }
}
