package com.alibaba.security.biometrics.transition;

/**
 * Stand-in for the AliYun real-person verification SDK's page transition (com.alibaba.security.biometrics.transition).
 */
public enum TransitionMode {
    BOTTOM
}
