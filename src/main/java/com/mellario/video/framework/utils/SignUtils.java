/*
 * Produces the values a request carries for signing: the current time in ms, the MD5 of that
 * time's text, and the app version code.
 */
package com.mellario.video.framework.utils;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * 请求签名：时间戳（毫秒）与其 MD5，以及版本号
 */
public class SignUtils {

    public static long getTimeStamp() {
        return System.currentTimeMillis();
    }

    public static String getSign(String timestamp) {
        // The caller passes the timestamp as text, for example String.valueOf(getTimeStamp()). The
        // sign is the lowercase hex MD5 of those digits.
        return MD5Util.getMD5String(timestamp);
    }

    /**
     * 应用的 versionCode（文本）；context 为 null 时用全局 Context
     */
    public static String getVersionCode(Context context) {
        Context c = context != null ? context : ContextUtils.getContext();
        try {
            return String.valueOf(c.getPackageManager().getPackageInfo(c.getPackageName(), 0).versionCode);
        } catch (PackageManager.NameNotFoundException e) {
            return "0";
        }
    }
}
