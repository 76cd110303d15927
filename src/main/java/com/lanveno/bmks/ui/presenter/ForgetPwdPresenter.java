/*
 * Declares requesting an SMS code for a phone and validating that code.
 */
package com.lanveno.bmks.ui.presenter;

public interface ForgetPwdPresenter {
    void validate(String phone, String smsCode);

    void getCode(String phone);
}
