/*
 * Declares a single request to load the list of provinces.
 */
package com.lanveno.bmks.ui.presenter;

public interface ProvincePresenter {
    void getProvinces();
}
