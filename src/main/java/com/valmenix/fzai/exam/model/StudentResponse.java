/*
 * Holds the student answer. Its data has an avatar, the face-verification flag as an int and the
 * seat switch as a boolean, all read through getters.
 */
package com.valmenix.fzai.exam.model;

public class StudentResponse extends BaseResp {

    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        private String avatar;
        private int faceverify;//1-已人脸识别
        private boolean seat_switch;//是否支持辅机模式

        public String getAvatar() {
            return avatar;
        }

        public int getFaceverify() {
            return faceverify;
        }

        public boolean isSeat_switch() {
            return seat_switch;
        }
    }
}
