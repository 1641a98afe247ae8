/*
 * Plain stand-in for the app maker's notification box (a real notification blocker is a system
 * service and is not rebuilt): Build() lists the notifications that the app can read, or a line
 * saying there are none.
 */
package io.mon;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.service.notification.StatusBarNotification;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

public class NotificationBox extends LinearLayout {

    public NotificationBox(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void Build() {
        removeAllViews();
        NotificationManager notificationManager = (NotificationManager) getContext().getSystemService(Context.NOTIFICATION_SERVICE);
        for (StatusBarNotification notification : notificationManager.getActiveNotifications()) {
            CharSequence title = notification.getNotification().extras.getCharSequence(Notification.EXTRA_TITLE);
            CharSequence text = notification.getNotification().extras.getCharSequence(Notification.EXTRA_TEXT);
            addLine(notification.getPackageName() + ": " + title + (text == null ? "" : " - " + text));
        }
        if (getChildCount() == 0) {
            addLine("No notifications");
        }
    }

    private void addLine(String text) {
        TextView line = new TextView(getContext());
        line.setText(text);
        addView(line);
    }
}
