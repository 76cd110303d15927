/*
 * Forwards CountDownTimer's tick and finish calls to optional listeners, so callers attach
 * behaviour instead of subclassing. Listeners that are not set are skipped.
 */
package com.mellario.video.framework.view;

import android.os.CountDownTimer;

/**
 * 倒计时：每个间隔报告剩余毫秒，结束时回调
 */
public class PeterTimeCountRefresh extends CountDownTimer {

    private OnTimerProgressListener mOnTimerProgressListener;
    private OnTimerFinishListener mOnTimerFinishListener;

    /**
     * Both values are in ms, so (60000, 1000) ticks about once a second for a minute. start() must
     * be called to begin.
     */
    public PeterTimeCountRefresh(long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
    }

    public void setOnTimerProgressListener(OnTimerProgressListener listener) {
        mOnTimerProgressListener = listener;
    }

    public void setOnTimerFinishListener(OnTimerFinishListener listener) {
        mOnTimerFinishListener = listener;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        if (mOnTimerProgressListener != null) {
            mOnTimerProgressListener.onTimerProgress(millisUntilFinished);
        }
    }

    @Override
    public void onFinish() {
        if (mOnTimerFinishListener != null) {
            mOnTimerFinishListener.onTimerFinish();
        }
    }

    public interface OnTimerProgressListener {
        void onTimerProgress(long millisUntilFinished);
    }

    public interface OnTimerFinishListener {
        void onTimerFinish();
    }
}
