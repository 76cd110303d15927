package com.lanveno.bmks.ui.view;

import com.lanveno.bmks.ui.model.CreateOrderRes;
import com.lanveno.bmks.ui.model.PayParams;

public interface WebResultView {
    /** null when no order was created. */
    void onCreateOrderSuccess(CreateOrderRes order, int payType);

    void onPayParamsSuccess(PayParams payParams);
}
