package com.valmenix.video.utils;

/**
 * Zego 账号参数。这里的 Zego SDK 是本机的替身（stubs/java/com/zego），它不校验账号；
 * 接入真实 SDK 时填入账号的 appID 与 appSign。
 */
public class ZegoUtil {

    private static final long APP_ID = 0L;
    private static final byte[] APP_SIGN = new byte[0];

    public static long getAppID() {
        return APP_ID;
    }

    public static byte[] getAppSign() {
        return APP_SIGN;
    }

    public static boolean getIsTestEnv() {
        return true;
    }
}
