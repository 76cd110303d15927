/*
 * An indeterminate ProgressBar used as a loading spinner, with show to make it visible.
 */
package com.mellario.video.framework.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ProgressBar;

/**
 * 加载中转圈
 */
public class AVLoadingIndicatorView extends ProgressBar {

    public AVLoadingIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Forced indeterminate so it spins whatever the XML attributes say.
        setIndeterminate(true);
    }

    public void show() {
        setVisibility(View.VISIBLE);
    }
}
