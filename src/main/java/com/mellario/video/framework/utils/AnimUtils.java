/*
 * Builds an animator that spins a view one full turn every two seconds at constant speed. It
 * repeats without end, so the caller must start it and cancel it.
 */
package com.mellario.video.framework.utils;

import android.animation.ObjectAnimator;
import android.view.View;
import android.view.animation.LinearInterpolator;

/**
 * 动画
 */
public class AnimUtils {

    /**
     * 旋转动画
     */
    public static ObjectAnimator rotation(View target) {
        ObjectAnimator rotation = ObjectAnimator.ofFloat(target,
                "rotation", new float[]{0.0f, 360.0f});
        rotation.setDuration(2000);
        rotation.setRepeatMode(ObjectAnimator.RESTART);
        // Each cycle jumps from 360 back to 0 degrees, which looks the same, so the spin appears
        // seamless.
        rotation.setRepeatCount(ObjectAnimator.INFINITE);
        rotation.setInterpolator(new LinearInterpolator());
        return rotation;
    }
}
