package com.lanveno.bmks.ui.view;

import com.lanveno.bmks.ui.model.AuthRes;

public interface MainActivityView {
    /** null when the request failed. */
    void onGetAuthResult(AuthRes authRes);
}
