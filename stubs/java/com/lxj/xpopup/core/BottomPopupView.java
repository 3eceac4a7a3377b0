/* Stand-in for XPopup (com.lxj.xpopup), not served by the registry: popup shown full width at the bottom. */
package com.lxj.xpopup.core;

import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

public class BottomPopupView extends BasePopupView {

    public BottomPopupView(@NonNull Context context) {
        super(context);
    }

    @Override
    void placeContent(FrameLayout.LayoutParams lp) {
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        // Appears at once, with no slide-in or drag to dismiss, unlike XPopup's bottom popup.
        lp.gravity = Gravity.BOTTOM;
    }
}
