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
        File dir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        if (dir == null) {
            dir = new File(context.getFilesDir(), Environment.DIRECTORY_PICTURES);
        }
        dir.mkdirs();
        IMG_SAVE_PATH = dir.getAbsolutePath() + File.separator;
    }

    public static void delete(String path) {
        if (path != null) {
            new File(path).delete();
        }
    }
}
