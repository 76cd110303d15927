package com.lanveno.bmks;

/**
 * Written by hand: the build has no Android Gradle plugin to generate it.
 */
public final class BuildConfig {
    public static final boolean DEBUG = true;
    public static final String APPLICATION_ID = "com.lanveno.bmks";
    public static final String BUILD_TYPE = "debug";
    // Constants.currentVersion is the version code the update check compares.
    public static final int VERSION_CODE = 3;
    public static final String VERSION_NAME = "1.0.3";
}
