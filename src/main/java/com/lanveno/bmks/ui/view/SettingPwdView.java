/*
 * Outcome of a password-setting request, plus the loading hooks from LoadingView.
 */
package com.lanveno.bmks.ui.view;

public interface SettingPwdView extends LoadingView {
    void requestSuccess();

    void requestFailed(String errorMsg);
}
