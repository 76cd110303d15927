/*
 * Holds an answer whose data object carries nothing but a list of notice strings; the code and
 * message come from BaseResp.
 */
package com.valmenix.fzai.exam.model;

import java.util.List;

public class ExamNoticeResp extends BaseResp {

    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        private List<String> notices;

        public List<String> getNotices() {
            return notices;
        }
    }
}
