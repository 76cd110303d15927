package com.zego.zegoavkit2.mediarecorder;

/**
 * Stand-in for the Zego media recorder's callback (com.zego.zegoavkit2.mediarecorder).
 */
public interface IZegoMediaRecordCallback {

    void onMediaRecord(int errCode, ZegoMediaRecordChannelIndex channelIndex, String storagePath);

    void onRecordStatusUpdate(ZegoMediaRecordChannelIndex channelIndex, String storagePath, long duration, long fileSize);
}
