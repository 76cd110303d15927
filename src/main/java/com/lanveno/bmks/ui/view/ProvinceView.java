/*
 * Delivers the province list for the picker, or a failure message.
 */
package com.lanveno.bmks.ui.view;

import com.lanveno.bmks.ui.model.Province;

import java.util.ArrayList;

public interface ProvinceView {
    void onDateSuccess(ArrayList<Province> provinces);

    void onDateFailed(String msg);
}
