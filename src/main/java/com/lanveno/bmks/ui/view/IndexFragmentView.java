/*
 * Home page callback that delivers banners and schools, alongside ListPageView's shared hooks.
 */
package com.lanveno.bmks.ui.view;

import com.lanveno.bmks.ui.model.IndexRes;

public interface IndexFragmentView extends ListPageView {
    void onDateSuccess(IndexRes data);
}
