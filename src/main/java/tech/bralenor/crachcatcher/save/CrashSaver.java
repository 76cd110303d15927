/*
 * Keeps the latest crash trace in a single file under the app's files directory. store overwrites
 * that file, and remove deletes it.
 */
package tech.bralenor.crachcatcher.save;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

import tech.bralenor.crachcatcher.CrashCatcher;
import tech.bralenor.crachcatcher.utils.Logger;

/**
 * 崩溃信息的持久化：保存在应用私有目录的一个文件中，上报成功后删除
 */
public class CrashSaver {

    private static final String TAG = "CrashCatcher.CrashSaver";

    /**
     * CrashCatcher.init must have set the context first; otherwise getContext returns null and
     * this call throws.
     */
    public static File getTraceFile() {
        return new File(CrashCatcher.getInstance().getContext().getFilesDir(), "crash_trace.txt");
    }

    public static void store(String traceInfo) {
        try (FileOutputStream out = new FileOutputStream(getTraceFile())) {
            // Writes the trace as UTF-8 bytes. A null trace throws NullPointerException, which the
            // IOException catch does not take.
            out.write(traceInfo.getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            Logger.d(TAG, "store failed: " + e);
        }
    }

    public static void remove() {
        // The result of delete is ignored, so a missing file is not an error.
        getTraceFile().delete();
    }
}
