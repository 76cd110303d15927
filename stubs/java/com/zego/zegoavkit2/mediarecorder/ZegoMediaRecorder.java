package com.zego.zegoavkit2.mediarecorder;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Stand-in for the Zego media recorder (com.zego.zegoavkit2.mediarecorder.ZegoMediaRecorder). There
 * is no camera or encoder here, so a recording is a plain file at the asked path that grows with the
 * clock: one byte per millisecond recorded, so its length in bytes is its duration in ms (the
 * stand-in ZegoMediaPlayer reads it back that way). Callbacks arrive on the main thread in the SDK's
 * order: onMediaRecord(0) when recording starts, onRecordStatusUpdate(duration ms, file size) every
 * interval while it runs, onMediaRecord(6) once stopRecord has closed the file; onMediaRecord(1) when
 * the file cannot be written.
 */
public class ZegoMediaRecorder {

    private final Handler main = new Handler(Looper.getMainLooper());
    private IZegoMediaRecordCallback callback;
    private FileOutputStream out;
    private ZegoMediaRecordChannelIndex channel;
    private String path;
    private long startedAt;
    private long written;
    private int interval;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (write() && callback != null) {
                callback.onRecordStatusUpdate(channel, path, written, written);
            }
            main.postDelayed(this, interval);
        }
    };

    public void setZegoMediaRecordCallback(IZegoMediaRecordCallback callback) {
        this.callback = callback;
    }

    public boolean startRecord(ZegoMediaRecordChannelIndex channelIndex, ZegoMediaRecordType recordType, String storagePath,
                               boolean enableStatusCallback, int interval, ZegoMediaRecordFormat recordFormat, boolean isFragment) {
        channel = channelIndex;
        path = storagePath;
        try {
            new File(storagePath).getAbsoluteFile().getParentFile().mkdirs();
            out = new FileOutputStream(storagePath);
        } catch (IOException e) {
            report(1);
            return false;
        }
        startedAt = SystemClock.uptimeMillis();
        written = 0;
        this.interval = interval;
        report(0);
        if (enableStatusCallback) {
            main.postDelayed(tick, interval);
        }
        return true;
    }

    public int stopRecord(ZegoMediaRecordChannelIndex channelIndex) {
        if (out == null) {
            return -1;
        }
        main.removeCallbacks(tick);
        boolean ok = write();
        try {
            out.close();
        } catch (IOException e) {
            ok = false;
        }
        out = null;
        report(ok ? 6 : 1);
        return ok ? 0 : -1;
    }

    /** Brings the file up to the time recorded so far. */
    private boolean write() {
        long duration = SystemClock.uptimeMillis() - startedAt;
        try {
            out.write(new byte[(int) (duration - written)]);
            written = duration;
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    private void report(final int errCode) {
        main.post(() -> {
            if (callback != null) {
                callback.onMediaRecord(errCode, channel, path);
            }
        });
    }
}
