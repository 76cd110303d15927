package com.valmenix.fzai.exam.utils;

import android.app.Activity;
import android.view.WindowManager;

public class DeviceUtil {

    /**
     * Keeps the screen on (or lets it turn off again) while the activity is shown.
     */
    public static void keepScreenLongLight(Activity activity, boolean keepOn) {
        if (keepOn) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        } else {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }
}
