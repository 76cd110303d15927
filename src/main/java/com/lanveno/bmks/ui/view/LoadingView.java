/*
 * Two hooks a screen implements to show and hide its loading indicator.
 */
package com.lanveno.bmks.ui.view;

public interface LoadingView {
    void showLoading();

    void dismissLoading();
}
