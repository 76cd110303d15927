/*
 * Both loaders check canLoad first and do nothing when it fails. A late answer therefore leaves
 * the ImageView unchanged instead of making Glide throw.
 */
package com.mellario.video.framework.helper;

import android.app.Activity;
import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import java.io.File;

/**
 * 图片加载：远程图片、本地图片或本地视频的首帧
 */
public class GlideHelper {

    public static void loadUrl(Context context, String url, ImageView imageView) {
        if (canLoad(context)) {
            Glide.with(context).load(url).into(imageView);
        }
    }

    public static void loadFile(Context context, File file, ImageView imageView) {
        if (canLoad(context)) {
            Glide.with(context).load(file).into(imageView);
        }
    }

    /**
     * A fragment's activity may already be gone when an answer arrives; Glide refuses such a context.
     */
    private static boolean canLoad(Context context) {
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            return !activity.isFinishing() && !activity.isDestroyed();
        }
        // A null context is skipped. Any other non-Activity context, such as the application, is
        // always loaded into.
        return context != null;
    }
}
