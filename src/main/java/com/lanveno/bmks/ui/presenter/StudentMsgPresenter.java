package com.lanveno.bmks.ui.presenter;

import android.content.Context;

/**
 * The student information form: submit it, upload its two pictures (type 0 exam certificate, 1
 * portrait) and read back what is stored.
 */
public interface StudentMsgPresenter {
    void submitAuth(String aos, String mobile, String relate, String relateRemark, String homeAddress,
                    String studentId, String provinceId, String stuType, String studentNo, String graduated,
                    String parentName, String parentMobile, String height, String weight, String certificate, String portrait);

    void uploadImage(Context context, String path, int type);

    void getStudentId();
}
