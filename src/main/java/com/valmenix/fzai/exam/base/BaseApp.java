/*
 * Application subclass that runs the framework setup only in the process whose name equals the
 * package name. It keeps itself in a static field for global access and sets up the QR-code
 * library in every process.
 */
package com.valmenix.fzai.exam.base;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;

import com.mellario.video.framework.Framework;
import com.uuzuche.lib_zxing.activity.ZXingLibrary;

public class BaseApp extends Application{
    private static Application application;
    @Override
    public void onCreate() {
        super.onCreate();
        // When no running process has this pid, getCurProcessName returns null, equals yields
        // false, and the framework setup is skipped.
        if (getApplicationInfo().packageName.equals(getCurProcessName(getApplicationContext()))) {
            Framework.getInstance().initFramework(this);
        }
        application = this;
        //二维码初始化
        ZXingLibrary.initDisplayOpinion(this);

    }

    public static Application getApplication() {
        return application;
    }

    /**
     * 获取当前进程名
     */
    public static String getCurProcessName(Context context) {
        int pid = android.os.Process.myPid();
        ActivityManager activityManager = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningAppProcessInfo appProcess : activityManager.getRunningAppProcesses()) {
            if (appProcess.pid == pid) {
                return appProcess.processName;
            }
        }
        return null;
    }
}
