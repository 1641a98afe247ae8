/*
 * Tests the screen that lists files of one type. It is opened with a one-file JSON list saved by
 * FileListHandover and passed as the array extra, with the type archive. One test removes a file
 * through its row's button and checks the file, the row count and the toast, including the message
 * shown once the file is already gone. The other taps a row and checks the view intent sent
 * through the app's file provider, then the toast shown when no activity can handle it.
 */
package com.android.cleaner.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;

import com.android.cleaner.PhoneTest;
import com.android.cleaner.util.FileListHandover;
import com.monstudio.cleaner.R;

import java.io.File;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class DetailFileActivityTest extends PhoneTest {

    /**
     * Entries here carry name, path and size as a string, with no status field.
     */
    private DetailFileActivity open(File file) throws Exception {
        JSONArray files = new JSONArray().put(new JSONObject().put("name", file.getName())
                .put("path", file.getPath()).put("size", String.valueOf(file.length())));
        return Robolectric.buildActivity(DetailFileActivity.class, new Intent()
                .putExtra("array", FileListHandover.save(app, "test", files.toString())).putExtra("type", "archive")).setup().get();
    }

    @Test
    public void removeDeletesTheFileDropsItsRowAndSaysWhenItCannot() throws Exception {
        File archive = file("Download/backup.zip", MB);
        DetailFileActivity activity = open(archive);
        GridView grid = activity.findViewById(R.id.gr_data);
        View row = grid.getAdapter().getView(0, null, grid);
        // MB bytes, 1048576, shows as 1.00 MB.
        assertEquals("Size: 1.00 MB", text(row, R.id.tvSize));

        row.findViewById(R.id.btnRemove).performClick();
        assertFalse(archive.exists());
        assertEquals("Deleted", ShadowToast.getTextOfLatestToast());
        assertEquals(0, grid.getAdapter().getCount());

        // The row view kept from before still points at the deleted file, so a second remove
        // reports failure.
        row.findViewById(R.id.btnRemove).performClick();
        assertEquals("Could not delete the file", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void tappingARowOpensTheFileThroughTheProviderWithItsType() throws Exception {
        DetailFileActivity activity = open(file("Download/backup.zip", MB));
        GridView grid = activity.findViewById(R.id.gr_data);
        grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);

        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        // The file is shared as a content URI under the app's provider authority, typed as
        // application/zip for backup.zip.
        assertEquals("content", view.getData().getScheme());
        assertEquals("com.monstudio.cleaner.provider", view.getData().getAuthority());
        assertEquals("application/zip", view.getType());

        // From here Robolectric makes startActivity throw when no activity resolves the intent,
        // and none does, so the same tap ends in the no-app toast.
        shadowOf(app).checkActivities(true);
        grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
        assertEquals("No app can open this file", ShadowToast.getTextOfLatestToast());
    }
}
