package com.valmenix.fzai.exam.model;

/**
 * An answer whose data is read as text (an APK URL with code -3; JSON text otherwise).
 */
public class BasicResponse extends BaseResp {
    private String data;

    public String getData() {
        return data;
    }
}
