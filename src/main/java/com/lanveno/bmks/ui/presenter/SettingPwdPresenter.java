package com.lanveno.bmks.ui.presenter;

/**
 * Takes the old password plus the new password entered twice for confirmation.
 */
public interface SettingPwdPresenter {
    void changePwd(String oldPwd, String newPwd, String confirmPwd);
}
