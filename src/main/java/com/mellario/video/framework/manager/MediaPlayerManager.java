/*
 * Plays one sound at a time: every start goes through newPlayer, which calls stopPlay to release
 * the previous player and cancel its progress ticks before creating the next. Assets are prepared
 * synchronously and started at once. URLs are prepared asynchronously and started from the
 * prepared callback. continuePlay starts playback together with the once-a-second progress task on
 * the main-thread handler.
 */
package com.mellario.video.framework.manager;

import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.valmenix.video.utils.PLog;

/**
 * 音频播放：每次播放替换正在播放的声音；完成监听与进度监听对之后的播放一直有效
 */
public class MediaPlayerManager {

    private static final long PROGRESS_INTERVAL = 1000;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private MediaPlayer mMediaPlayer;
    private MediaPlayer.OnCompletionListener mOnCompletionListener;
    private OnMusicProgressListener mOnProgressListener;

    /**
     * While playing, reports the position (ms) and the share played (0..100) every second.
     */
    private final Runnable mProgressTask = new Runnable() {
        @Override
        public void run() {
            if (mMediaPlayer != null && mMediaPlayer.isPlaying() && mOnProgressListener != null) {
                int position = mMediaPlayer.getCurrentPosition();
                int duration = mMediaPlayer.getDuration();
                // The percentage uses integer division: 45,000 ms of 180,000 ms gives 4,500,000 /
                // 180,000 = 25. An unknown or zero duration reports 0.
                mOnProgressListener.OnProgress(position, duration > 0 ? position * 100 / duration : 0);
            }
            // Reposts itself even while nothing is playing. Only stopPlay (also reached through
            // newPlayer) and the completion callback remove it.
            mHandler.postDelayed(this, PROGRESS_INTERVAL);
        }
    };

    /**
     * 播放资源文件（如 R.raw 提示音）
     */
    public void startPlay(AssetFileDescriptor fd) {
        // Try-with-resources closes the descriptor after prepare, and also when setDataSource or
        // prepare throws.
        try (AssetFileDescriptor source = fd) {
            MediaPlayer player = newPlayer();
            player.setDataSource(source.getFileDescriptor(), source.getStartOffset(), source.getLength());
            player.prepare();
            continuePlay();
        } catch (Exception e) {
            PLog.e("startPlay", e);
        }
    }

    /**
     * 播放网络音频，准备好后自动开始
     */
    public void startPlayAsync(String url) {
        startPlayAsync(url, mp -> continuePlay());
    }

    /**
     * 准备网络音频；准备好后由监听决定何时 continuePlay
     */
    public void startPlayAsync(String url, MediaPlayer.OnPreparedListener onPreparedListener) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        try {
            MediaPlayer player = newPlayer();
            player.setDataSource(url);
            player.setOnPreparedListener(onPreparedListener);
            // Returns at once and the listener runs when preparation finishes. A later start call
            // releases this player even if it is still preparing.
            player.prepareAsync();
        } catch (Exception e) {
            PLog.e("startPlayAsync", e);
        }
    }

    public void continuePlay() {
        if (mMediaPlayer != null) {
            mMediaPlayer.start();
            // Removing before posting keeps a single pending progress task when continuePlay is
            // called more than once.
            mHandler.removeCallbacks(mProgressTask);
            mHandler.post(mProgressTask);
        }
    }

    /**
     * 时长（毫秒）
     */
    public int getDuration() {
        return mMediaPlayer == null ? 0 : mMediaPlayer.getDuration();
    }

    public void setOnCompletionListener(MediaPlayer.OnCompletionListener onCompletionListener) {
        mOnCompletionListener = onCompletionListener;
    }

    public void setOnProgressListener(OnMusicProgressListener onProgressListener) {
        mOnProgressListener = onProgressListener;
    }

    public void stopPlay() {
        mHandler.removeCallbacks(mProgressTask);
        if (mMediaPlayer != null) {
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
    }

    private MediaPlayer newPlayer() {
        stopPlay();
        mMediaPlayer = new MediaPlayer();
        // Stops progress reporting, then forwards to whatever mOnCompletionListener holds at
        // completion time, so a listener set after playback began is still called.
        mMediaPlayer.setOnCompletionListener(mp -> {
            mHandler.removeCallbacks(mProgressTask);
            if (mOnCompletionListener != null) {
                mOnCompletionListener.onCompletion(mp);
            }
        });
        return mMediaPlayer;
    }

    public interface OnMusicProgressListener {

        /**
         * @param progress 当前位置（毫秒）
         * @param pos      已播放的百分比 0..100
         */
        void OnProgress(int progress, int pos);
    }
}
