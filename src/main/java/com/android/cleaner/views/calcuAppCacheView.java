/*
 * Empty RelativeLayout subclass whose only constructor passes a null context.
 */
package com.android.cleaner.views;

import android.widget.RelativeLayout;

public class calcuAppCacheView extends RelativeLayout {

    protected calcuAppCacheView() {
        super(null);
    }

}
