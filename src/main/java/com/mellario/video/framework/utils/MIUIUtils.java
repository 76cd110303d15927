/*
 * Detects MIUI by reading a system property through reflection on the hidden SystemProperties
 * class.
 */
package com.mellario.video.framework.utils;

import android.text.TextUtils;

/**
 * 是否小米 MIUI 系统
 */
public class MIUIUtils {

    public static boolean isMIUI() {
        try {
            Class<?> properties = Class.forName("android.os.SystemProperties");
            // Any reflection failure, or an empty property on other systems, gives false.
            String version = (String) properties.getMethod("get", String.class).invoke(null, "ro.miui.ui.version.name");
            return !TextUtils.isEmpty(version);
        } catch (Exception e) {
            return false;
        }
    }
}
