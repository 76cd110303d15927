/*
 * Every get and put goes through sp(), which looks up the same private file each time, so a value
 * written on one screen is read on any other. Puts use apply, which returns before the write
 * reaches disk. A missing key reads as an empty string, false or 0, depending on the getter.
 */
package com.lanveno.bmks.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.widget.EditText;

import com.mellario.video.framework.view.DisplayUtil;
import com.valmenix.fzai.exam.activity.AboutUsActivity;
import com.valmenix.fzai.exam.base.BaseApp;

import java.util.UUID;

/**
 * Stored settings (one SharedPreferences file, the app-wide Context) and small helpers.
 */
public class CommonUtil {

    /**
     * getSharedPreferences returns the same cached instance for a given name, so calling it on
     * every access costs only a lookup.
     */
    private static SharedPreferences sp() {
        return BaseApp.getApplication().getSharedPreferences("bmks", Context.MODE_PRIVATE);
    }

    public static String getStringFromSP(String key) {
        return sp().getString(key, "");
    }

    public static void putString2SP(String key, String value) {
        sp().edit().putString(key, value).apply();
    }

    public static boolean getBooleanFromSP(String key) {
        return getBooleanFromSP(key, false);
    }

    public static boolean getBooleanFromSP(String key, boolean defValue) {
        return sp().getBoolean(key, defValue);
    }

    public static void putBoolean2SP(String key, boolean value) {
        sp().edit().putBoolean(key, value).apply();
    }

    public static int getIntFromSP(String key) {
        return sp().getInt(key, 0);
    }

    public static void putInt2SP(String key, int value) {
        sp().edit().putInt(key, value).apply();
    }

    /**
     * Returns a fresh random UUID on every call, in the 36-character dashed form. It is never
     * stored, so two calls always give different values.
     */
    public static String getUUID() {
        return UUID.randomUUID().toString();
    }

    /** Shows the password in plain text, or hides it again. */
    public static void showOrHide(EditText editText) {
        if (editText.getTransformationMethod() instanceof PasswordTransformationMethod) {
            editText.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        } else {
            editText.setTransformationMethod(PasswordTransformationMethod.getInstance());
        }
        // Puts the cursor back at the end after switching the transformation, so typing continues
        // after the last character.
        editText.setSelection(editText.getText().length());
    }

    /** True when the text holds both letters and digits. */
    public static boolean isContainAll(String text) {
        // Both patterns must match somewhere in the text, and only ASCII letters and digits count.
        // Examples: "abc123" gives true, while "abc" and "123" each give false. A null text
        // throws.
        return text.matches(".*[a-zA-Z].*") && text.matches(".*[0-9].*");
    }

    public static int dip2px(Context context, int dp) {
        return DisplayUtil.dp2px(context, dp);
    }

    public static String getVersionName(Context context) {
        return AboutUsActivity.getVersion(context);
    }
}
