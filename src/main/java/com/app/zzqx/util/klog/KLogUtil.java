package com.app.zzqx.util.klog;

import android.content.Context;
import android.content.pm.ApplicationInfo;

import com.app.zzqx.base.MyApplication;

public class KLogUtil {

    /**
     * True when the installed app is a debuggable build.
     */
    public static boolean isDebuggable() {
        Context context = MyApplication.getContext();
        // False when called before the application context is set.
        return context != null
                && (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }
}
