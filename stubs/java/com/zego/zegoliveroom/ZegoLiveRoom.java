package com.zego.zegoliveroom;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;

import com.zego.zegoliveroom.callback.IZegoInitSDKCompletionCallback;
import com.zego.zegoliveroom.callback.IZegoSnapshotCompletionCallback;
import com.zego.zegoliveroom.constants.ZegoAvConfig;

/**
 * Stand-in for the Zego LiveRoom SDK's engine (com.zego.zegoliveroom.ZegoLiveRoom). There is no
 * camera, microphone or Zego service here: initSDK answers through its callback on the main thread
 * (0 once setSDKContext has run, -1 before), the camera and audio settings are accepted, and a
 * preview snapshot is a plain grey Bitmap of the capture resolution.
 */
public class ZegoLiveRoom {

    private static Context sdkContext;
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private boolean inited;
    private ZegoAvConfig avConfig = new ZegoAvConfig();

    public static void setSDKContext(Context context) {
        sdkContext = context.getApplicationContext();
    }

    public static void setTestEnv(boolean testEnv) {
    }

    public boolean initSDK(long appID, byte[] appSign, final IZegoInitSDKCompletionCallback callback) {
        inited = sdkContext != null;
        MAIN.post(() -> callback.onInitSDK(inited ? 0 : -1));
        return true;
    }

    public boolean unInitSDK() {
        inited = false;
        return true;
    }

    public void setAVConfig(ZegoAvConfig config) {
        avConfig = config;
    }

    /**
     * Delivers one snapshot of the preview to the callback (null: nothing to deliver).
     */
    public boolean takePreviewSnapshot(final IZegoSnapshotCompletionCallback callback) {
        if (!inited || callback == null) {
            return false;
        }
        final Bitmap bitmap = Bitmap.createBitmap(avConfig.getCaptureWidth(), avConfig.getCaptureHeight(), Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.GRAY);
        MAIN.post(() -> callback.onZegoSnapshotCompletion(bitmap));
        return true;
    }

    public void setFrontCam(boolean front) {
    }

    public void setCaptureVolume(int volume) {
    }

    public void setAppOrientation(int orientation) {
    }

    public void setPreviewView(Object view) {
    }

    public void setPreviewViewMode(int mode) {
    }

    public void enableNoiseSuppress(boolean enable) {
    }

    public void setNoiseSuppressMode(int mode) {
    }

    public void enableAEC(boolean enable) {
    }

    public void setAECMode(int mode) {
    }

    public void enableAGC(boolean enable) {
    }

    public void setAudioBitrate(int bitrate) {
    }

    public void setAudioChannelCount(int count) {
    }

    public void enableCamera(boolean enable) {
    }

    public void startPreview() {
    }

    public void stopPreview() {
    }
}
