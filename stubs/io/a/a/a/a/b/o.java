/*
 * Small working replacement for the crash-report SDK's id manager (not served): it asks the
 * PackageManager which installer installed this app.
 */
package io.a.a.a.a.b;

import android.content.Context;

public class o {

    private final Context context;

    public o(Context context) {
        this.context = context;
    }

    public String getInstallerPackageName() {
        return context.getPackageManager().getInstallerPackageName(context.getPackageName());
    }
}
