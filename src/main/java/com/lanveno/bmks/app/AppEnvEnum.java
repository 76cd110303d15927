/*
 * Two run environments, chosen from the build type in AppEnvHelper.
 */
package com.lanveno.bmks.app;

public enum AppEnvEnum {
    DEBUG, ONLINE
}
