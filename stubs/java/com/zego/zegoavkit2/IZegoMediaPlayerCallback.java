package com.zego.zegoavkit2;

import android.graphics.Bitmap;

/**
 * Stand-in for the Zego media player's callback (com.zego.zegoavkit2.IZegoMediaPlayerCallback).
 */
public interface IZegoMediaPlayerCallback {

    void onPlayStart();

    void onPlayStop();

    void onPlayPause();

    void onPlayResume();

    void onPlayError(int err);

    void onVideoBegin();

    void onAudioBegin();

    void onPlayEnd();

    void onBufferBegin();

    void onBufferEnd();

    void onSeekComplete(int err, long millisecond);

    void onSnapshot(Bitmap bitmap);

    void onLoadComplete();

    void onProcessInterval(long timestamp);
}
