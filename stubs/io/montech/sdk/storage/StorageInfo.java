/*
 * Small working replacement for the app maker's SDK storage figures (not served): bytes free and
 * in all.
 */
package io.montech.sdk.storage;

public class StorageInfo {
    public long available;
    public long total;
}
