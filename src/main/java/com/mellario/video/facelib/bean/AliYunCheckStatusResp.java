/*
 * isSuccess checks only the outer code. The verification outcome still has to be read through
 * getData().getVerifyStatus(), and data stays null when the answer lacks it.
 */
package com.mellario.video.facelib.bean;

/**
 * 实人认证结果应答：{"code":200,"message":"","data":{"verifyStatus":1}}，verifyStatus 1 为通过
 */
public class AliYunCheckStatusResp {

    private int code;
    private Data data;

    public boolean isSuccess() {
        return code == 200;
    }

    public Data getData() {
        return data;
    }

    public static class Data {

        private int verifyStatus;

        public int getVerifyStatus() {
            return verifyStatus;
        }
    }
}
