package com.valmenix.fzai.exam.model;

/**
 * Exam info the auxiliary device gets for a scanned pairing code; data.code is the skill code.
 */
public class AuxiliaryExamResp extends BaseResp {

    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        private int quality;
        private int simulation;//1-模拟考
        private int projectid;
        private String majorcode;
        private String code;

        public int getQuality() {
            return quality;
        }

        public int getSimulation() {
            return simulation;
        }

        public int getProjectid() {
            return projectid;
        }

        public String getMajorcode() {
            return majorcode;
        }

        public String getCode() {
            return code;
        }
    }
}
