/*
 * Video thumbnail helper whose single method ignores the path and returns null.
 */
package com.mellario.video.framework.manager;

import android.graphics.Bitmap;

public class FFmpegMediaManager {
    /**
     * 获取视频缩略图，目前始终返回 null
     */
    public static Bitmap getVideoThumbBitmap(String videoPath) {
        return null;
    }
}
