/*
 * Small working replacement for the app maker's SDK size formatter (not served).
 */
package io.montech.sdk.util;

public class StorageUtils {

    public static String convertStorage(long bytes) {
        long kb = 1024;
        long mb = kb * 1024;
        long gb = mb * 1024;
        if (bytes >= gb) {
            return String.format("%.2f GB", (double) bytes / gb);
        } else if (bytes >= mb) {
            return String.format("%.2f MB", (double) bytes / mb);
        } else if (bytes >= kb) {
            return String.format("%.2f KB", (double) bytes / kb);
        }
        return bytes + " B";
    }
}
