package com.alibaba.security.biometrics.theme;

import com.alibaba.security.biometrics.transition.TransitionMode;

/**
 * Stand-in for the AliYun real-person verification SDK's UI settings (com.alibaba.security.biometrics.theme).
 */
public class ALBiometricsConfig {

    private ALBiometricsConfig() {
    }

    public static class Builder {

        public TransitionMode transitionMode;

        /**
         * needSound is dropped in this stub; the SDK's builder keeps it for the built config.
         */
        public Builder setNeedSound(boolean needSound) {
            return this;
        }

        public ALBiometricsConfig build() {
            return new ALBiometricsConfig();
        }
    }
}
