/*
 * Has no members, and the Context passed in is not kept.
 */
package com.mellario.video.framework.utils;

import android.content.Context;

/**
 * 网页的 JS 桥（注册名 "Android"）。应用打开的网页不调用它的任何方法，所以它不提供方法
 */
public class WebAppInterface {

    public WebAppInterface(Context context) {
    }
}
