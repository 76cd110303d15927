package com.zego.zegoavkit2.mediarecorder;

/**
 * Stand-in for the Zego media recorder's channel (com.zego.zegoavkit2.mediarecorder).
 */
public enum ZegoMediaRecordChannelIndex {
    MAIN
}
