/*
 * Small working replacement for the crash-report SDK's preference store (not served): each store
 * opens the preferences file that its PreferenceContext names.
 */
package io.a.a.a.a.f;

import android.content.Context;
import android.content.SharedPreferences;

import com.a.crashreport.core.PreferenceContext;

public class d implements c_2 {

    private final SharedPreferences preferences;

    public d(PreferenceContext preferenceContext) {
        preferences = preferenceContext.context.getSharedPreferences(preferenceContext.name, Context.MODE_PRIVATE);
    }

    @Override
    public SharedPreferences get() {
        return preferences;
    }

    @Override
    public SharedPreferences.Editor edit() {
        return preferences.edit();
    }

    @Override
    public boolean save(SharedPreferences.Editor editor) {
        return editor.commit();
    }
}
