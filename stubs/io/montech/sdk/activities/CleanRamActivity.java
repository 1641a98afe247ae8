/*
 * Small working replacement for the app maker's SDK clean-RAM screen (not served): on start it
 * kills the background processes of the other running apps, shows the memory that freed, and
 * finishes.
 */
package io.montech.sdk.activities;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.os.Bundle;
import android.widget.Toast;

public class CleanRamActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityManager activityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        long availableBefore = availableMemory(activityManager);
        for (ActivityManager.RunningAppProcessInfo process : activityManager.getRunningAppProcesses()) {
            for (String packageName : process.pkgList) {
                if (!packageName.equals(getPackageName())) {
                    activityManager.killBackgroundProcesses(packageName);
                }
            }
        }
        long freedMegs = Math.max(0, availableMemory(activityManager) - availableBefore) / 1048576L;
        Toast.makeText(this, "Freed " + freedMegs + " MB", Toast.LENGTH_SHORT).show();
        finish();
    }

    private static long availableMemory(ActivityManager activityManager) {
        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        activityManager.getMemoryInfo(memoryInfo);
        return memoryInfo.availMem;
    }
}
