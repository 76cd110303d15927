/*
 * Takes over as the default handler for uncaught exceptions and keeps the handler it replaces. On
 * a crash it asks the subclass for a trace string, stores that string through CrashSaver and
 * passes it to the reporter. It then hands the crash to the previous handler, or ends the process
 * if there was none.
 */
package tech.bralenor.crachcatcher;

import androidx.annotation.NonNull;

import tech.bralenor.crachcatcher.report.ICrashReporter;
import tech.bralenor.crachcatcher.save.CrashSaver;
import tech.bralenor.crachcatcher.utils.Logger;

/**
 * 为CrashHandler增加固定的异常处理流程，包括报告上传等，只对外暴露buildTraceInfo抽象方法，由子类实现异常信息的构建。
 */
public abstract class BaseCrashHandler implements Thread.UncaughtExceptionHandler {
    private static final String TAG = "CrashCatcher.CrashHandler";
    private Thread.UncaughtExceptionHandler systemExceptionHandler;
    private ICrashReporter crashReporter;

    protected abstract String buildTraceInfo(Thread thread,Throwable throwable);

    /**
     * Call this only once, because a second call would record this handler as the previous one.
     */
    void init(){
        systemExceptionHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
        // The reporter is read once, at install time, so a reporter set on CrashCatcher later is
        // not used.
        crashReporter = CrashCatcher.getInstance().getCrashReporter();
    }

    private void handleException(Thread thread, Throwable throwable) {
        String traceInfo = buildTraceInfo(thread,throwable);
        Logger.d(TAG,"traceInfo:"+traceInfo);

        // 持久化保存Trace 信息
        CrashSaver.store(traceInfo);
        Logger.d(TAG,"store trace info finish");

        // 上传报告
        crashReporter.report(traceInfo, new ICrashReporter.ReportCallback() {
            @Override
            public void onFailure(int errorCode, String errorMsg) {
                // 上传失败处理
                Logger.d(TAG,"上传失败");
            }

            @Override
            public void onSuccess() {
                // 上传成功处理
                Logger.d(TAG,"上传成功");

                // 删除之前存储的Trace 信息
                CrashSaver.remove();
                Logger.d(TAG,"remove trace info finish");
            }
        });
    }

    @Override
    public void uncaughtException(@NonNull Thread t, @NonNull Throwable e) {

        // Custom handling runs first so the trace is saved before the previous handler ends the
        // process.
        handleException(t,e);

        if(systemExceptionHandler != null){
            // 完成自定义处理流程后将异常信息传给系统处理器处理
            systemExceptionHandler.uncaughtException(t,e);
        }else{
            // 如果没有自定义的系统异常处理器则进行常规的异常关闭处理
            android.os.Process.killProcess(android.os.Process.myPid());
            // Exit status 10 ends the JVM in case killProcess returns.
            System.exit(10);
        }

    }
}
