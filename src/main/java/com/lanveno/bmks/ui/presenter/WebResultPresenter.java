package com.lanveno.bmks.ui.presenter;

/**
 * Creates an order for an exam type and fetches payment parameters for a project.
 */
public interface WebResultPresenter {
    void createOrder(String orderId, int examType);

    void getPayParams(String projectCode, int payType);
}
