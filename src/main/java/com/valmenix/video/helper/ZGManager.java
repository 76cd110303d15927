package com.valmenix.video.helper;

import com.zego.zegoliveroom.ZegoLiveRoom;
import com.zego.zegoliveroom.constants.ZegoAvConfig;

/**
 * Access to the ZegoLiveRoom that ZGBaseHelper holds, and its video settings.
 */
public class ZGManager {

    private static final ZGManager INSTANCE = new ZGManager();

    public static ZGManager sharedInstance() {
        return INSTANCE;
    }

    /**
     * The same instance as ZGBaseHelper.getZegoLiveRoom(); never null.
     */
    public ZegoLiveRoom api() {
        return ZGBaseHelper.sharedInstance().api();
    }

    /**
     * Encode and capture resolution, frame rate and bitrate (bit/s).
     */
    public void setZegoAvConfig(int width, int height, int fps, int bitrate) {
        ZegoAvConfig config = new ZegoAvConfig();
        config.setVideoEncodeResolution(width, height);
        config.setVideoCaptureResolution(width, height);
        config.setVideoFPS(fps);
        config.setVideoBitrate(bitrate);
        api().setAVConfig(config);
    }
}
