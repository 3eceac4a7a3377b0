/*
 * Converts dp to whole pixels with the system density, rounding to the nearest pixel.
 */
package com.app.zzqx.util;

import android.content.res.Resources;

public class SizeUtils {

    public static int dp2px(float dpValue) {
        final float scale = Resources.getSystem().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }
}
