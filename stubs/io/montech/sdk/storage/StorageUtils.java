/*
 * Small working replacement for the app maker's SDK storage reader (not served): free and total
 * bytes of the removable card and of internal storage, read through StatFs.
 */
package io.montech.sdk.storage;

import android.content.Context;
import android.os.Environment;
import android.os.StatFs;

import java.io.File;

public class StorageUtils {

    /** Null when there is no mounted removable card. */
    public static StorageInfo getSDCardInfo() {
        if (!Environment.isExternalStorageRemovable()
                || !Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            return null;
        }
        return read(Environment.getExternalStorageDirectory());
    }

    public static StorageInfo getSystemSpaceInfo(Context context) {
        return read(Environment.getDataDirectory());
    }

    private static StorageInfo read(File path) {
        StatFs statFs = new StatFs(path.getPath());
        StorageInfo info = new StorageInfo();
        info.available = statFs.getAvailableBytes();
        info.total = statFs.getTotalBytes();
        return info;
    }
}
