package com.zego.zegoavkit2.mediarecorder;

/**
 * Stand-in for the Zego media recorder's file format (com.zego.zegoavkit2.mediarecorder).
 */
public enum ZegoMediaRecordFormat {
    FLV, MP4
}
