package com.lanveno.bmks;

/**
 * Written by hand: the build has no Android Gradle plugin to generate it. Only the fields the code
 * reads; the version as the manifest states it.
 */
public final class BuildConfig {
    public static final String BUILD_TYPE = "debug";
    public static final String VERSION_NAME = "1.0.0";
}
