/*
 * Keeps the Application context in a static field for code that has no context of its own.
 * getContext returns null until init runs.
 */
package com.mellario.video.framework.utils;

import android.content.Context;

/**
 * 全局 Context（Application），由 Framework.initFramework 设置
 */
public class ContextUtils {

    private static Context sContext;

    public static void init(Context context) {
        sContext = context.getApplicationContext();
    }

    public static Context getContext() {
        return sContext;
    }
}
