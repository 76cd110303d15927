/*
 * Holds the two home-page lists. Nothing here initializes them, so either getter returns null when
 * the field was never filled.
 */
package com.lanveno.bmks.ui.model;

import java.util.List;

/**
 * The home page: banners and schools.
 */
public class IndexRes {
    private List<BannerBeen> banner;
    private List<School> school;

    public List<BannerBeen> getBanner() {
        return banner;
    }

    public List<School> getSchool() {
        return school;
    }
}
