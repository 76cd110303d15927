/*
 * Checks under Robolectric that the handler installed by CrashCatcher.init does four things: it
 * writes the trace file before the reporter sees the trace, keeps the file when the reporter
 * answers onFailure, deletes it after onSuccess, and passes the crash on to the handler that was
 * default before init. The prior default handler is restored in finally, so other tests keep their
 * own.
 */
package tech.bralenor.crachcatcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.util.Log;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import tech.bralenor.crachcatcher.save.CrashSaver;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BaseCrashHandlerTest {

    @Test
    public void storesReportsAndRemovesTraceOnlyOnSuccess() {
        Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        List<Throwable> passedOn = new ArrayList<>();
        List<String> reported = new ArrayList<>();
        // A one-element array lets the reporter lambda be switched from failing to succeeding,
        // since a lambda can capture only effectively final locals.
        boolean[] accept = {false};
        // Set before init so the crash handler finds this one as the previous handler; it records
        // each throwable passed on to it.
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> passedOn.add(e));
        try {
            CrashCatcher.getInstance().init(RuntimeEnvironment.getApplication(), (trace, callback) -> {
                assertTrue(CrashSaver.getTraceFile().exists());
                reported.add(trace);
                if (accept[0]) {
                    callback.onSuccess();
                } else {
                    callback.onFailure(503, "down");
                }
            }, new BaseCrashHandler() {
                @Override
                protected String buildTraceInfo(Thread thread, Throwable throwable) {
                    return Log.getStackTraceString(throwable);
                }
            });
            Throwable crash = new IllegalStateException("boom");
            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), crash);
            assertTrue(reported.get(0).contains("IllegalStateException: boom"));
            assertTrue(CrashSaver.getTraceFile().exists());
            assertEquals(List.of(crash), passedOn);

            // For the second crash the reporter succeeds, so the trace file must be gone
            // afterwards.
            accept[0] = true;
            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), crash);
            assertEquals(2, reported.size());
            assertFalse(CrashSaver.getTraceFile().exists());
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(previous);
        }
    }
}
