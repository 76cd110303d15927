/*
 * Forwards messages to android.util.Log at info, warn and error levels. It uses the fixed tag
 * "PLog" unless the caller gives a tag, and the throwable variants pass the trace along.
 */
package com.valmenix.video.utils;

import android.util.Log;

/**
 * 日志：null 或空的消息也照常输出（android.util.Log 不接受 null）
 */
public class PLog {

    private static final String TAG = "PLog";

    public static void i(String msg) {
        Log.i(TAG, String.valueOf(msg));
    }

    public static void i(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void w(String msg) {
        Log.w(TAG, String.valueOf(msg));
    }

    public static void w(String msg, Throwable t) {
        Log.w(TAG, String.valueOf(msg), t);
    }

    public static void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }

    public static void e(String msg, Throwable t) {
        Log.e(TAG, String.valueOf(msg), t);
    }
}
