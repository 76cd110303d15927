package com.lanveno.bmks.app;

/**
 * 常量
 */

public class Constants {

    //当前版本号
    public static final long currentVersion = 3;
}
