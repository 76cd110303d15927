/*
 * Declares submitting identity details with two ID-card image values, and uploading one image
 * tagged with a type.
 */
package com.lanveno.bmks.ui.presenter;

import android.content.Context;

public interface AuthPresenter {
    void submitAuth(String name, String sex, String birthday, String address,
                    String idNo, String idCardFront, String idCardBack);

    void uploadImage(Context context, String filePath, int type);
}
