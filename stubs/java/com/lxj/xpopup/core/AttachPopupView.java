/* Stand-in for XPopup (com.lxj.xpopup), not served by the registry: popup shown below the Builder's atView anchor. */
package com.lxj.xpopup.core;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

public class AttachPopupView extends BasePopupView {

    public AttachPopupView(@NonNull Context context) {
        super(context);
    }

    /** Width of the content in px (or a LayoutParams constant); wrap_content by default. */
    protected int getPopupWidth() {
        return ViewGroup.LayoutParams.WRAP_CONTENT;
    }

    @Override
    void placeContent(FrameLayout.LayoutParams lp) {
        lp.width = getPopupWidth();
        lp.gravity = Gravity.TOP | Gravity.START;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        View content = getContent();
        View anchor = popupInfo.atView;
        if (content == null || anchor == null) return;
        int[] a = new int[2], me = new int[2];
        anchor.getLocationInWindow(a);
        getLocationInWindow(me);
        int w = content.getMeasuredWidth(), h = content.getMeasuredHeight();
        int x = Math.max(0, Math.min(a[0] - me[0], getWidth() - w));
        // Always below the anchor; XPopup opens the popup above the anchor when there is too
        // little room below.
        int y = a[1] - me[1] + anchor.getHeight();
        content.layout(x, y, x + w, y + h);
    }
}
