/*
 * Drives MainActivity's Home screen from start to finish: Analyze puts the analyze panel into
 * layout_content and enables Clean, Clean deletes what the stored delete rules select, and the
 * usage views show RAM and storage figures. The clean tests write their rules through
 * PreferenceHelper before the activity starts and tap Analyze then Clean through analyzeAndClean.
 * They then advance the main looper two seconds and wait for background work before asserting,
 * because the deletion has not happened when the click returns.
 */
package com.android.cleaner.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.os.Looper;
import android.provider.CallLog;
import android.view.View;
import android.view.ViewGroup;

import com.android.cleaner.CallLogProvider;
import com.android.cleaner.PhoneTest;
import com.android.cleaner.activity.MainActivity;
import com.monstudio.cleaner.R;

import java.io.File;
import java.time.Duration;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import storage.prefs.helper.PreferenceHelper;

public class HomeTest extends PhoneTest {

    @Test
    public void analyzeShowsThePanelAndEnablesClean() {
        MainActivity main = startMain();
        View clean = main.findViewById(R.id.btnClean);
        // Clean starts disabled, and the assertion at the end checks that a finished analysis
        // turns it on.
        assertFalse(clean.isEnabled());

        main.findViewById(R.id.btnAnalyze).performClick();
        settle(main);
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.layout_content) instanceof AnalyzeHomeFragment);
        assertTrue(clean.isEnabled());
    }

    @Test
    public void cleanDeletesTheCallLogAndTheFilesWhoseRulesAreSet() throws Exception {
        // Registers one incoming call. The test reads the returned list again after the clean to
        // see whether that row was deleted.
        List<Object[]> calls = CallLogProvider.register(CallLog.Calls.INCOMING_TYPE);
        File apk = file("old.apk", 1000);
        File binned = file(".recyclebin/photo.jpg", 1000);
        // No rule covers Download in this test, so this file must survive the clean as the control
        // case.
        File download = file("Download/song.mp3", 1000);
        // An empty folder directly under storage. The deleteEmptyfolder rule removes it, while
        // storage itself must remain, as checked below.
        File empty = new File(storage, "Empty");
        empty.mkdir();
        PreferenceHelper.with(app).writeBoolean("deleteCalllog", true);
        PreferenceHelper.with(app).writeBoolean("deleteAPK", true);
        PreferenceHelper.with(app).writeBoolean("deleteRecyclebin", true);
        PreferenceHelper.with(app).writeBoolean("deleteEmptyfolder", true);

        MainActivity main = startMain();
        analyzeAndClean(main);
        // The clean has not finished when the click returns, so the APK is still on disk until the
        // looper is advanced and background work drains.
        assertTrue(apk.exists());
        // Two seconds of main-looper time lets the clean's delayed steps run before
        // finishBackgroundWork waits for the rest.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        finishBackgroundWork();

        assertTrue(calls.isEmpty());
        assertFalse(apk.exists());
        assertFalse(binned.exists());
        assertTrue(download.exists());
        assertFalse(empty.exists());
        assertTrue(storage.exists());
        // Once everything is cleaned, Home shows layout_nothing and hides the analyze content.
        assertEquals(View.VISIBLE, main.findViewById(R.id.layout_nothing).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.layout_content).getVisibility());
    }

    @Test
    public void cleanKeepsTheCallLogWithoutWriteAccessAndStopsWithItsScreen() throws Exception {
        List<Object[]> calls = CallLogProvider.register(CallLog.Calls.INCOMING_TYPE);
        // With WRITE_CALL_LOG denied, the deleteCalllog rule has no effect, so the single
        // registered call stays.
        shadowOf(app).denyPermissions(Manifest.permission.WRITE_CALL_LOG);
        PreferenceHelper.with(app).writeBoolean("deleteCalllog", true);
        MainActivity main = startMain();
        analyzeAndClean(main);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        finishBackgroundWork();
        assertEquals(1, calls.size());
        assertEquals(View.VISIBLE, main.findViewById(R.id.layout_nothing).getVisibility());

        // A second, fresh MainActivity starts a clean and is torn down at once. The idle and wait
        // that follow must complete without failing after its screen is destroyed.
        ActivityController<MainActivity> rotated = Robolectric.buildActivity(MainActivity.class).setup();
        analyzeAndClean(rotated.get());
        rotated.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        finishBackgroundWork();
    }

    /** Taps Analyze, lets the panel show, then taps Clean. */
    private static void analyzeAndClean(MainActivity main) {
        main.findViewById(R.id.btnAnalyze).performClick();
        settle(main);
        main.findViewById(R.id.btnClean).performClick();
    }

    @Test
    public void usageViewsShowRamAndStorage() {
        MainActivity main = startMain();
        // The first child of home_data holds the two usage rows: RAM at index 0 and storage at
        // index 1.
        ViewGroup usage = (ViewGroup) ((ViewGroup) main.findViewById(R.id.home_data)).getChildAt(0);
        View ram = usage.getChildAt(0);
        View storageUsage = usage.getChildAt(1);

        assertEquals("RAM", text(ram, R.id.tvTitle));
        // Used and total are whole megabytes. RAM's 3072 of 4096 MB agrees with the 3072 used and
        // 1024 available that SystemInfoTest reads.
        assertEquals("3072 MB", text(ram, R.id.tvUsed));
        assertEquals("4096 MB", text(ram, R.id.tvAll));
        assertEquals("Storage", text(storageUsage, R.id.tvTitle));
        assertEquals("12288 MB", text(storageUsage, R.id.tvUsed));
        assertEquals("16384 MB", text(storageUsage, R.id.tvAll));
    }
}
