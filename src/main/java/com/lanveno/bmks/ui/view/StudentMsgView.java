/*
 * Callbacks for the student information form. The image results carry a type, matching the type
 * given to StudentMsgPresenter.uploadImage (0 exam certificate, 1 portrait), so the form knows
 * which picture the answer belongs to.
 */
package com.lanveno.bmks.ui.view;

import com.lanveno.bmks.ui.model.AuthRes;

public interface StudentMsgView extends LoadingView {
    void onSubmitSuccess();

    void onSubmitFailed(String errorMsg);

    void onUploadImageSuccess(String url, int type);

    void onUploadImageFailed(int type);

    /** null when the request failed. */
    void onStudentIdSuccess(AuthRes authRes);
}
