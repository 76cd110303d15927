/*
 * A reporter sends one trace and answers through the callback, with either an error code and
 * message or success.
 */
package tech.bralenor.crachcatcher.report;

/**
 * 崩溃信息上报
 */
public interface ICrashReporter {

    void report(String traceInfo, ReportCallback callback);

    interface ReportCallback {

        void onFailure(int errorCode, String errorMsg);

        void onSuccess();
    }
}
