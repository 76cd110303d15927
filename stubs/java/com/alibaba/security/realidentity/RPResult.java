package com.alibaba.security.realidentity;

/**
 * Stand-in for the AliYun real-person verification SDK's result (com.alibaba.security.realidentity).
 */
public enum RPResult {
    AUDIT_PASS, AUDIT_FAIL, AUDIT_NOT
}
