/*
 * Small working replacement for the crash-report SDK's preference store type (not served): a
 * SharedPreferences file that is read with get(), changed through edit() and stored with save().
 */
package io.a.a.a.a.f;

import android.content.SharedPreferences;

public interface c_2 {

    SharedPreferences get();

    SharedPreferences.Editor edit();

    boolean save(SharedPreferences.Editor editor);
}
