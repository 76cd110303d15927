/*
 * isSuccess compares code with 200. getData then yields the token string, or null when the answer
 * lacks it.
 */
package com.mellario.video.facelib.bean;

/**
 * 实人认证 token 应答：{"code":200,"message":"","data":"<token>"}
 */
public class AliYunTokenResp {

    private int code;
    private String data;

    public boolean isSuccess() {
        return code == 200;
    }

    public String getData() {
        return data;
    }
}
