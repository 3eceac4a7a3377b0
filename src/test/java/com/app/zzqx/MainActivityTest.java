package com.app.zzqx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.ListView;
import android.widget.TextView;

import com.app.zzqx.util.Utils;
import com.chaychan.library.BottomBarLayout;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

public class MainActivityTest extends BackendTest {

    @Test
    public void startsWithFourTabsATokenAndTheTownsOnTheReportTab() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        BottomBarLayout bar = activity.findViewById(R.id.bbl);
        assertEquals(4, bar.getChildCount());
        assertEquals(4, activity.viewPager.getAdapter().getCount());

        waitUntil("a token", () -> !Utils.getToken(activity).isEmpty());

        click(bar.getChildAt(2));
        assertEquals(2, activity.viewPager.getCurrentItem());

        click(bar.getChildAt(1));
        assertEquals(1, activity.viewPager.getCurrentItem());
        click(activity.findViewById(R.id.ll_choose_xiangzhen));
        waitUntil("the town picker", () -> ShadowDialog.getLatestDialog() != null);
        Dialog picker = ShadowDialog.getLatestDialog();
        assertTrue(picker.isShowing());
    }
}
