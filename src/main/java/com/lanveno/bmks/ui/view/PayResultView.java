package com.lanveno.bmks.ui.view;

import com.lanveno.bmks.ui.model.PayParams;

public interface PayResultView {
    /** null when the request failed. */
    void onPayParamsSuccess(PayParams payParams);
}
