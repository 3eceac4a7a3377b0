package com.app.zzqx.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.ColorInt;

/**
 * Status bar colour and icon mode (API 21+).
 */
public class StatusBarUtil {

    public static int getStatusBarHeight(Context context) {
        // Zero when the platform dimen is missing, so callers get no offset rather than an
        // exception.
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return resourceId > 0 ? context.getResources().getDimensionPixelSize(resourceId) : 0;
    }

    /**
     * Opaque bar of the given colour; the content starts below it.
     */
    public static void setColorNoTranslucent(Activity activity, @ColorInt int color) {
        Window window = activity.getWindow();
        // The translucent flag would override the colour set below, so it is cleared first.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(color);
        View decor = window.getDecorView();
        // Clearing these undoes setTranslucentForImageViewInFragment, so content no longer draws
        // behind the bar.
        decor.setSystemUiVisibility(decor.getSystemUiVisibility()
                & ~(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE));
    }

    /**
     * Transparent bar (black at statusBarAlpha) with the content laid out behind it;
     * needOffsetView, if given, is moved down by the bar height.
     */
    public static void setTranslucentForImageViewInFragment(Activity activity, int statusBarAlpha, View needOffsetView) {
        Window window = activity.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        // Alpha 0 is fully transparent and 255 fully black; values outside 0-255 are not clamped
        // here.
        window.setStatusBarColor(Color.argb(statusBarAlpha, 0, 0, 0));
        View decor = window.getDecorView();
        decor.setSystemUiVisibility(decor.getSystemUiVisibility()
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        if (needOffsetView != null && needOffsetView.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) needOffsetView.getLayoutParams();
            // Set, not added, so calling this again does not push the view further down.
            lp.topMargin = getStatusBarHeight(activity);
            needOffsetView.setLayoutParams(lp);
        }
    }

    /**
     * Dark status bar icons (for a light bar).
     */
    public static void setLightMode(Activity activity) {
        // Below API 23 the icon colour cannot be changed, and this does nothing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            View decor = activity.getWindow().getDecorView();
            decor.setSystemUiVisibility(decor.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }

    /**
     * Light status bar icons (for a dark bar or picture).
     */
    public static void setDarkMode(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            View decor = activity.getWindow().getDecorView();
            decor.setSystemUiVisibility(decor.getSystemUiVisibility() & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }
}
