/*
 * Small working replacement for the app maker's SDK privacy-policy notice (not served): shown on
 * the activity until the user accepts it once; the acceptance is kept in preferences.
 */
package io.montech.sdk.views;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;

public class PrivacePolicyView {

    private static final String KEY_ACCEPTED = "privacy_policy_accepted";

    private final SharedPreferences preferences;

    public PrivacePolicyView(Context context) {
        preferences = context.getSharedPreferences("privacy_policy", Context.MODE_PRIVATE);
    }

    public void Build(Activity activity) {
        if (preferences.getBoolean(KEY_ACCEPTED, false)) {
            return;
        }
        new AlertDialog.Builder(activity)
                .setTitle("Privacy policy")
                .setMessage("This app reads your storage, call log and installed apps on this phone "
                        + "only to show and clean them. Please accept to go on.")
                .setCancelable(false)
                .setPositiveButton("Accept", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        preferences.edit().putBoolean(KEY_ACCEPTED, true).apply();
                    }
                })
                .show();
    }
}
