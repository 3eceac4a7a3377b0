/* Stand-in for XPopup (com.lxj.xpopup), not served by the registry: screen size helper. */
package com.lxj.xpopup.util;

import android.content.Context;
import android.graphics.Point;
import android.view.WindowManager;

public class XPopupUtils {

    /** Width of the app's display area in px. */
    public static int getAppWidth(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if (wm == null) return context.getResources().getDisplayMetrics().widthPixels;
        Point size = new Point();
        wm.getDefaultDisplay().getSize(size);
        return size.x;
    }
}
