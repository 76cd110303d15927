/*
 * Declares a single request to fetch the user's authentication result.
 */
package com.lanveno.bmks.ui.presenter;

public interface MainPresenter {
    void getAuthResult();
}
