package com.lanveno.bmks.fragment;

import androidx.fragment.app.DialogFragment;

/**
 * A waiting dialog; ExamFragment makes one and never shows it, so it has no view of its own.
 */
public class LoadingFragmentDialog extends DialogFragment {
}
