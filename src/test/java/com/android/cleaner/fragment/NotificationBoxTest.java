/*
 * Posts one notification from the app on a default-importance channel, opens the notification
 * screen from the drawer and checks that NotificationBox lists it as a single line.
 */
package com.android.cleaner.fragment;

import static org.junit.Assert.assertEquals;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.widget.TextView;

import com.android.cleaner.PhoneTest;
import com.android.cleaner.activity.MainActivity;
import com.monstudio.cleaner.R;

import io.mon.NotificationBox;

import org.junit.Test;

public class NotificationBoxTest extends PhoneTest {

    @Test
    public void listsANotificationThatTheAppPosted() {
        NotificationManager notifications = app.getSystemService(NotificationManager.class);
        // The channel must exist before notify, because from API 26 on a notification posted to a
        // channel that does not exist is not shown.
        notifications.createNotificationChannel(new NotificationChannel("clean", "Clean", NotificationManager.IMPORTANCE_DEFAULT));
        notifications.notify(1, new Notification.Builder(app, "clean").setSmallIcon(R.drawable.ic_app)
                .setContentTitle("Junk found").setContentText("120 MB to clean").build());

        MainActivity main = startMain();
        pick(main, R.id.nav_notication);
        NotificationBox box = main.findViewById(R.id.notificationBox);
        assertEquals(1, box.getChildCount());
        // The expected line is the package name, a colon, the title, then a dash and the content
        // text.
        assertEquals("com.monstudio.cleaner: Junk found - 120 MB to clean", ((TextView) box.getChildAt(0)).getText().toString());
    }
}
