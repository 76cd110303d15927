package com.alibaba.security.realidentity;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the AliYun real-person verification SDK (com.alibaba.security.realidentity.RPVerify).
 * There is no camera or identity service here: start() answers through the listener on the main
 * thread, AUDIT_PASS once init() has run (AUDIT_NOT before). The verdict the app acts on comes from
 * its server's check endpoint afterwards.
 */
public class RPVerify {

    private static boolean inited;

    public static void init(Context context) {
        inited = true;
    }

    public static void start(Context context, String token, final RPEventListener listener) {
        final boolean pass = inited;
        new Handler(Looper.getMainLooper()).post(() -> listener.onFinish(pass ? RPResult.AUDIT_PASS : RPResult.AUDIT_NOT,
                pass ? "1" : "-1", pass ? "认证通过" : "未初始化"));
    }
}
