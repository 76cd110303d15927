package com.lanveno.bmks.ui.presenter;

/**
 * login receives both smsCode and password; isSmsLogin chooses between the two login modes.
 */
public interface LoginPresenter {
    void login(boolean isSmsLogin, String phone, String smsCode, String password);

    void getCode(String phone);
}
