package com.valmenix.fzai.exam.model;

public class LoginResponse extends BaseResp {

    private UserInfo data;

    public UserInfo getData() {
        return data;
    }

    /**
     * Also stored on its own (SP "k_user_info") and parsed back from that JSON.
     */
    public static class UserInfo {
        private String uid;
        private String xm;
        private String avatar;

        public String getUid() {
            return uid;
        }

        public String getXm() {
            return xm;
        }

        public String getAvatar() {
            return avatar;
        }
    }
}
