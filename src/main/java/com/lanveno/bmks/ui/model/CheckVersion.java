package com.lanveno.bmks.ui.model;

/**
 * The latest app version: latestVersion is a version code as text, updateForce 1 = forced.
 */
public class CheckVersion {
    private String latestVersion;
    private int updateForce;
    private String description;
    private String downloadUrl;

    public String getLatestVersion() {
        return latestVersion;
    }

    public int getUpdateForce() {
        return updateForce;
    }

    public String getDescription() {
        return description;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }
}
