/*
 * Wraps one private SharedPreferences file behind a lazily created singleton. It offers boolean
 * reads, which default to false, and boolean writes.
 */
package com.valmenix.fzai.exam.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.valmenix.fzai.exam.base.BaseApp;

/**
 * The exam app's own flags (auxiliary mode), in SharedPreferences "exam_sp".
 */
public class SPUtils {
    private static SPUtils instance;
    private final SharedPreferences sp;

    private SPUtils() {
        sp = BaseApp.getApplication().getSharedPreferences("exam_sp", Context.MODE_PRIVATE);
    }

    /**
     * Synchronized so that concurrent first calls create only one instance. BaseApp's application
     * must exist by then, because the constructor reads it.
     */
    public static synchronized SPUtils getInstance() {
        if (instance == null) {
            instance = new SPUtils();
        }
        return instance;
    }

    public boolean getBoolean(String key) {
        return getBoolean(key, false);
    }

    public boolean getBoolean(String key, boolean defValue) {
        return sp.getBoolean(key, defValue);
    }

    public void putBoolean(String key, boolean value) {
        // apply updates memory at once and writes to disk in the background, so a read right after
        // sees the new value even before the file is written.
        sp.edit().putBoolean(key, value).apply();
    }
}
