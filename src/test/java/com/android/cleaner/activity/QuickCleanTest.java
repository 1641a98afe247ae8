/*
 * Tests that QuickCleanActivity, once set up, kills other apps' background processes and finishes.
 */
package com.android.cleaner.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.Context;

import com.android.cleaner.PhoneTest;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.Robolectric;

public class QuickCleanTest extends PhoneTest {

    @Test
    public void killsOtherAppsBackgroundProcessesAndFinishes() {
        ActivityManager activityManager = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
        // Two running processes: another app's and this app's own.
        shadowOf(activityManager).setProcesses(Arrays.asList(
                new ActivityManager.RunningAppProcessInfo("com.other.app", 1234, new String[]{"com.other.app"}),
                new ActivityManager.RunningAppProcessInfo(app.getPackageName(), 1, new String[]{app.getPackageName()})));

        QuickCleanActivity quickClean = Robolectric.buildActivity(QuickCleanActivity.class).setup().get();
        // The shadow keeps the last package passed to killBackgroundProcesses, so com.other.app
        // here means this app's own package was not the last one killed.
        assertEquals("com.other.app", shadowOf(activityManager).getBackgroundPackage());
        assertTrue(quickClean.isFinishing());
    }
}
