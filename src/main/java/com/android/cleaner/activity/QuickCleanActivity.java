/*
 * Reuses CleanRamActivity unchanged as the launch target of the home-screen shortcut.
 */
package com.android.cleaner.activity;

import io.montech.sdk.activities.CleanRamActivity;

public class QuickCleanActivity extends CleanRamActivity {
}
