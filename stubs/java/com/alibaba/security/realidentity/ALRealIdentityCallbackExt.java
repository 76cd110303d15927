package com.alibaba.security.realidentity;

/**
 * Stand-in for the AliYun real-person verification SDK's older callback (com.alibaba.security.realidentity).
 */
public interface ALRealIdentityCallbackExt {

    void onBiometricsStart();

    void onBiometricsStop(boolean isBiometricsSuc);

    void onAuditResult(ALRealIdentityResult result, String alRealIdentityId);
}
