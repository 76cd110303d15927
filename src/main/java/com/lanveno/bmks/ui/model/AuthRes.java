/*
 * Carries the student record returned by the API: identity, auth state, province, school and body
 * details, and contact details for the student and a parent. The first group of fields is private
 * and read through getters; the later fields are public and read directly.
 */
package com.lanveno.bmks.ui.model;

import java.util.List;

/**
 * The student's details and auth state (GET /api/app/user/student); authFlag 2 = authenticated.
 */
public class AuthRes {
    private String studentId;
    private String idNo;
    private String studentName;
    private int authFlag;
    private String certificate;
    private String portrait;
    private String provinceId;
    private String provinceName;
    private String studentNo;
    private String graduated;
    /**
     * height and weight are ints that default to 0, so a value of 0 cannot be told apart from an
     * unset one.
     */
    private int height;
    private int weight;
    /**
     * Defaults to false when not set.
     */
    public boolean forbidden;
    public String mobile;
    public String aos;
    /**
     * Holds Province.AosBean items next to the plain aos string; either one may be set without the
     * other.
     */
    public List<Province.AosBean> aosList;
    public String parentName;
    public String relate;
    public String relateRemark;
    public String parentMobile;
    public String homeAddress;

    public String getStudentId() {
        return studentId;
    }

    public String getIdNo() {
        return idNo;
    }

    public String getStudentName() {
        return studentName;
    }

    public int getAuthFlag() {
        return authFlag;
    }

    public String getCertificate() {
        return certificate;
    }

    public String getPortrait() {
        return portrait;
    }

    public String getProvinceId() {
        return provinceId;
    }

    public String getProvinceName() {
        return provinceName;
    }

    public String getStudentNo() {
        return studentNo;
    }

    public String getGraduated() {
        return graduated;
    }

    public int getHeight() {
        return height;
    }

    public int getWeight() {
        return weight;
    }
}
