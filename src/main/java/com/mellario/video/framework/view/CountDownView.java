/*
 * Counts seconds down on the main thread by reposting one Runnable each second. Each tick lowers
 * mRemainSeconds, refreshes the text and redraws the ring. setCountdownTime sets both the total
 * and the remaining count and must come before startCountDown, which schedules the first tick one
 * second later. The listener fires when the count reaches zero. stop cancels the pending tick
 * without resetting the count.
 */
package com.mellario.video.framework.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.mellario.video.framework.utils.TimeUtils;

/**
 * 录制倒计时：圆环显示剩余比例，剩余时间写入 setTextView 给定的 TextView（可随时更换），到 0 时回调
 */
public class CountDownView extends View {

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int mTotalSeconds;
    private int mRemainSeconds;
    private TextView mTextView;
    private OnCountDownFinishListener mListener;

    private final Runnable mTick = new Runnable() {
        @Override
        public void run() {
            mRemainSeconds--;
            update();
            // A count started at 3 ticks to 2, 1 and 0, finishing about three seconds in.
            if (mRemainSeconds > 0) {
                mHandler.postDelayed(this, 1000);
            } else if (mListener != null) {
                mListener.countDownFinished();
            }
        }
    };

    public CountDownView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(6 * getResources().getDisplayMetrics().density);
        mPaint.setColor(Color.RED);
    }

    /**
     * @param seconds 倒计时秒数
     */
    public void setCountdownTime(int seconds) {
        mTotalSeconds = seconds;
        mRemainSeconds = seconds;
        update();
    }

    public void startCountDown() {
        // Clearing first keeps a single tick chain if this is called twice. Calling it after stop
        // resumes from the current count.
        mHandler.removeCallbacks(mTick);
        mHandler.postDelayed(mTick, 1000);
    }

    public void stop() {
        mHandler.removeCallbacks(mTick);
    }

    public void setTextView(TextView textView) {
        mTextView = textView;
        update();
    }

    public void setAddCountDownListener(OnCountDownFinishListener listener) {
        mListener = listener;
    }

    private void update() {
        if (mTextView != null) {
            mTextView.setText(TimeUtils.timeParse(mRemainSeconds * 1000L));
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float inset = mPaint.getStrokeWidth() / 2;
        // The arc starts at 12 o'clock (-90°) and sweeps clockwise by the remaining share. For
        // example, 45 of 60 s left gives 270°. A zero total draws nothing.
        float sweep = mTotalSeconds > 0 ? 360f * mRemainSeconds / mTotalSeconds : 0;
        canvas.drawArc(inset, inset, getWidth() - inset, getHeight() - inset, -90, sweep, false, mPaint);
    }

    public interface OnCountDownFinishListener {
        void countDownFinished();
    }
}
