/*
 * A single Runnable drives the countdown by reposting itself on the view every second, counting
 * down secondsLeft until it reaches zero.
 */
package com.valmenix.fzai.exam.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A text that counts down seconds ("60s", "59s", ...) and shows its own label again at the end,
 * then calls the callback.
 */
public class CountDownTextView extends TextView {

    public interface CallBack {
        void onFinish();
    }

    private CallBack callBack;
    private CharSequence label;
    private int secondsLeft;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (secondsLeft > 0) {
                setText(secondsLeft + "s");
                secondsLeft--;
                postDelayed(this, 1000);
            } else {
                setText(label);
                if (callBack != null) {
                    callBack.onFinish();
                }
            }
        }
    };

    public CountDownTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCallBack(CallBack callBack) {
        this.callBack = callBack;
    }

    /**
     * removeCallbacks runs first so that a restart never leaves two ticks running. The label is
     * captured only on the first start. Example: startCountDown(3) shows 3s, 2s and 1s a second
     * apart, then the label one second later; 0 or less shows the label and calls back at once.
     */
    public void startCountDown(int seconds) {
        removeCallbacks(tick);
        if (label == null) {
            label = getText();
        }
        secondsLeft = seconds;
        tick.run();
    }
}
