/*
 * A checkbox whose check mark is the app's round drawable.
 */
package com.mellario.video.framework.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatCheckBox;

import com.valmenix.fzai.exam.R;

/**
 * 圆形勾选框
 */
public class RoundCheckBox extends AppCompatCheckBox {

    public RoundCheckBox(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Set after super, so it overrides any button drawable from the XML attributes.
        setButtonDrawable(R.drawable.fw_round_check);
    }
}
