/*
 * Starts the system video recorder with a duration limit and an output file created up front. If a
 * non-empty recording comes back, it reports that file's path to its caller. The video field links
 * onCreate to onActivityResult, and success is judged by the file's size, not by the returned
 * intent.
 */
package com.lanveno.bmks.ui.activity;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;

import com.lanveno.bmks.utils.FileUtils;
import com.lanveno.bmks.utils.ToastUtil;

import java.io.File;

/**
 * Records the answer video (at most "leftTime" seconds) with the system's video capture and
 * answers result code 2 with its "localPath".
 */
public class RecordActivity extends Activity {
    private static final int RECORD_REQUEST_CODE = 20;
    private File video;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The timestamp name gives each recording its own file; FileProvider turns it into a
        // content URI, and the recorder is granted write access to it.
        video = new File(FileUtils.dir(this, Environment.DIRECTORY_MOVIES), System.currentTimeMillis() + ".mp4");
        Intent intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE)
                .putExtra(MediaStore.EXTRA_DURATION_LIMIT, getIntent().getIntExtra("leftTime", 0))
                .putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(this, getPackageName() + ".fileProvider", video))
                .addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        try {
            startActivityForResult(intent, RECORD_REQUEST_CODE);
        } catch (ActivityNotFoundException e) {
            ToastUtil.showToast("没有可用的录像程序");
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both RESULT_OK and a non-empty file are required; otherwise the caller gets
        // RESULT_CANCELED instead of 2. requestCode is not checked, since only one request is ever
        // started here.
        if (resultCode == RESULT_OK && video.length() > 0) {
            setResult(2, new Intent().putExtra("localPath", video.getAbsolutePath()));
        }
        finish();
    }
}
