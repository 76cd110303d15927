package com.lanveno.bmks.ui.view;

public interface ListPageView extends LoadingView {
    /** The server answered 234: the student info is not filled in yet. */
    void showAuth();

    void showStudentMessage();

    void onDateFailed(String msg);
}
