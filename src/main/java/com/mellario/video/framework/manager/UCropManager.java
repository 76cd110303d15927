/*
 * Wraps two activity launches whose results come back to the caller's onActivityResult under the
 * given request code. One is the system camera writing into a file the caller names. The other is
 * a UCrop crop writing into a new file in the app's external pictures directory. Each returns
 * where its result will be, so the caller must keep that value until the result arrives.
 */
package com.mellario.video.framework.manager;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;

import com.yalantis.ucrop.UCrop;

import java.io.File;

/**
 * 拍照与裁剪
 */
public class UCropManager {

    private static final UCropManager INSTANCE = new UCropManager();

    public static UCropManager getInstance() {
        return INSTANCE;
    }

    /**
     * 打开相机，照片写到 outputPath；返回交给相机的 Uri（Android 7+ 为 FileProvider 的 content Uri）
     */
    public Uri startCapturePic(Activity activity, String outputPath, int requestCode) {
        File file = new File(outputPath);
        Uri uri = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
                ? FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileProvider", file)
                : Uri.fromFile(file);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                .putExtra(MediaStore.EXTRA_OUTPUT, uri)
                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        activity.startActivityForResult(intent, requestCode);
        return uri;
    }

    /**
     * 按比例裁剪 source；结果写到返回的路径（UCrop.getOutput 给出同一文件的 file Uri）
     */
    public String startUCrop(Activity activity, Uri source, int requestCode, float aspectX, float aspectY) {
        // The timestamp gives each crop its own file name.
        File dest = new File(activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES), "crop_" + System.currentTimeMillis() + ".jpg");
        UCrop.of(source, Uri.fromFile(dest)).withAspectRatio(aspectX, aspectY).start(activity, requestCode);
        return dest.getAbsolutePath();
    }
}
