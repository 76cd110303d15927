/*
 * request checks the four permissions and asks the system only for the missing ones. It keeps the
 * callback until onRequestPermissionsResult, which reports either success or the list of refused
 * permissions. The callback lives in one field, so a second request made before the first is
 * answered replaces it, and only the newer callback hears the result.
 */
package com.mellario.video.framework.base;

import android.Manifest;
import android.content.pm.PackageManager;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * Activity 基类：申请录制所需的运行时权限
 */
public class BaseActivity extends AppCompatActivity {

    /**
     * Matches the system's answer to this class's own request; answers carrying other request
     * codes are passed over.
     */
    private static final int REQUEST_PERMISSIONS = 0x7f01;
    /**
     * Camera and microphone to record, storage for the files, phone state for the device id.
     */
    private static final String[] PERMISSIONS = {Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO,
            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE};
    private OnPermissionsResult mOnPermissionsResult;

    /**
     * Asks for the permissions not granted yet; the result tells which were refused.
     */
    protected void request(OnPermissionsResult onPermissionsResult) {
        List<String> missing = new ArrayList<>();
        for (String permission : PERMISSIONS) {
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        // When everything is already granted, the callback runs at once and no dialog is shown.
        if (missing.isEmpty()) {
            onPermissionsResult.OnSuccess();
            return;
        }
        // Stored before asking, because the answer arrives later through
        // onRequestPermissionsResult.
        mOnPermissionsResult = onPermissionsResult;
        ActivityCompat.requestPermissions(this, missing.toArray(new String[0]), REQUEST_PERMISSIONS);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode != REQUEST_PERMISSIONS || mOnPermissionsResult == null) {
            return;
        }
        List<String> refused = new ArrayList<>();
        // Example: CAMERA and RECORD_AUDIO were missing and the user grants only CAMERA. refused
        // then holds RECORD_AUDIO, and OnFail receives that one-item list.
        for (int i = 0; i < permissions.length; i++) {
            if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                refused.add(permissions[i]);
            }
        }
        if (refused.isEmpty()) {
            mOnPermissionsResult.OnSuccess();
        } else {
            mOnPermissionsResult.OnFail(refused);
        }
    }

    public interface OnPermissionsResult {

        void OnSuccess();

        void OnFail(List<String> noPermissions);
    }
}
