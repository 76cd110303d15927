package com.lanveno.bmks.ui.presenter;

/**
 * login receives both pwd and code; isSmsLogin chooses between the two login modes.
 */
public interface LoginPresenter {
    void login(boolean isSmsLogin, String mobile, String pwd, String code);

    void getCode(String phone);
}
