package com.lanveno.bmks.ui.view;

public interface AuthView {
    void onAuthSuccess();

    /** The ID number is used by another account (code 244). */
    void onOtherUsed(String msg);

    void onAuthFailed(String msg);

    void onUploadImageSuccess(String url, int type);

    void onUploadImageFailed(int type);
}
