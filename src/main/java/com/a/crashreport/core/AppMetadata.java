/*
 * Collects the identifying details of the running app into one immutable value: create reads the
 * package name, asks idManager for the installer package and looks up the version through the
 * package manager, then passes all of these, with the given key and secret, to the constructor.
 */
package com.a.crashreport.core;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

/*
 * 应用程序的元数据
 */
class AppMetadata {
    public final String apiKey;
    public final String buildSecret;
    public final String installerPackage;
    public final String packageName;
    public final String versionCode;
    public final String versionName;

    public static AppMetadata create(Context context, io.a.a.a.a.b.o idManager, String apiKey, String buildSecret) throws PackageManager.NameNotFoundException {
        String packageName = context.getPackageName();
        String installerPackageName = idManager.getInstallerPackageName();
        PackageInfo packageInfo = context.getPackageManager().getPackageInfo(packageName, 0);
        String versionCode = Integer.toString(packageInfo.versionCode);
        // A package with no declared versionName is reported as "0.0", so this field is never
        // null; versionCode becomes its decimal string, e.g. 42 gives "42".
        String versionName = packageInfo.versionName == null ? "0.0" : packageInfo.versionName;
        return new AppMetadata(apiKey, buildSecret, installerPackageName, packageName, versionCode, versionName);
    }

    AppMetadata(String apiKey, String buildSecret, String installerPackage, String packageName, String versionCode, String versionName) {
        this.apiKey = apiKey;
        this.buildSecret = buildSecret;
        this.installerPackage = installerPackage;
        this.packageName = packageName;
        this.versionCode = versionCode;
        this.versionName = versionName;
    }
}
