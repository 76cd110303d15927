package com.lanveno.bmks.ui.presenter;

/**
 * Requests the payment parameters for one project code under a given pay type.
 */
public interface PayResultPresenter {
    void getPayParams(String projectCode, int payType);
}
