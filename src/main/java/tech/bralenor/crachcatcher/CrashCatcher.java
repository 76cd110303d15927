package tech.bralenor.crachcatcher;

import android.content.Context;

import tech.bralenor.crachcatcher.report.ICrashReporter;

/**
 * 崩溃捕获入口：安装 CrashHandler，保存并上报崩溃信息
 */
public class CrashCatcher {

    private static final CrashCatcher INSTANCE = new CrashCatcher();
    private Context context;
    private ICrashReporter crashReporter;

    public static CrashCatcher getInstance() {
        return INSTANCE;
    }

    /**
     * The handler becomes the default uncaught-exception handler; each crash trace is stored (see
     * CrashSaver) and handed to the reporter.
     */
    public void init(Context context, ICrashReporter crashReporter, BaseCrashHandler crashHandler) {
        this.context = context.getApplicationContext();
        this.crashReporter = crashReporter;
        crashHandler.init();
    }

    public Context getContext() {
        return context;
    }

    public ICrashReporter getCrashReporter() {
        return crashReporter;
    }
}
