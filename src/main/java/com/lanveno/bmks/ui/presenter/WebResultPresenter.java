package com.lanveno.bmks.ui.presenter;

/**
 * Creates an order for a profession and fetches payment parameters for an order.
 */
public interface WebResultPresenter {
    void createOrder(String profId, int payType);

    void getPayParams(String orderId, int payType);
}
