package com.lanveno.bmks;

/**
 * Written by hand: the build has no Android Gradle plugin to generate it. Versions as the
 * manifest states them.
 */
public final class BuildConfig {
    public static final boolean DEBUG = true;
    public static final String APPLICATION_ID = "com.lanveno.bmks";
    public static final String BUILD_TYPE = "debug";
    public static final int VERSION_CODE = 1;
    public static final String VERSION_NAME = "1.0.0";
}
