package com.lanveno.bmks.ui.presenter;

/**
 * Takes the user's mobile number plus the new password entered twice for confirmation.
 */
public interface SettingPwdPresenter {
    void changePwd(String mobile, String password, String repeatPwd);
}
