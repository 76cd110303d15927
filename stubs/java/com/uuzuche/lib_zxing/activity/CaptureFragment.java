// Stand-in for lib_zxing's CaptureFragment (android-zxingLibrary, not served by any registry).
// There is no camera here: the fragment keeps the AnalyzeCallback it is given and reads nothing.
package com.uuzuche.lib_zxing.activity;

import androidx.fragment.app.Fragment;

public class CaptureFragment extends Fragment {
    private CodeUtils.AnalyzeCallback analyzeCallback;

    public void setAnalyzeCallback(CodeUtils.AnalyzeCallback analyzeCallback) {
        this.analyzeCallback = analyzeCallback;
    }
}
