package com.valmenix.fzai.exam.model;

/**
 * Answer of the main device's skill start in auxiliary mode: data.code is the pairing code shown
 * as a QR.
 */
public class AuxiliaryCodeResp extends BaseResp {

    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        private String code;

        public String getCode() {
            return code;
        }
    }
}
