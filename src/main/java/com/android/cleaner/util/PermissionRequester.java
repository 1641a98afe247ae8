/*
 * Asks for one of four permissions on behalf of a host activity: write storage, read storage, read
 * call log and write call log. Every method follows the same steps. If the permission is already
 * held, the callback runs synchronously. If the system reports that a rationale should be shown,
 * an indefinite Snackbar on the given view asks first, and its yes action sends the request.
 * Otherwise the request is sent directly. Each permission uses its own request code (0, 1, 3, 2),
 * so the activity's onRequestPermissionsResult can tell the answers apart. A preference flag is
 * written only on the Snackbar path.
 */
package com.android.cleaner.util;

import static android.Manifest.permission.READ_CALL_LOG;
import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.design.widget.Snackbar;
import android.support.v4.app.ActivityCompat;
import android.view.View;

import storage.prefs.helper.PreferenceHelper;
import com.android.cleaner.callback.PermissionCallback;
import com.monstudio.cleaner.R;

public class PermissionRequester {

  /**
   * Used for every permission check, request and preference write; the system delivers request
   * results to this activity.
   */
  private Activity activity;

  public PermissionRequester(Activity activity) {
    this.activity = activity;
  }

  /**
   * If the permission is already held, onGrant runs at once. The request paths call onGrant only
   * if the permission is held by then; the system dialog answers later, so a later call reports
   * the grant.
   */
  public void requestWriteStoragePermissions(View view, final PermissionCallback permissionCallback) {
    if (ActivityCompat.checkSelfPermission(activity, WRITE_EXTERNAL_STORAGE)
        != PackageManager.PERMISSION_GRANTED) {

      // True after the user has denied the permission once without asking not to be prompted
      // again, so the Snackbar explains the request before it is sent.
      if (ActivityCompat.shouldShowRequestPermissionRationale(activity, WRITE_EXTERNAL_STORAGE)) {
        // LENGTH_INDEFINITE keeps the prompt on screen until the user acts or it is dismissed, so
        // no request is sent unless yes is pressed.
        Snackbar.make(view, R.string.request_write_storage, Snackbar.LENGTH_INDEFINITE)
                .setAction(android.R.string.yes, new View.OnClickListener() {
                  @Override
                  public void onClick(View v) {
                    ActivityCompat.requestPermissions(activity,
                        new String[]{WRITE_EXTERNAL_STORAGE},
                        0);
                    // The flag is written and the grant reported only for a held permission.
                    if (ActivityCompat.checkSelfPermission(activity, WRITE_EXTERNAL_STORAGE)
                        == PackageManager.PERMISSION_GRANTED) {
                      PreferenceHelper.with(activity).writeBoolean("can_write_storage", true);
                      permissionCallback.onGrant(WRITE_EXTERNAL_STORAGE);
                    }
                  }
                }).show();
      } else {
        // Direct request with code 0; the callback is not called here, and the answer reaches only
        // the activity.
        ActivityCompat.requestPermissions(activity,
                new String[]{WRITE_EXTERNAL_STORAGE},
                0);
      }
    } else {
      // Already granted: the callback runs before this method returns, and no preference flag is
      // written on this path.
      permissionCallback.onGrant(WRITE_EXTERNAL_STORAGE);
    }
  }

