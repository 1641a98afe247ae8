/*
 * Small working replacement for the app maker's SDK rate dialog (not served): Rate opens this
 * app's store page, Later closes the dialog.
 */
package io.montech.sdk.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

public class RateHelper {

    public static void showRateDialog(final Activity activity) {
        new AlertDialog.Builder(activity)
                .setTitle("Rate this app")
                .setMessage("If you like this app, please rate it in the store.")
                .setPositiveButton("Rate", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        activity.startActivity(new Intent(Intent.ACTION_VIEW,
                                Uri.parse("market://details?id=" + activity.getPackageName())));
                    }
                })
                .setNegativeButton("Later", null)
                .show();
    }
}
