/*
 * Pairs an Android context with the file name under which a preference store keeps its data.
 */
package com.a.crashreport.core;

import android.content.Context;

/*
 * 打开偏好存储所需的上下文与存储文件名
 */
public class PreferenceContext {
    public final Context context;
    public final String name;

    public PreferenceContext(Context context, String name) {
        this.context = context;
        this.name = name;
    }
}
