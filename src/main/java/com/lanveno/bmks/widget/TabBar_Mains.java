package com.lanveno.bmks.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * One tab of the main screen's bottom bar: its label and icon (android:text, drawableTop) follow
 * the selected state.
 */
public class TabBar_Mains extends AppCompatTextView {
    public TabBar_Mains(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
    }
}
