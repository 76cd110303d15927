/*
 * Builds a dialog from a layout resource and places it by gravity on a transparent window.
 */
package com.mellario.video.framework.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;
import android.view.WindowManager;

/**
 * 自定义弹窗：无标题、透明背景，内容为给定布局，按 gravity 摆放
 */
public class DialogView extends Dialog {

    public DialogView(Context context, int layoutId, int gravity) {
        super(context, android.R.style.Theme_Dialog);
        // Must precede setContentView, or the window rejects the feature request.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(layoutId);
        Window window = getWindow();
        // The transparent background lets the layout's own shape show without the theme's frame.
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        WindowManager.LayoutParams params = window.getAttributes();
        params.gravity = gravity;
        window.setAttributes(params);
    }
}
