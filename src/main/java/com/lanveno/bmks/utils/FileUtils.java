package com.lanveno.bmks.utils;

import android.content.Context;
import android.os.Environment;

import java.io.File;

/**
 * Where captured pictures are saved.
 */
public class FileUtils {
    /** The picture folder, ending with a separator. */
    public static String IMG_SAVE_PATH;

    public static void createInstance(Context context) {
        IMG_SAVE_PATH = dir(context, Environment.DIRECTORY_PICTURES).getAbsolutePath() + File.separator;
    }

    /** The app's folder of this type on external storage, or in its own files when there is none. */
    public static File dir(Context context, String type) {
        File dir = context.getExternalFilesDir(type);
        if (dir == null) {
            dir = new File(context.getFilesDir(), type);
        }
        dir.mkdirs();
        return dir;
    }

    public static void delete(String path) {
        if (path != null) {
            new File(path).delete();
        }
    }
}
