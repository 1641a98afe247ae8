/*
 * Checks the analyze panel that Home's Analyze opens: its first view counts the call log by type,
 * and its second sorts files under storage into junk figures. Each test fills the call log or
 * storage first; analyze() then starts MainActivity, taps Analyze and waits for background work,
 * so the figures are final when read. Checkbox taps write delete rules through PreferenceHelper,
 * and rows of the junk view start list screens whose file lists travel as FileListHandover keys.
 */
package com.android.cleaner.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.provider.CallLog;
import android.view.View;
import android.view.ViewGroup;

import com.android.cleaner.CallLogProvider;
import com.android.cleaner.PhoneTest;
import com.android.cleaner.activity.ApkFileCleanActivity;
import com.android.cleaner.activity.MainActivity;
import com.android.cleaner.util.FileListHandover;
import com.monstudio.cleaner.R;

import java.io.File;

import org.junit.Test;
import org.robolectric.Robolectric;

import storage.prefs.helper.PreferenceHelper;

/** The analyze panel that Home's Analyze shows: getCallLogView, then getApkFileView. */
public class AnalyzePanelTest extends PhoneTest {

    /**
     * Kept so that a test can reach the activity that analyze() started, for example to read the
     * next started intent.
     */
    private MainActivity main;

    /** Taps Analyze and gives the panel's view at the index: 0 the call log, 1 the junk files. */
    private View analyze(int index) throws InterruptedException {
        main = startMain();
        main.findViewById(R.id.btnAnalyze).performClick();
        settle(main);
        // Analysis runs in the background, and without this wait the counts could be read before
        // they are set.
        finishBackgroundWork();
        ViewGroup scroll = (ViewGroup) main.getSupportFragmentManager().findFragmentById(R.id.layout_content).getView();
        // The fragment's view is a scroll container whose single child holds the panel's views in
        // order.
        return ((ViewGroup) scroll.getChildAt(0)).getChildAt(index);
    }

    private boolean rule(String key) {
        return PreferenceHelper.with(app).readBoolean(key);
    }

    @Test
    public void callLogIsCountedByTypeAndKeepsItsRule() throws Exception {
        CallLogProvider.register(CallLog.Calls.OUTGOING_TYPE, CallLog.Calls.OUTGOING_TYPE,
                CallLog.Calls.INCOMING_TYPE, CallLog.Calls.MISSED_TYPE, CallLog.Calls.REJECTED_TYPE);
        View panel = analyze(0);

        // Five calls in all: two outgoing, one incoming and one missed are shown by type, and the
        // rejected call appears only in the total among the rows checked.
        assertEquals("5 Calls", text(panel, R.id.tvCount));
        assertEquals("2 Calls", text(panel, R.id.tvCountOutgoing));
        assertEquals("1 Calls", text(panel, R.id.tvCountIngoing));
        assertEquals("1 Calls", text(panel, R.id.tvCountMissing));
        // hascallog records that calls were found, and it stays false on a phone with none, as the
        // next test checks.
        assertTrue(rule("hascallog"));

        // Ticking the call-log checkbox turns on the deleteCalllog rule that Clean reads.
        panel.findViewById(R.id.checkbox).performClick();
        assertTrue(rule("deleteCalllog"));
    }

    @Test
    public void aPhoneWithNoJunkAndNoCallsHasNothingToClean() throws Exception {
        View panel = analyze(1);
        assertFalse(rule("hascallog"));
        // With nothing found, the junk view hides layout_info, shows layout_nothing and leaves
        // isclean false.
        assertEquals(View.GONE, panel.findViewById(R.id.layout_info).getVisibility());
        assertEquals(View.VISIBLE, panel.findViewById(R.id.layout_nothing).getVisibility());
        assertFalse(rule("isclean"));
    }

    @Test
    public void junkIsSortedIntoItsFiguresAndEachRowOpensItsList() throws Exception {
        // 1572864 bytes is 1.5 × 1048576, shown as 1.50 MB.
        File apk = file("a.apk", 1572864);
        file("big.zip", 101 * MB);
        file(".recyclebin/r.jpg", 524288);
        file("Download/d.bin", MB);
        file("Android/data/com.x/cache/c.tmp", 2 * MB);
        new File(storage, "Old").mkdir();
        new File(storage, "Empty/inner").mkdirs();
        View panel = analyze(1);

        assertEquals("1 file, 1.50 MB to clean", text(panel, R.id.tvCountApk));
        assertEquals("1 file, 101.00 MB to clean", text(panel, R.id.tvLargefile));
        assertEquals("1 files, 0.50 MB to clean", text(panel, R.id.tvCountRecyclebin));
        assertEquals("1 files, 1.00 MB to clean", text(panel, R.id.tvCountDownload));
        // 2 files and 1.50 MB here are the recycle bin's 0.5 MB plus Download's 1 MB.
        assertEquals("2 files, 1.50 MB to clean", text(panel, R.id.tvCountFile));
        assertEquals("2.00 MB to clean", text(panel, R.id.tvCacheSize));
        assertEquals("2 folders", text(panel, R.id.tvCountEmptyFolder));
        assertEquals("3 items, 1.50 MB to clean", text(panel, R.id.tvCount));
        // isclean turns true once anything cleanable has been found.
        assertTrue(rule("isclean"));

        // Each junk checkbox writes its own rule, and rules left untouched, such as
        // deleteDownload, stay false.
        panel.findViewById(R.id.cbAPKFile).performClick();
        panel.findViewById(R.id.cbCache).performClick();
        assertTrue(rule("deleteAPK"));
        assertTrue(rule("deleteCache"));
        assertFalse(rule("deleteDownload"));

        panel.findViewById(R.id.layout_apkfile).performClick();
        Intent list = shadowOf(main).getNextStartedActivity();
        assertEquals(ApkFileCleanActivity.class.getName(), list.getComponent().getClassName());
        // The handed-over list is JSON with escaped slashes, so the path is compared with each /
        // written as \/.
        assertTrue(FileListHandover.load(list.getStringExtra("apkfile")).contains(apk.getAbsolutePath().replace("/", "\\/")));
        // Starting the list screen from that intent shows that it loads the handed-over list and
        // titles itself APK files.
        View apkList = Robolectric.buildActivity(ApkFileCleanActivity.class, list).setup().get().findViewById(R.id.activity_apk_file_clean);
        assertEquals("APK files", text(apkList, R.id.tvTitle));

        panel.findViewById(R.id.layout_download).performClick();
        list = shadowOf(main).getNextStartedActivity();
        // The Download row uses the same apkfile key for its list, and the type extra tells which
        // list it is.
        assertEquals("Download", list.getStringExtra("type"));
        assertTrue(FileListHandover.load(list.getStringExtra("apkfile")).contains("d.bin"));
    }
}
