package com.zego.zegoavkit2;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import java.io.File;

/**
 * Stand-in for the Zego media player (com.zego.zegoavkit2.ZegoMediaPlayer). It plays the files of
 * the stand-in ZegoMediaRecorder, whose length in bytes is their duration in ms, and draws nothing.
 * The position follows the clock. Callbacks arrive on the main thread: onPlayStart, then
 * onProcessInterval(position ms) every interval, onPlayEnd at the end (playing again when repeat is
 * set); onPlayPause, onPlayResume, onPlayStop and onSeekComplete answer the calls; a missing file
 * gives onPlayError(-1).
 */
public class ZegoMediaPlayer {

    private interface Event {
        void send(IZegoMediaPlayerCallback callback);
    }

    private final Handler main = new Handler(Looper.getMainLooper());
    private IZegoMediaPlayerCallback callback;
    private long interval = 1000;
    private long duration;
    private long position;
    private long resumedAt;
    private boolean playing;
    private boolean started;
    private boolean repeat;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            long now = current();
            if (now >= duration && !repeat) {
                playing = false;
                started = false;
                position = duration;
                emit(IZegoMediaPlayerCallback::onPlayEnd);
                return;
            }
            if (now >= duration) {
                position = 0;
                resumedAt = SystemClock.uptimeMillis();
                now = 0;
            }
            final long at = now;
            emit(c -> c.onProcessInterval(at));
            main.postDelayed(this, Math.max(1, Math.min(interval, duration - now)));
        }
    };

    public void init(int playerType) {
    }

    public void uninit() {
        main.removeCallbacks(tick);
        playing = false;
        started = false;
    }

    public void setView(Object view) {
    }

    public void setCallback(IZegoMediaPlayerCallback callback) {
        this.callback = callback;
    }

    public void setProcessInterval(long interval) {
        this.interval = interval;
    }

    public void start(String path, boolean repeat) {
        main.removeCallbacks(tick);
        File file = new File(path);
        if (!file.isFile()) {
            playing = false;
            started = false;
            emit(c -> c.onPlayError(-1));
            return;
        }
        this.repeat = repeat;
        duration = file.length();
        position = 0;
        started = true;
        play();
        emit(IZegoMediaPlayerCallback::onPlayStart);
    }

    public void stop() {
        if (started) {
            uninit();
            emit(IZegoMediaPlayerCallback::onPlayStop);
        }
    }

    public void pause() {
        if (playing) {
            position = current();
            playing = false;
            main.removeCallbacks(tick);
            emit(IZegoMediaPlayerCallback::onPlayPause);
        }
    }

    public void resume() {
        if (started && !playing) {
            play();
            emit(IZegoMediaPlayerCallback::onPlayResume);
        }
    }

    public void seekTo(final long millisecond) {
        position = Math.max(0, Math.min(millisecond, duration));
        resumedAt = SystemClock.uptimeMillis();
        emit(c -> c.onSeekComplete(0, millisecond));
    }

    public long getDuration() {
        return duration;
    }

    private long current() {
        return playing ? position + SystemClock.uptimeMillis() - resumedAt : position;
    }

    private void play() {
        playing = true;
        resumedAt = SystemClock.uptimeMillis();
        main.removeCallbacks(tick);
        main.postDelayed(tick, Math.max(1, Math.min(interval, duration)));
    }

    private void emit(final Event event) {
        main.post(() -> {
            if (callback != null) {
                event.send(callback);
            }
        });
    }
}
