/*
 * Tests the APK list screen, which is opened with a file list handed over through
 * FileListHandover. Before each test, two files are made under external storage, a 2048-byte
 * small.apk and a 1572864-byte Download/large.apk. They are described as JSON objects with a name,
 * a path, the size as a string and an empty status, saved to the cache and passed as the apkfile
 * extra together with a type of Download. The tests drive the grid's adapter and the clean button
 * and check deletion, row counts, size text and toasts.
 */
package com.android.cleaner.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.view.View;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ListAdapter;

import com.android.cleaner.PhoneTest;
import com.android.cleaner.util.FileListHandover;
import com.monstudio.cleaner.R;

import java.io.File;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class ApkFileCleanActivityTest extends PhoneTest {

    private File small;
    private File large;
    private ApkFileCleanActivity activity;
    private GridView grid;

    @Before
    public void openTheList() throws Exception {
        // The sizes trace to the expected labels: 2048 / 1024 = 2.00 KB and 1572864 / 1048576 =
        // 1.50 MB.
        small = file("small.apk", 2048);
        large = file("Download/large.apk", 1572864);
        JSONArray files = new JSONArray();
        for (File file : new File[]{small, large}) {
            files.put(new JSONObject().put("name", file.getName()).put("path", file.getPath())
                    .put("size", String.valueOf(file.length())).put("status", ""));
        }
        activity = Robolectric.buildActivity(ApkFileCleanActivity.class, new Intent()
                .putExtra("apkfile", FileListHandover.save(app, "test", files.toString())).putExtra("type", "Download")).setup().get();
        grid = activity.findViewById(R.id.gr_data);
    }

    @Test
    public void cleanDeletesTheCheckedFileAndRemovesItsRow() {
        // The type extra becomes the screen title.
        assertEquals("Download", text(activity.findViewById(R.id.activity_apk_file_clean), R.id.tvTitle));
        ListAdapter adapter = grid.getAdapter();
        View row = adapter.getView(0, null, grid);
        assertEquals("Size: 2.00 KB", text(row, R.id.tvSize));
        assertEquals("Size: 1.50 MB", text(adapter.getView(1, null, grid), R.id.tvSize));

        // Ticks the first row, small.apk, then cleans.
        row.findViewById(R.id.checkbox).performClick();
        activity.findViewById(R.id.btnClean).performClick();

        assertFalse(small.exists());
        assertTrue(large.exists());
        // Only the checked file is deleted and its row dropped, leaving one row.
        assertEquals(1, adapter.getCount());
        assertEquals("Deleted", ShadowToast.getTextOfLatestToast());
        // A second clean with no box left ticked reports that instead of deleting.
        activity.findViewById(R.id.btnClean).performClick();
        assertEquals("Nothing selected to delete", ShadowToast.getTextOfLatestToast());

        // Rebinding the old row view to position 0, now large.apk, shows its box unticked, so a
        // reused view does not carry the deleted row's tick.
        CheckBox tick = adapter.getView(0, row, grid).findViewById(R.id.checkbox);
        assertFalse(tick.isChecked());
        tick.performClick();
        activity.findViewById(R.id.btnClean).performClick();
        assertFalse(large.exists());
        assertEquals(0, adapter.getCount());
    }

    @Test
    public void aReusedRowShowsTheStatusOfAnApk() {
        PackageInfo archive = new PackageInfo();
        archive.packageName = "com.example.large";
        archive.applicationInfo = new ApplicationInfo();
        archive.applicationInfo.packageName = archive.packageName;
        // Registers parsed archive info for large.apk only; com.example.large itself is not
        // installed.
        shadowOf(app.getPackageManager()).setPackageArchiveInfo(large.getPath(), archive);
        View row = grid.getAdapter().getView(0, null, grid);
        // small.apk has no archive info, so its status line stays hidden.
        assertEquals(View.GONE, row.findViewById(R.id.tvStatus).getVisibility());

        // The same view rebound to large.apk switches its status from hidden to shown.
        row = grid.getAdapter().getView(1, row, grid);
        assertEquals(View.VISIBLE, row.findViewById(R.id.tvStatus).getVisibility());
        assertEquals("Status: not installed", text(row, R.id.tvStatus));
    }

    @Test
    public void cleanWithNothingCheckedSaysSo() {
        // Cleaning with no box ticked deletes nothing and keeps both rows.
        activity.findViewById(R.id.btnClean).performClick();
        assertTrue(small.exists());
        assertEquals(2, grid.getAdapter().getCount());
        assertEquals("Nothing selected to delete", ShadowToast.getTextOfLatestToast());
    }
}
