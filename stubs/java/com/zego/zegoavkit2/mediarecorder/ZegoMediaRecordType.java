package com.zego.zegoavkit2.mediarecorder;

/**
 * Stand-in for the Zego media recorder's record type (com.zego.zegoavkit2.mediarecorder).
 */
public enum ZegoMediaRecordType {
    BOTH
}
