/*
 * Holds the commitment answer: data has a title and two text fields, content and commitment.
 * Nothing here writes them, so each value is only what the answer filled in.
 */
package com.valmenix.fzai.exam.model;

public class GetCommitmentResp extends BaseResp {

    private CommitmentInfo data;

    public CommitmentInfo getData() {
        return data;
    }

    public static class CommitmentInfo {
        private String content;//承诺书图片地址
        private String title;
        private String commitment;

        public String getContent() {
            return content;
        }

        public String getTitle() {
            return title;
        }

        public String getCommitment() {
            return commitment;
        }
    }
}
