/*
 * Supplies device facts for request headers, plus a network check. Every method that takes a
 * Context falls back to ContextUtils when given null, so ContextUtils.init must have run first.
 * getIMEIDeviceId tries three sources in turn and stops at the first non-empty one.
 */
package com.mellario.video.framework.utils;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import java.util.UUID;

/**
 * 设备信息（请求头 did / dinfo）。context 为 null 时用全局 Context
 */
public class DeviceUtil {

    /** getAPNType: Wi-Fi */
    public static final int NETWORK_WIFI = 0;
    /** getAPNType: mobile or another network */
    public static final int NETWORK_MOBILE = 1;
    /** getAPNType: no network */
    public static final int NETWORK_NONE = -1;
    private static final String K_DEVICE_ID = "k_device_id";

    /**
     * The IMEI where the system still gives it (below Android 10, with READ_PHONE_STATE), else
     * ANDROID_ID, else a UUID stored on first use.
     */
    @SuppressWarnings("deprecation")
    public static String getIMEIDeviceId(Context context) {
        Context c = context != null ? context : ContextUtils.getContext();
        String id = null;
        // From Android 10 getDeviceId is unavailable to normal apps. The IMEI is therefore tried
        // only on older releases, and only when the phone-state permission is granted.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q
                && ContextCompat.checkSelfPermission(c, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
            id = ((TelephonyManager) c.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
        }
        if (TextUtils.isEmpty(id)) {
            id = Settings.Secure.getString(c.getContentResolver(), Settings.Secure.ANDROID_ID);
        }
        if (TextUtils.isEmpty(id)) {
            // Reusing the stored UUID keeps the id the same across launches. SpUtils must be
            // initialised, and clearing app data removes the value, so a new UUID is generated.
            id = SpUtils.getInstance().getString(K_DEVICE_ID, null);
            if (id == null) {
                id = UUID.randomUUID().toString();
                SpUtils.getInstance().putString(K_DEVICE_ID, id);
            }
        }
        return id;
    }

    public static String getDeviceBrand() {
        return Build.BRAND;
    }

    public static String getDeviceModel() {
        return Build.MODEL;
    }

    /**
     * NETWORK_WIFI (0), NETWORK_MOBILE or NETWORK_NONE
     */
    @SuppressWarnings("deprecation")
    public static int getAPNType(Context context) {
        Context c = context != null ? context : ContextUtils.getContext();
        NetworkInfo info = ((ConnectivityManager) c.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        // Having no active network and having one that is not yet connected both count as
        // NETWORK_NONE.
        if (info == null || !info.isConnected()) {
            return NETWORK_NONE;
        }
        // Any connected type other than Wi-Fi, such as Ethernet, reports NETWORK_MOBILE.
        return info.getType() == ConnectivityManager.TYPE_WIFI ? NETWORK_WIFI : NETWORK_MOBILE;
    }
}
