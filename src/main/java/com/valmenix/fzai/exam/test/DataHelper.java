/*
 * Builds the exam tab's row list from the server's exam info by flattening colleges and their
 * majors into ApplyExamModel rows. The caller passes in the list to fill and gets the same list
 * back. SUBJECT_NUM holds twenty ordinals, so an index of 20 or more falls outside the array.
 */
package com.valmenix.fzai.exam.test;

import com.valmenix.fzai.exam.model.ApplyExamModel;
import com.valmenix.fzai.exam.model.StudentExamResponse;

import java.util.List;

/**
 * Turns the server's exam list into the rows of the exam tab.
 */
public class DataHelper {

    /**
     * Ordinals shown as "科目" + SUBJECT_NUM[index].
     */
    public static final String[] SUBJECT_NUM = {"一", "二", "三", "四", "五", "六", "七", "八", "九", "十",
            "十一", "十二", "十三", "十四", "十五", "十六", "十七", "十八", "十九", "二十"};

    /**
     * One model per major, in the server's order. The first major of each college carries the
     * college title (TYPE_TITLE); the four counters go on element 0.
     */
    public static List<ApplyExamModel> convertRespToExamModels(StudentExamResponse.ExamInfo info, List<ApplyExamModel> models) {
        // A null college list, or a college with null majors, adds no rows. info itself is read
        // without a check, both here and for the counters below.
        if (info.colleges != null) {
            for (StudentExamResponse.College college : info.colleges) {
                if (college.majors == null) {
                    continue;
                }
                for (int i = 0; i < college.majors.size(); i++) {
                    StudentExamResponse.Major major = college.majors.get(i);
                    ApplyExamModel model = new ApplyExamModel();
                    model.setCollegeName(college.collegename);
                    model.setCollegeLogo(college.collegelogo);
                    model.setProjectid(college.projectid);
                    model.setCommitment(college.commitment);
                    model.setSubExamInfo(college.projectname);
                    model.setSubject(major.majorname);
                    model.setMajorCode(major.majorcode);
                    model.setExamTime(major.endtime);
                    model.setCurrExamStatus(major.status);
                    model.setSimulation(major.simulation);
                    model.showexam = major.showexam;
                    model.showsimulation = major.showsimulation;
                    model.opt_text = major.opt_text;
                    model.opt_enable = major.opt_enable;
                    // Only index 0 within each college gets TYPE_TITLE. For example, colleges with
                    // 2 majors and 1 major give the rows TITLE, NO_TITLE, TITLE.
                    model.setTitleType(i == 0 ? ApplyExamModel.TYPE_TITLE : ApplyExamModel.TYPE_NO_TITLE);
                    models.add(model);
                }
            }
        }
        // The list is appended to, never cleared. If it already held rows, the counters land on
        // the caller's existing first row; if no row exists at all, the counters are dropped.
        if (models.size() > 0) {
            ApplyExamModel first = models.get(0);
            first.setSchoolcount(info.schoolcount);
            first.setMajorcount(info.majorcount);
            first.setCompleteExamCount(info.completeexamcount);
            first.setPassexamcount(info.passexamcount);
        }
        return models;
    }
}
