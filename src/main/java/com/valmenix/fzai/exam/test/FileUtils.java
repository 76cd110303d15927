package com.valmenix.fzai.exam.test;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;

public class FileUtils {

    /**
     * Deletes a file; a null path or a missing file gives false.
     */
    public static boolean deleteFile(String path) {
        if (path == null) {
            return false;
        }
        File file = new File(path);
        return file.isFile() && file.delete();
    }

    /**
     * Writes the bitmap as JPEG to the file; false when it cannot be written.
     */
    public static boolean saveBitmap(Bitmap bitmap, File file) {
        if (bitmap == null) {
            return false;
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            return bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Saves the bitmap as the user's face snapshot in the app's pictures folder and returns its
     * path, or null when it cannot be saved.
     */
    public static String saveBitmap(Context context, Bitmap bitmap, String uid) {
        File dir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        if (dir == null) {
            dir = context.getFilesDir();
        }
        dir.mkdirs();
        File file = new File(dir, "face_" + uid + ".jpg");
        return saveBitmap(bitmap, file) ? file.getAbsolutePath() : null;
    }
}
