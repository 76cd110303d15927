package com.lanveno.bmks.ui.view;

public interface LoginView {
    /** Logged in, a password is set. */
    void loginSuccess();

    /** Logged in, no password set yet. */
    void loginSuccessPwd();

    void loginFailed(String msg);

    void getCodeSuccess();

    void getCodeFailed(String msg);
}
