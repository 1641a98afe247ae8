/*
 * Small working replacement for the app maker's SDK feedback dialog (not served): Send hands the
 * typed text to an e-mail app; an empty text is not sent.
 */
package io.montech.sdk.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.widget.EditText;

public class FeedbackDialog {

    private final Activity activity;

    public FeedbackDialog(Activity activity) {
        this.activity = activity;
    }

    public void show() {
        final EditText feedbackText = new EditText(activity);
        feedbackText.setHint("Your feedback");
        new AlertDialog.Builder(activity)
                .setTitle("Feedback")
                .setView(feedbackText)
                .setPositiveButton("Send", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String text = feedbackText.getText().toString().trim();
                        if (text.isEmpty()) {
                            return;
                        }
                        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"));
                        intent.putExtra(Intent.EXTRA_SUBJECT, "Feedback");
                        intent.putExtra(Intent.EXTRA_TEXT, text);
                        activity.startActivity(intent);
                    }
                })
                .setNegativeButton("Cancel", null)
                .show();
    }
}
