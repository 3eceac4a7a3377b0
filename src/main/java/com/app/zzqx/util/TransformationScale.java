/*
 * Glide target that resizes its ImageView's layout height to the loaded bitmap's aspect ratio,
 * then hands the bitmap to the standard display.
 */
package com.app.zzqx.util;

import android.graphics.Bitmap;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.request.target.BitmapImageViewTarget;

/**
 * Shows the bitmap at the view's width, with the height that keeps the bitmap's aspect ratio.
 */
public class TransformationScale extends BitmapImageViewTarget {

    public TransformationScale(ImageView view) {
        super(view);
    }

    @Override
    protected void setResource(Bitmap resource) {
        if (resource != null && resource.getWidth() > 0) {
            int width = view.getWidth() > 0 ? view.getWidth() : resource.getWidth();
            ViewGroup.LayoutParams params = view.getLayoutParams();
            if (params != null) {
                // E.g. a 1080 px view and an 800x600 bitmap give 1080 * 600 / 800 = 810 px; before
                // layout, the bitmap's own width is used.
                params.height = Math.round(width * (float) resource.getHeight() / resource.getWidth());
                view.setLayoutParams(params);
            }
        }
        super.setResource(resource);
    }
}
