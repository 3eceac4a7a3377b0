/*
 * Info logging that init switches on or off for the whole process; until then, both i methods
 * return without logging.
 */
package com.app.zzqx.util.klog;

import android.util.Log;

/**
 * Debug log: writes to android.util.Log only after init(true).
 */
public class KLog {
    private static final String DEFAULT_TAG = "KLog";
    private static boolean showLog = false;

    public static void init(boolean isShowLog) {
        showLog = isShowLog;
    }

    public static void i(Object msg) {
        if (showLog) {
            Log.i(DEFAULT_TAG, String.valueOf(msg));
        }
    }

    public static void i(String tag, Object... msgs) {
        if (!showLog) {
            return;
        }
        // Joins the messages with single spaces; a null element prints as "null", a null array
        // gives an empty message, and a null tag falls back to the default.
        StringBuilder sb = new StringBuilder();
        if (msgs != null) {
            for (Object msg : msgs) {
                if (sb.length() > 0) {
                    sb.append(' ');
                }
                sb.append(msg);
            }
        }
        Log.i(tag == null ? DEFAULT_TAG : tag, sb.toString());
    }
}
