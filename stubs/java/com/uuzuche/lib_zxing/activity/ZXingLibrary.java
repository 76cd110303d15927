// Stand-in for lib_zxing's ZXingLibrary (android-zxingLibrary, not served by any registry).
package com.uuzuche.lib_zxing.activity;

import android.content.Context;

public class ZXingLibrary {
    /** The library lays its camera scan views out by the screen; with no camera view here there is nothing to set up. */
    public static void initDisplayOpinion(Context context) {
    }
}
