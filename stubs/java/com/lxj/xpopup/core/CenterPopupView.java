/* Stand-in for XPopup (com.lxj.xpopup), not served by the registry: popup whose content is centred. */
package com.lxj.xpopup.core;

import android.content.Context;
import android.view.Gravity;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

public class CenterPopupView extends BasePopupView {

    public CenterPopupView(@NonNull Context context) {
        super(context);
    }

    @Override
    void placeContent(FrameLayout.LayoutParams lp) {
        // Appears without XPopup's scale-and-fade animation.
        lp.gravity = Gravity.CENTER;
    }
}
