/*
 * Checks and requests the camera permission for SignUserPictureActivity, using request code 24.
 * requestPermission opens the camera at once if the permission is held and asks the system
 * otherwise. The activity's permission result must be forwarded to onPermissionResult, which opens
 * the camera, shows the rationale or reports denial.
 */
package com.lanvatia.commlib.signclock.view.activity;

import android.Manifest;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;

import permissions.dispatcher.PermissionUtils;

final class SignUserCameraPermission {

  private static final String[] PERMISSION_CAMERA = {Manifest.permission.CAMERA};

  private static final int REQUEST_CAMERA = 24;

  private SignUserCameraPermission() {
  }

  static void requestPermission(SignUserPictureActivity target) {
    if (PermissionUtils.hasSelfPermissions(target, PERMISSION_CAMERA)) {
      target.openCamera();
    } else {
      ActivityCompat.requestPermissions(target, PERMISSION_CAMERA, REQUEST_CAMERA);
    }
  }

  static void onPermissionResult(SignUserPictureActivity target, int requestCode, @NonNull int[] grantResults) {
    switch (requestCode) {
      case REQUEST_CAMERA:
        // Unlike the granted path, targeting below M with the permission still missing reports
        // denial right away.
        if ((PermissionUtils.getTargetSdkVersion(target) < Build.VERSION_CODES.M)
                && !PermissionUtils.hasSelfPermissions(target, PERMISSION_CAMERA)) {
          target.onCameraPermissionDenied();
          break;
        }

        if (PermissionUtils.verifyPermissions(grantResults)) {
          target.openCamera();
        } else {
          // When the system will no longer show a rationale, showCameraRationale is called. When
          // it still would, onCameraPermissionDenied is called instead.
          if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_CAMERA)) {
            target.showCameraRationale();
          } else {
            target.onCameraPermissionDenied();
          }
        }
        break;
    }
  }

}