  /**
   * Same steps as the write-storage request, using request code 1 and the "can_read_storage" flag
   * on the Snackbar path.
   */
  public void requestReadStoragePermissions(View view, final PermissionCallback permissionCallback) {
    if (ActivityCompat.checkSelfPermission(activity, READ_EXTERNAL_STORAGE)
        != PackageManager.PERMISSION_GRANTED) {

      if (ActivityCompat.shouldShowRequestPermissionRationale(activity, READ_EXTERNAL_STORAGE)) {
        Snackbar.make(view, R.string.request_read_storage, Snackbar.LENGTH_INDEFINITE)
                .setAction(android.R.string.yes, new View.OnClickListener() {
                  @Override
                  public void onClick(View v) {
                    ActivityCompat.requestPermissions(activity,
                        new String[]{READ_EXTERNAL_STORAGE},
                        1);
                    if (ActivityCompat.checkSelfPermission(activity, READ_EXTERNAL_STORAGE)
                        == PackageManager.PERMISSION_GRANTED) {
                      PreferenceHelper.with(activity).writeBoolean("can_read_storage", true);

                      permissionCallback.onGrant(READ_EXTERNAL_STORAGE);
                    }
                  }
                }).show();
      } else {
        // Direct request with code 1; the result reaches only the activity's
        // onRequestPermissionsResult.
        ActivityCompat.requestPermissions(activity,
                new String[]{READ_EXTERNAL_STORAGE},
                1);
      }
    } else {
      // Already granted: the callback runs synchronously with no preference write.
      permissionCallback.onGrant(READ_EXTERNAL_STORAGE);
    }
  }

  /**
   * Same steps for the call log read permission, using request code 3 and the "can_read_calllog"
   * flag.
   */
  public void requestReadCallLog(View view, final PermissionCallback permissionCallback) {
    if (ActivityCompat.checkSelfPermission(activity, READ_CALL_LOG)
        != PackageManager.PERMISSION_GRANTED) {

      if (ActivityCompat.shouldShowRequestPermissionRationale(activity, READ_CALL_LOG)) {
        Snackbar.make(view, R.string.request_read_call_log, Snackbar.LENGTH_INDEFINITE)
                .setAction(android.R.string.yes, new View.OnClickListener() {
                  @Override
                  public void onClick(View v) {
                    ActivityCompat.requestPermissions(activity,
                        new String[]{READ_CALL_LOG},
                            3);
                    // Same check as the storage paths: the flag and the callback depend on the
                    // permission being held when this line runs.
                    if (ActivityCompat.checkSelfPermission(activity, READ_CALL_LOG)
                        == PackageManager.PERMISSION_GRANTED) {
                      PreferenceHelper.with(activity).writeBoolean("can_read_calllog", true);
                      permissionCallback.onGrant(READ_CALL_LOG);
                    }
                  }
                }).show();
      } else {
        // Direct request with code 3; the callback is left to the activity's result handling.
        ActivityCompat.requestPermissions(activity,
                new String[]{READ_CALL_LOG},
                    3);
      }
    } else {
      permissionCallback.onGrant(READ_CALL_LOG);
    }
  }

  /**
   * Same steps for the call log write permission, using request code 2 and the "can_write_callLog"
   * flag, whose key keeps its mixed case.
   */
  public void requestWriteCallLog(View view, final PermissionCallback permissionCallback) {
    if (ActivityCompat.checkSelfPermission(activity, Manifest.permission.WRITE_CALL_LOG)
        != PackageManager.PERMISSION_GRANTED) {

      if (ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.WRITE_CALL_LOG)) {
        Snackbar.make(view, R.string.request_write_call_log, Snackbar.LENGTH_INDEFINITE)
                .setAction(android.R.string.yes, new View.OnClickListener() {
                  @Override
                  public void onClick(View v) {
                    ActivityCompat.requestPermissions(activity,
                        new String[]{Manifest.permission.WRITE_CALL_LOG},
                            2);
                    // The preference is written and the grant reported only if the permission is
                    // already held at this point.
                    if (ActivityCompat.checkSelfPermission(activity, Manifest.permission.WRITE_CALL_LOG)
                        == PackageManager.PERMISSION_GRANTED) {
                      PreferenceHelper.with(activity).writeBoolean("can_write_callLog", true);
                      permissionCallback.onGrant(Manifest.permission.WRITE_CALL_LOG);
                    }
                  }
                }).show();
      } else {
        // Direct request with code 2; no callback or preference write on this path.
        ActivityCompat.requestPermissions(activity,
                new String[]{Manifest.permission.WRITE_CALL_LOG},
                    2);
      }
    } else {
      // Already granted: the callback runs at once with the WRITE_CALL_LOG name.
      permissionCallback.onGrant(Manifest.permission.WRITE_CALL_LOG);
    }
  }
}
