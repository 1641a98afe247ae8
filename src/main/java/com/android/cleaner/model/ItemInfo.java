/*
 * Groups four text values about one item; the constructor takes status first, then size, summary
 * and path.
 */
package com.android.cleaner.model;

public class ItemInfo {

    String size, path, summary, status;

    public ItemInfo(String status, String size, String summary, String path) {
        this.size = size;
        this.path = path;
        this.summary = summary;
        this.status = status;
    }
}
