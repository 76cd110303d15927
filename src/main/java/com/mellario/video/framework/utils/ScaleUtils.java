/*
 * Animates a view's scale up to 110%, or back to 100%, over 200 ms.
 */
package com.mellario.video.framework.utils;

import android.view.View;

/**
 * 选中项放大、取消选中还原
 */
public class ScaleUtils {

    private static final long DURATION = 200;

    public static void scaleAnimationBig(View view) {
        // A new animation on the same properties cancels the running one.
        view.animate().scaleX(1.1f).scaleY(1.1f).setDuration(DURATION).start();
    }

    public static void scaleAnimationSmall(View view) {
        view.animate().scaleX(1f).scaleY(1f).setDuration(DURATION).start();
    }
}
