/*
 * Debug-level log; String.valueOf turns a null message into the text "null".
 */
package tech.bralenor.crachcatcher.utils;

import android.util.Log;

/**
 * 日志
 */
public class Logger {

    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }
}
