/*
 * Adds to the empty MvpView a loading indicator that can be shown or dismissed, and message
 * display from text or a string resource id.
 */
package com.lanveno.bmks.base;

import androidx.annotation.NonNull;
import androidx.annotation.StringRes;

public interface MyBaseMvpView extends MvpView {
    /**
     * 显示等待框
     */
    void showLoading();

    /**
     * 隐藏等待框
     */
    void dismissLoading();

    /**
     * 显示消息
     */
    void showMessage(@NonNull CharSequence message);

    /**
     * 显示消息
     */
    void showMessage(@StringRes int resId);
}
