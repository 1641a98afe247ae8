/*
 * Checks the drawer's storage analysis. Files under storage are counted per category by extension
 * and shown as a size in MB with two decimals followed by a file count. A category row opens
 * DetailFileActivity with that category's files handed over through FileListHandover. The screen
 * gets two seconds of main-looper time and a wait for background work before it is read, and a
 * second run with external storage unmounted must leave no dialog showing.
 */
package com.android.cleaner.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;

import com.android.cleaner.PhoneTest;
import com.android.cleaner.activity.DetailFileActivity;
import com.android.cleaner.activity.MainActivity;
import com.android.cleaner.util.FileListHandover;
import com.monstudio.cleaner.R;

import java.io.File;
import java.time.Duration;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

/** The drawer's storage analysis: analyzeStorageView files each file under one category. */
public class StorageAnalysisTest extends PhoneTest {

    @Test
    public void filesAreCountedPerCategoryAndACategoryOpensItsFiles() throws Exception {
        // The upper-case MP4 extension still counts as video, so the extension match ignores case.
        file("Movies/clip.MP4", 2 * MB);
        file("Music/song.mp3", MB);
        file("Music/voice.m4a", MB);
        file("DCIM/photo.jpg", 524288);
        file("Documents/report.pdf", 1024);
        File archive = file("Download/backup.zip", 3 * MB);
        file("Download/app.apk", MB);
        file("notes", 1024);

        MainActivity main = startMain();
        pick(main, R.id.nav_analyzestorage);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        finishBackgroundWork();
        View screen = main.findViewById(R.id.content);

        assertEquals("2.00MB, 1 files", text(screen, R.id.tvSizeVideo));
        // Audio takes mp3 and m4a together: 1 MB plus 1 MB in 2 files.
        assertEquals("2.00MB, 2 files", text(screen, R.id.tvSizeAudio));
        assertEquals("0.50MB, 1 files", text(screen, R.id.tvSizeImages));
        // 1024 bytes is about 0.001 MB, shown as 0.00MB.
        assertEquals("0.00MB, 1 files", text(screen, R.id.tvSizeDocument));
        assertEquals("3.00MB, 1 files", text(screen, R.id.tvSizeArchive));
        assertEquals("1.00MB, 1 files", text(screen, R.id.tvSizeApk));
        // notes has no extension, so it falls under Other.
        assertEquals("0.00MB, 1 files", text(screen, R.id.tvSizeOther));

        main.findViewById(R.id.layout_archire).performClick();
        Intent detail = shadowOf(main).getNextStartedActivity();
        assertEquals(DetailFileActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("archive", detail.getStringExtra("type"));
        assertTrue(FileListHandover.load(detail.getStringExtra("array")).contains("backup.zip"));
        // Each handed-over entry carries its size in bytes as a JSON string, here the archive's
        // 3145728.
        assertTrue(FileListHandover.load(detail.getStringExtra("array")).contains("\"size\":\"" + archive.length() + "\""));

        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
        pick(main, R.id.nav_analyzestorage);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        finishBackgroundWork();
        // A dialog was shown during an analysis, since getLatestDialog is not null. It must be
        // dismissed even when storage is unmounted.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }
}
