/* Stand-in for chaychan BottomBarLayout (com.chaychan.library), not served by the registry:
   one tab of the bottom bar, an icon over a text, from app:iconNormal, app:iconSelected and app:itemText. */
package com.chaychan.library;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class BottomBarItem extends LinearLayout {
    private final int iconNormal;
    private final int iconSelected;
    private final ImageView icon;
    private final TextView text;

    public BottomBarItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.BottomBarItem);
        iconNormal = ta.getResourceId(R.styleable.BottomBarItem_iconNormal, 0);
        iconSelected = ta.getResourceId(R.styleable.BottomBarItem_iconSelected, 0);
        String itemText = ta.getString(R.styleable.BottomBarItem_itemText);
        ta.recycle();
        if (iconNormal == 0 || iconSelected == 0) {
            throw new IllegalStateException("BottomBarItem needs app:iconNormal and app:iconSelected");
        }
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        // Icon size, text size, colors and gap are fixed here; the library reads them from
        // attributes such as app:itemTextSize, app:textColorNormal, app:textColorSelected and
        // app:iconWidth.
        float dp = getResources().getDisplayMetrics().density;
        icon = new ImageView(context);
        icon.setScaleType(ImageView.ScaleType.FIT_CENTER);
        addView(icon, new LayoutParams((int) (24 * dp), (int) (24 * dp)));
        text = new TextView(context);
        text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        text.setText(itemText);
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.topMargin = (int) (2 * dp);
        addView(text, lp);
        setStatus(false);
    }

    void setStatus(boolean selected) {
        icon.setImageResource(selected ? iconSelected : iconNormal);
        text.setTextColor(Color.parseColor(selected ? "#DF1A00" : "#999999"));
    }
}
