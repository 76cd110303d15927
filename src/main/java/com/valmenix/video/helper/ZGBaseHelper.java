package com.valmenix.video.helper;

import com.zego.zegoliveroom.ZegoLiveRoom;
import com.zego.zegoliveroom.callback.IZegoInitSDKCompletionCallback;

/**
 * Holds the one ZegoLiveRoom of the app. Each screen inits the SDK on entry and uninits it on exit,
 * so init always makes a fresh start.
 */
public class ZGBaseHelper {

    private static final ZGBaseHelper INSTANCE = new ZGBaseHelper();
    private ZegoLiveRoom zegoLiveRoom;

    public static ZGBaseHelper sharedInstance() {
        return INSTANCE;
    }

    /**
     * The result arrives in the callback: errorCode 0 means the SDK is ready.
     */
    public boolean initZegoSDK(long appID, byte[] appSign, boolean testEnv, IZegoInitSDKCompletionCallback callback) {
        ZegoLiveRoom.setTestEnv(testEnv);
        return api().initSDK(appID, appSign, callback);
    }

    /**
     * Null until initZegoSDK runs and again after unInitZegoSDK.
     */
    public ZegoLiveRoom getZegoLiveRoom() {
        return zegoLiveRoom;
    }

    public boolean unInitZegoSDK() {
        if (zegoLiveRoom == null) {
            return false;
        }
        boolean result = zegoLiveRoom.unInitSDK();
        zegoLiveRoom = null;
        return result;
    }

    /**
     * The instance, created when missing, so that callers that may run before init get one too.
     */
    synchronized ZegoLiveRoom api() {
        if (zegoLiveRoom == null) {
            zegoLiveRoom = new ZegoLiveRoom();
        }
        return zegoLiveRoom;
    }
}
