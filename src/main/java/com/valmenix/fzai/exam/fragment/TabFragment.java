package com.valmenix.fzai.exam.fragment;

import androidx.fragment.app.Fragment;

/**
 * The page of one subject tab in the mock video list; MockVideoActivity builds one per tab title
 * and never shows it, so it holds nothing.
 */
public class TabFragment extends Fragment {

    public TabFragment(String title) {
    }
}
