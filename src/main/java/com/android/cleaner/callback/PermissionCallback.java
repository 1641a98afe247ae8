/*
 * Interface for a listener that receives the name of a permission the app holds.
 */
package com.android.cleaner.callback;

public interface PermissionCallback {
    void onGrant(String permission);
}
