package com.alibaba.security.cloud;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.alibaba.security.realidentity.ALRealIdentityCallbackExt;
import com.alibaba.security.realidentity.ALRealIdentityResult;

/**
 * Stand-in for the AliYun real-person verification SDK's older entry point
 * (com.alibaba.security.cloud.CloudRealIdentityTrigger): no camera or identity service here, the
 * callback hears the check start, stop and pass on the main thread.
 */
public class CloudRealIdentityTrigger {

    public static void start(Context context, final String token, final ALRealIdentityCallbackExt callback) {
        new Handler(Looper.getMainLooper()).post(() -> {
            callback.onBiometricsStart();
            callback.onBiometricsStop(true);
            callback.onAuditResult(ALRealIdentityResult.AUDIT_PASS, token);
        });
    }
}
