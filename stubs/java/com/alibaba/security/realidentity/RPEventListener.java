package com.alibaba.security.realidentity;

/**
 * Stand-in for the AliYun real-person verification SDK's listener (com.alibaba.security.realidentity).
 */
public interface RPEventListener {
    void onFinish(RPResult auditResult, String code, String message);
}
