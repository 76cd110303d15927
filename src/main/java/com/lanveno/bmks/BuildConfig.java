package com.lanveno.bmks;

/**
 * Written by hand: the build has no Android Gradle plugin to generate it. Only the fields the code
 * reads.
 */
public final class BuildConfig {
    public static final String BUILD_TYPE = "debug";
}
