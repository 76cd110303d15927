/*
 * Maps the Gradle build type to an environment: only "release" gives ONLINE, and every other build
 * type gives DEBUG.
 */
package com.lanveno.bmks.app;

import com.lanveno.bmks.BuildConfig;

public class AppEnvHelper {

    public static AppEnvEnum currentEnv() {
        if ("release".equals(BuildConfig.BUILD_TYPE)) {
            return AppEnvEnum.ONLINE;
        }
        return AppEnvEnum.DEBUG;
    }

}
