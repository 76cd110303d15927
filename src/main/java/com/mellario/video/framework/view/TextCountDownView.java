/*
 * Shows a whole-second count that drops by one each second on the main thread. At zero it calls
 * the listener instead of showing 0.
 */
package com.mellario.video.framework.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * 开始前的 3-2-1 大字倒计时：每秒减一，到 0 时回调
 */
public class TextCountDownView extends AppCompatTextView {

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private int mCount;
    private OnCountDownFinishListener mListener;

    private final Runnable mTick = new Runnable() {
        @Override
        public void run() {
            // The text stays at 1 when finishing: a count of 3 shows 3, 2 and 1, then finishes at
            // about three seconds.
            mCount--;
            if (mCount > 0) {
                setText(String.valueOf(mCount));
                mHandler.postDelayed(this, 1000);
            } else if (mListener != null) {
                mListener.countDownFinished();
            }
        }
    };

    public TextCountDownView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * @param seconds 倒计时秒数
     */
    public void setCountdownTime(int seconds) {
        // Only sets the number. startCountDown must follow to begin ticking.
        mCount = seconds;
        setText(String.valueOf(seconds));
    }

    public void startCountDown() {
        // Clearing first prevents two tick chains if this is called twice.
        mHandler.removeCallbacks(mTick);
        mHandler.postDelayed(mTick, 1000);
    }

    public void setAddCountDownListener(OnCountDownFinishListener listener) {
        mListener = listener;
    }

    public interface OnCountDownFinishListener {
        void countDownFinished();
    }
}
