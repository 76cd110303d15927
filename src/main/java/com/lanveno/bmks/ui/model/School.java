/*
 * A read-only school entry as listed in IndexRes, with its id, display name, logo string and
 * province text.
 */
package com.lanveno.bmks.ui.model;

public class School {
    private String schoolId;
    private String schoolName;
    private String logo;
    private String province;

    public String getSchoolId() {
        return schoolId;
    }

    public String getSchoolName() {
        return schoolName;
    }

    public String getLogo() {
        return logo;
    }

    public String getProvince() {
        return province;
    }
}
