package com.zego.zegoliveroom.callback;

/**
 * Stand-in for the Zego LiveRoom SDK's init callback (com.zego.zegoliveroom.callback): errorCode 0 = ready.
 */
public interface IZegoInitSDKCompletionCallback {
    void onInitSDK(int errorCode);
}
