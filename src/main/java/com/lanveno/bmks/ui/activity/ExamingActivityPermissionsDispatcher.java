/*
 * Wraps goRecord and startCheckAuth in a camera and microphone permission check. Each entry point
 * calls its method at once when both permissions are held, and otherwise requests them under its
 * own code. onRequestPermissionsResult then calls the matching method only when the grants verify,
 * and ignores other codes.
 */
package com.lanveno.bmks.ui.activity;

import androidx.core.app.ActivityCompat;

import permissions.dispatcher.PermissionUtils;

final class ExamingActivityPermissionsDispatcher {
  /**
   * Codes 0 and 1 match the two cases in onRequestPermissionsResult.
   */
  private static final int REQUEST_GORECORD = 0;

  private static final int REQUEST_STARTCHECKAUTH = 1;

  private static final String[] PERMISSION_GORECORD = new String[] {
      "android.permission.CAMERA",
      "android.permission.RECORD_AUDIO" };

  private static final String[] PERMISSION_STARTCHECKAUTH = new String[] {
      "android.permission.CAMERA",
      "android.permission.RECORD_AUDIO" };

  private ExamingActivityPermissionsDispatcher() {
  }

  static void goRecordWithPermissionCheck(ExamingActivity target) {
    if (PermissionUtils.hasSelfPermissions(target, PERMISSION_GORECORD)) {
      target.goRecord();
    } else {
      ActivityCompat.requestPermissions(target, PERMISSION_GORECORD, REQUEST_GORECORD);
    }
  }

  static void startCheckAuthWithPermissionCheck(ExamingActivity target) {
    if (PermissionUtils.hasSelfPermissions(target, PERMISSION_STARTCHECKAUTH)) {
      target.startCheckAuth();
    } else {
      ActivityCompat.requestPermissions(target, PERMISSION_STARTCHECKAUTH, REQUEST_STARTCHECKAUTH);
    }
  }

  /**
   * A denied request does nothing, so the user must trigger the action again.
   */
  static void onRequestPermissionsResult(ExamingActivity target, int requestCode,
      int[] grantResults) {
    switch (requestCode) {
      case REQUEST_GORECORD:
        if (PermissionUtils.verifyPermissions(grantResults)) {
          target.goRecord();
        }
        break;
      case REQUEST_STARTCHECKAUTH:
        if (PermissionUtils.verifyPermissions(grantResults)) {
          target.startCheckAuth();
        }
        break;
      default:
        break;
    }
  }
}
