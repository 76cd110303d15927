package com.alibaba.security.realidentity;

/**
 * Stand-in for the AliYun real-person verification SDK's older result type
 * (com.alibaba.security.realidentity); audit 1 = passed.
 */
public enum ALRealIdentityResult {
    AUDIT_PASS(1);

    public final int audit;

    ALRealIdentityResult(int audit) {
        this.audit = audit;
    }
}
