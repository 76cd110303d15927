package com.valmenix.fzai.exam.fragment;

import androidx.fragment.app.Fragment;

/**
 * The page of one subject tab in the mock video list; it only keeps the tab's title.
 */
public class TabFragment extends Fragment {
    private final String title;

    public TabFragment(String title) {
        this.title = title;
    }
}
