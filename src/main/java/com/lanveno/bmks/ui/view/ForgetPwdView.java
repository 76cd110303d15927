/*
 * Callbacks for password recovery: validating the phone and requesting a code.
 */
package com.lanveno.bmks.ui.view;

public interface ForgetPwdView {
    void validateSuccess(String phone);

    void validateFailed(String msg);

    void getCodeSuccess();

    void getCodeFailed(String msg);
}
