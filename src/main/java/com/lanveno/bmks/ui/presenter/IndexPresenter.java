/*
 * Declares a single request to load the exam list.
 */
package com.lanveno.bmks.ui.presenter;

public interface IndexPresenter {
    void getExamList();
}
