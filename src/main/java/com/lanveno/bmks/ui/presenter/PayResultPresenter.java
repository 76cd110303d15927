package com.lanveno.bmks.ui.presenter;

/**
 * Requests the payment parameters for one order under a given pay type.
 */
public interface PayResultPresenter {
    void getPayParams(String orderId, int payType);
}
