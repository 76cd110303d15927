/*
 * Shows short toasts from any thread, posting to the main looper when called off it. Only an
 * application context backs the toast, so a closed activity is never used.
 */
package com.mellario.video.framework.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.Toast;

/**
 * Toast：可在任意线程调用；context 为 null（如页面已关闭）时用全局 Context
 */
public class ToastUtil {

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public static void showTextToast(Context context, String text) {
        show(context, text, false);
    }

    public static void showTextToastById(Context context, int resId) {
        // The string is resolved on the calling thread, before any hand-off to the main thread.
        show(context, appContext(context).getString(resId), false);
    }

    public static void showTextToastCenter(Context context, String text) {
        show(context, text, true);
    }

    private static Context appContext(Context context) {
        return context != null ? context.getApplicationContext() : ContextUtils.getContext();
    }

    private static void show(Context context, final String text, final boolean center) {
        final Context appContext = appContext(context);
        Runnable show = () -> {
            Toast toast = Toast.makeText(appContext, text, Toast.LENGTH_SHORT);
            if (center) {
                toast.setGravity(Gravity.CENTER, 0, 0);
            }
            toast.show();
        };
        // On the main thread the toast shows at once. Elsewhere it is posted and appears after the
        // main thread's current work.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            show.run();
        } else {
            MAIN.post(show);
        }
    }
}
