package com.valmenix.fzai.exam.utils;

import com.mellario.video.framework.utils.ClickUtils;

public class ClickUtil {

    /**
     * True when called again within 500 ms of the last accepted click.
     */
    public static boolean isFastClick() {
        return ClickUtils.isFastDoubleClick(500);
    }
}
