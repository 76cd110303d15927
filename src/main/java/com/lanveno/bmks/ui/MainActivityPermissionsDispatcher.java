/*
 * Handles the runtime permission check for MainActivity.initPermision. If storage and camera
 * permissions are both held it calls initPermision at once; otherwise it requests them with code
 * 2, and the activity's result callback routes the answer back here.
 */
package com.lanveno.bmks.ui;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;

import permissions.dispatcher.PermissionUtils;

final class MainActivityPermissionsDispatcher {
  private static final int REQUEST_INITPERMISION = 2;

  private static final String[] PERMISSION_INITPERMISION = new String[]{"android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.CAMERA"};

  private MainActivityPermissionsDispatcher() {
  }

  static void initPermisionWithPermissionCheck(@NonNull MainActivity target) {
    if (PermissionUtils.hasSelfPermissions(target, PERMISSION_INITPERMISION)) {
      target.initPermision();
    } else {
      ActivityCompat.requestPermissions(target, PERMISSION_INITPERMISION, REQUEST_INITPERMISION);
    }
  }

  static void onRequestPermissionsResult(@NonNull MainActivity target, int requestCode,
      @NonNull int[] grantResults) {
    switch (requestCode) {
      case REQUEST_INITPERMISION:
      // initPermision runs only when every requested permission was granted; other request codes
      // are ignored.
      if (PermissionUtils.verifyPermissions(grantResults)) {
        target.initPermision();
      }
      break;
      default:
      break;
    }
  }
}
