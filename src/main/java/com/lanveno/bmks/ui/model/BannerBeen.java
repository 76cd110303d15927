/*
 * Holds one banner's image URL and link URL, read through getters.
 */
package com.lanveno.bmks.ui.model;

public class BannerBeen {
    private String picUrl;
    private String linkUrl;

    public String getPicUrl() {
        return picUrl;
    }

    public String getLinkUrl() {
        return linkUrl;
    }
}
