/*
 * Value holder for one listed file, with every field kept as text, including size and icon. The
 * values are fixed by the constructor and only read afterwards.
 */
package com.android.cleaner.model;

public class FileEntry {
    String name, size, path, status, icon ;

    /**
     * Arguments are stored in the order name, size, path, status, icon.
     */
    public FileEntry(String name, String size, String path, String status, String icon) {
        this.name = name;
        this.size = size;
        this.path = path;
        this.status = status;
        this.icon = icon;
    }

    public String getSize() {
        return size;
    }

    public String getPath() {
        return path;
    }

    public String getName() {
        return name;
    }

    public String getStatus() {
        return status;
    }

    public String getIcon() {
        return icon;
    }

}
