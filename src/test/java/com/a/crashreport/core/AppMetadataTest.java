/*
 * Checks that AppMetadata.create reads the package name, installer and version fields under
 * Robolectric. It also checks that versionCode comes back as a string and that a missing
 * versionName is reported as "0.0".
 */
package com.a.crashreport.core;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.pm.PackageInfo;

import io.a.a.a.a.b.o;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppMetadataTest {

    @Test
    public void describesThisApp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The installer is set before create runs, so it shows up as installerPackage.
        app.getPackageManager().setInstallerPackageName(app.getPackageName(), "com.android.vending");
        // Editing the shadow's mutable PackageInfo in place lets create see the version values set
        // below.
        PackageInfo packageInfo = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName());
        packageInfo.versionCode = 42;
        packageInfo.versionName = "2.1";

        AppMetadata metadata = AppMetadata.create(app, new o(app), "key", "secret");
        assertEquals("com.monstudio.cleaner", metadata.packageName);
        assertEquals("com.android.vending", metadata.installerPackage);
        assertEquals("42", metadata.versionCode);
        assertEquals("2.1", metadata.versionName);

        // Same package with versionName cleared: create falls back to "0.0".
        packageInfo.versionName = null;
        assertEquals("0.0", AppMetadata.create(app, new o(app), "key", "secret").versionName);
    }
}
