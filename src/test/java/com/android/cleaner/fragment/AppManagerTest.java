/*
 * Tests the app manager's two tabs against packages installed in Robolectric's package manager.
 * install builds a PackageInfo with a label, flags, requested permissions and an APK file of a
 * given size under external storage, so the listed size comes from that file. row searches the
 * RecyclerView that the pager shows for a tab and finds a row by its title. The test checks that
 * each tab lists only its own apps with size and badges, and that uninstall sends ACTION_DELETE
 * for the package. It also checks that both lists still show after leaving and coming back with
 * back.
 */
package com.android.cleaner.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.android.cleaner.PhoneTest;
import com.android.cleaner.activity.MainActivity;
import com.monstudio.cleaner.R;

import org.junit.Test;

public class AppManagerTest extends PhoneTest {

    private void install(String packageName, String label, int flags, long size, String... permissions) throws Exception {
        PackageInfo packageInfo = new PackageInfo();
        packageInfo.packageName = packageName;
        packageInfo.versionName = "1.0";
        packageInfo.requestedPermissions = permissions;
        packageInfo.applicationInfo = new ApplicationInfo();
        packageInfo.applicationInfo.packageName = packageName;
        packageInfo.applicationInfo.nonLocalizedLabel = label;
        packageInfo.applicationInfo.flags = flags;
        // sourceDir points at a real file of the given size, which is what the listed size is read
        // from.
        packageInfo.applicationInfo.sourceDir = file("apps/" + packageName + ".apk", size).getPath();
        shadowOf(app.getPackageManager()).installPackage(packageInfo);
    }

    /** The row of the app with this name in the list that the pager shows for the tab, or null. */
    private static View row(MainActivity main, int tab, String name) {
        ViewPager pager = main.findViewById(R.id.container);
        // Only rows laid out as child views of the list are searched.
        RecyclerView list = pager.getChildAt(tab).findViewById(R.id.rvApps);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (name.equals(text(list.getChildAt(i), R.id.tvAppTitle))) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    @Test
    public void eachTabListsItsAppsWithSizeBadgeAndUninstall() throws Exception {
        // Notes requests RECEIVE_BOOT_COMPLETED and shows the autostart badge; the system app
        // requests no permission and shows none.
        install("com.example.notes", "Notes", 0, 2048, Manifest.permission.RECEIVE_BOOT_COMPLETED);
        install("com.example.phone", "Phone Services", ApplicationInfo.FLAG_SYSTEM, 3 * MB);
        MainActivity main = startMain();
        pick(main, R.id.nav_app_manager);

        View notes = row(main, 0, "Notes");
        // 2048 bytes shows as 2.00 KB, and 3 * MB shows as 3.00 MB.
        assertEquals("2.00 KB", text(notes, R.id.tvAppSize));
        assertEquals(View.VISIBLE, notes.findViewById(R.id.tvAutostart).getVisibility());
        assertEquals(View.GONE, notes.findViewById(R.id.tvBackground).getVisibility());
        // Tab 0 lists user apps only, and tab 1 lists system apps only.
        assertNull(row(main, 0, "Phone Services"));

        View phone = row(main, 1, "Phone Services");
        assertEquals("3.00 MB", text(phone, R.id.tvAppSize));
        assertEquals(View.GONE, phone.findViewById(R.id.tvAutostart).getVisibility());
        assertNull(row(main, 1, "Notes"));

        notes.findViewById(R.id.btnUninstall).performClick();
        Intent uninstall = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_DELETE, uninstall.getAction());
        assertEquals("package:com.example.notes", uninstall.getDataString());

        // Leaving for system info and coming back with back must bring back both tabs with the
        // same rows.
        pick(main, R.id.nav_info);
        main.onBackPressed();
        settle(main);
        assertEquals("2.00 KB", text(row(main, 0, "Notes"), R.id.tvAppSize));
        assertEquals("3.00 MB", text(row(main, 1, "Phone Services"), R.id.tvAppSize));
    }
}
