/*
 * Holds the applied-exam answer with public fields instead of getters. ExamInfo has four counts
 * and a list of College. Each College has project and college details plus a list of Major, and
 * each Major carries its code, name, status, end time, show flags and an option text with its
 * enable flag. DataHelper copies these fields one by one into rows.
 */
package com.valmenix.fzai.exam.model;

import java.util.List;

/**
 * The student's applied exams: colleges, each with its majors, and four counters. Read only by
 * DataHelper.convertRespToExamModels.
 */
public class StudentExamResponse extends BaseResp {

    private ExamInfo data;

    public ExamInfo getData() {
        return data;
    }

    public static class ExamInfo {
        public int schoolcount;
        public int majorcount;
        public int completeexamcount;
        public int passexamcount;
        public List<College> colleges;
    }

    public static class College {
        public int projectid;
        public String projectname;
        public String collegename;
        public String collegelogo;
        public int commitment;
        public List<Major> majors;
    }

    public static class Major {
        public String majorcode;
        public String majorname;
        public int status;
        public int simulation;
        public String endtime;
        public boolean showexam;
        public boolean showsimulation;
        public String opt_text;
        public boolean opt_enable;
    }
}
