package com.valmenix.fzai.exam.model;

/**
 * Envelope of every exam answer: {"code", "message", "data"}. Code 200 is success, -3 a forced
 * update (data = APK URL in BasicResponse).
 */
public class BaseResp {
    private int code;
    private String message;

    public boolean isSuccess() {
        return code == 200;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
