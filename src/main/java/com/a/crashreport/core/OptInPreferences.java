/*
 * Wraps a preference store that holds the always-send-reports flag. create first runs a one-time
 * copy of that flag from a second store built from the context, then returns a wrapper over the
 * new store. The getter falls back to false when the flag was never saved.
 */
package com.a.crashreport.core;

import android.annotation.SuppressLint;

import io.a.a.a.a.f.c_2;

/*
 * 保存“始终发送报告”选项，并在首次使用时从旧的存储中迁移该选项
 */
@SuppressLint({"CommitPrefEdits"})
class OptInPreferences {
    private final c_2 prefs;


    public static OptInPreferences create(c_2 newPrefs, PreferenceContext context) {
        // The completion marker makes the copy run only once, and it is written even when nothing
        // was copied.
        if (!newPrefs.get().getBoolean("preferences_migration_complete", false)) {
            c_2 oldPrefs = new io.a.a.a.a.f.d(context);

            boolean optInMigrated = false;
            // A value already in the new store is never overwritten, so if the flag save succeeds
            // but the marker save does not, a rerun copies nothing again.
            if (!newPrefs.get().contains("always_send_reports_opt_in") && oldPrefs.get().contains("always_send_reports_opt_in")) {
                optInMigrated = true;
            }

            if (optInMigrated) {
                boolean optIn = oldPrefs.get().getBoolean("always_send_reports_opt_in", false);
                newPrefs.save(newPrefs.edit().putBoolean("always_send_reports_opt_in", optIn));
            }

            newPrefs.save(newPrefs.edit().putBoolean("preferences_migration_complete", true));
        }

        return new OptInPreferences(newPrefs);
    }

    public OptInPreferences(c_2 prefs) {
        this.prefs = prefs;
    }

    void setAlwaysSendReports(boolean optIn) {
        this.prefs.save(this.prefs.edit().putBoolean("always_send_reports_opt_in", optIn));
    }

    boolean getAlwaysSendReports() {
        return this.prefs.get().getBoolean("always_send_reports_opt_in", false);
    }
}
