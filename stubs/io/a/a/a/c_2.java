/*
 * Plain stand-in for the crash-report service that SplashScreen starts (not served, not rebuilt):
 * it takes the context and the kits and starts nothing, so the launch runs.
 */
package io.a.a.a;

import android.content.Context;

public class c_2 {

    public static void with(Context context, Object... kits) {
    }
}
