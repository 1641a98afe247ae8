/*
 * An empty RelativeLayout subclass whose protected constructor passes a null Context.
 */
package com.android.cleaner.views;

import android.widget.RelativeLayout;

public class toolsView extends RelativeLayout {
    protected toolsView() {
        super(null);
    }
}
