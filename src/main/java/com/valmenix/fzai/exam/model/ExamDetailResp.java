/*
 * Holds the answer for one exam major's detail. Its envelope code and message come from BaseResp,
 * and data carries the major's name, the exam begin and end dates as text, lists of demands and
 * notices, and its skills. Each skill is a name with a description, and every field is only read
 * through getters.
 */
package com.valmenix.fzai.exam.model;

import java.util.List;

public class ExamDetailResp extends BaseResp {

    private MajorInfo data;

    public MajorInfo getData() {
        return data;
    }

    public static class MajorInfo {
        private String majorname;
        private String exam_begindate;
        private String exam_enddate;
        private List<String> demands;
        private List<String> notices;
        private List<SubjectInfo> skills;

        public String getMajorname() {
            return majorname;
        }

        public String getExam_begindate() {
            return exam_begindate;
        }

        public String getExam_enddate() {
            return exam_enddate;
        }

        public List<String> getDemands() {
            return demands;
        }

        public List<String> getNotices() {
            return notices;
        }

        public List<SubjectInfo> getSkills() {
            return skills;
        }

        public static class SubjectInfo {
            private String name;
            private String desc;

            public String getName() {
                return name;
            }

            public String getDesc() {
                return desc;
            }
        }
    }
}
