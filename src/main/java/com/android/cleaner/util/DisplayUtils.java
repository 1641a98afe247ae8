/*
 * Converts density-independent pixels to physical pixels using the screen's density.
 */
package com.android.cleaner.util;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;

public class DisplayUtils {

  public static float convertDpToPixel(float dp, Context context) {
    Resources resources = context.getResources();
    DisplayMetrics metrics = resources.getDisplayMetrics();

    // 160 dpi is the baseline density, so 10 dp at 480 dpi gives 10 * 3 = 30 px; the result is not
    // rounded.
    float px = dp * (metrics.densityDpi / 160f);
    return px;
  }
}
