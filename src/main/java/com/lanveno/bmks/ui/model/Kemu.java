/*
 * Holds one exam profession entry with its ids, names and status. Most fields are read only
 * through getters.
 */
package com.lanveno.bmks.ui.model;

/**
 * One profession of a school's exam (status 1..6 as KaoshiListInAdapter shows it).
 */
public class Kemu {
    private String appId;
    private String profId;
    private String examName;
    private String profName;
    private int status;
    /**
     * Public and without a getter, so screens read this field directly.
     */
    public String examTimeStr;

    public String getAppId() {
        return appId;
    }

    public String getProfId() {
        return profId;
    }

    public String getExamName() {
        return examName;
    }

    public String getProfName() {
        return profName;
    }

    public int getStatus() {
        return status;
    }
}
