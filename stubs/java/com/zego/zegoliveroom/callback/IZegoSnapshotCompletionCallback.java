package com.zego.zegoliveroom.callback;

import android.graphics.Bitmap;

/**
 * Stand-in for the Zego LiveRoom SDK's preview snapshot callback (com.zego.zegoliveroom.callback).
 */
public interface IZegoSnapshotCompletionCallback {
    void onZegoSnapshotCompletion(Bitmap bitmap);
}
