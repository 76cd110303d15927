/*
 * Debounces clicks with one static timestamp shared by every caller in the process.
 */
package com.mellario.video.framework.utils;

/**
 * 快速点击
 */
public class ClickUtils {

    private static long mLastClickTime = 0L;

    /**
     * 快速点击判断
     * @param duringTime 间隔时间
     */
    public static boolean isFastDoubleClick(long duringTime) {
        long currentTime = System.currentTimeMillis();
        boolean flag = true;
        long timeD = Math.abs(currentTime - mLastClickTime);
        if (timeD < duringTime) {
            flag = true;
        } else {
            flag = false;
            // Moves only when a click is accepted, so fast taps don't extend the block. With 500
            // ms, taps at 0, 300 and 600 ms give false, true, false.
            mLastClickTime = currentTime;
        }
        return flag;
    }

}
