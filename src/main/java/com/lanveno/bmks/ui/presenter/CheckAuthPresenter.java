package com.lanveno.bmks.ui.presenter;

/**
 * checkAuthStart and checkAuthFinish notify the server; neither reports a result to the view.
 */
public interface CheckAuthPresenter {
    void checkAuth(String authId);

    void checkAuthFinish(int recordId);

    void checkAuthStart(int recordId);
}
