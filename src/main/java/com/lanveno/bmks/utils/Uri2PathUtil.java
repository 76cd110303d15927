/*
 * Tries three routes in order. First, a file Uri's own path. Second, a content query's DATA
 * column, if it names a file that exists. Otherwise, a byte copy into the cache folder, returning
 * null if that copy fails.
 */
package com.lanveno.bmks.utils;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * A file path for a file or content Uri; content without a file path is copied to the cache.
 */
public class Uri2PathUtil {
    public static String getRealPathFromUri(Context context, Uri uri) {
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        try (Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.DATA}, null, null, null)) {
            // A DATA value whose file is missing falls through to the copy instead of returning a
            // path that cannot be opened.
            if (cursor != null && cursor.moveToFirst() && cursor.getString(0) != null && new File(cursor.getString(0)).exists()) {
                return cursor.getString(0);
            }
        } catch (RuntimeException ignored) {
            // no DATA column: copy below
        }
        // The copy is named after the current time and always ends in .png, whatever the content
        // is. It stays in the cache folder after returning.
        File copy = new File(context.getCacheDir(), System.currentTimeMillis() + ".png");
        try (InputStream in = context.getContentResolver().openInputStream(uri); OutputStream out = new FileOutputStream(copy)) {
            byte[] buffer = new byte[8192];
            // If openInputStream returned null, this read throws; the catch below turns that into
            // a null result.
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            return copy.getAbsolutePath();
        } catch (Exception e) {
            return null;
        }
    }
}
