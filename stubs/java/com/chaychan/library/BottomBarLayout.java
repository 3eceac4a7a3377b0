/* Stand-in for chaychan BottomBarLayout (com.chaychan.library), not served by the registry:
   a horizontal bar of BottomBarItem children that selects ViewPager pages. */
package com.chaychan.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

public class BottomBarLayout extends LinearLayout {
    private ViewPager viewPager;
    private OnItemSelectedListener listener;
    private int currentItem;

    public BottomBarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        for (int i = 0; i < getChildCount(); i++) {
            final int position = i;
            View child = getChildAt(i);
            // Tabs share the width equally.
            LayoutParams lp = (LayoutParams) child.getLayoutParams();
            lp.width = 0;
            lp.weight = 1;
            child.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    int previous = currentItem;
                    select(position);
                    if (viewPager != null) {
                        viewPager.setCurrentItem(position, false);
                    }
                    // Also reported when the tab was already selected.
                    if (listener != null) {
                        listener.onItemSelected((BottomBarItem) v, previous, position);
                    }
                }
            });
        }
        select(0);
    }

    public void setViewPager(ViewPager viewPager) {
        int pages = viewPager.getAdapter() == null ? 0 : viewPager.getAdapter().getCount();
        if (pages != getChildCount()) {
            throw new IllegalStateException("BottomBarLayout has " + getChildCount() + " items but the ViewPager has " + pages + " pages");
        }
        this.viewPager = viewPager;
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // A swiped page only updates the tabs here; the library also reports the change to
                // its OnItemSelectedListener.
                select(position);
            }
        });
        select(viewPager.getCurrentItem());
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        this.listener = listener;
    }

    private void select(int position) {
        currentItem = position;
        for (int i = 0; i < getChildCount(); i++) {
            ((BottomBarItem) getChildAt(i)).setStatus(i == position);
        }
    }

    public interface OnItemSelectedListener {
        void onItemSelected(BottomBarItem bottomBarItem, int previousPosition, int currentPosition);
    }
}
