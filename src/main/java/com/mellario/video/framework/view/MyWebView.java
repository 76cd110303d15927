/*
 * A plain WebView subclass with only the inflation constructor, so it can be declared in XML
 * layouts.
 */
package com.mellario.video.framework.view;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * 应用内网页
 */
public class MyWebView extends WebView {

    public MyWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
