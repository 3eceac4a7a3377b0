package com.app.zzqx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;

import com.app.zzqx.util.Utils;
import com.app.zzqx.view.pup.GengXinPopupView;
import com.chaychan.library.BottomBarLayout;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

public class MainActivityTest extends BackendTest {

    @Test
    public void startsWithFourTabsATokenAndTheTownsOnTheReportTab() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        BottomBarLayout bar = activity.findViewById(R.id.bbl);
        assertEquals(4, bar.getChildCount());
        // The pager holds one page per bar item.
        assertEquals(4, activity.viewPager.getAdapter().getCount());

        // The token is fetched after launch, so it is waited for.
        waitUntil("a token", () -> !Utils.getToken(activity).isEmpty());
        idle(1000);
        // The backend's version is the installed one: no upgrade is offered.
        assertNull(HomeJobsTest.popup(activity, GengXinPopupView.class));

        click(bar.getChildAt(2));
        assertEquals(2, activity.viewPager.getCurrentItem());
        click(bar.getChildAt(3));
        assertEquals(3, activity.viewPager.getCurrentItem());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tv_login).getVisibility());

        click(bar.getChildAt(1));
        assertEquals(1, activity.viewPager.getCurrentItem());
        // Logged out, the report tab asks for a login.
        ShadowActivity.IntentForResult login = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(LoginActivity.class.getName(), login.intent.getComponent().getClassName());
        assertEquals(33333, login.requestCode);
        click(activity.findViewById(R.id.ll_choose_xiangzhen));
        waitUntil("the town picker", () -> ShadowDialog.getLatestDialog() != null);
        Dialog picker = ShadowDialog.getLatestDialog();
        assertTrue(picker.isShowing());
        // The towns MainActivity loaded (grade 4 under 2636) are the picker's rows.
        ListView towns = find(picker.getWindow().getDecorView(), ListView.class, null);
        assertEquals("渠江街道", towns.getItemAtPosition(0).toString());

        click(bar.getChildAt(0));
        assertEquals(0, activity.viewPager.getCurrentItem());
        // One back press only warns (a second one would end the process).
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals("再按一次退出程序", toast());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void aSessionTheBackendNoLongerKnowsIsDroppedAtLaunch() {
        // The first launch stores a valid token, so the second launch tests only the member id.
        MainActivity first = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitUntil("a token", () -> !Utils.getToken(first).isEmpty());

        // A stored member id whose session the backend does not hold: logged out again.
        Utils.setUserId(first, "9");
        MainActivity second = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitUntil("the member id dropped", () -> Utils.getUserid(second).isEmpty());
        // With the id dropped, the My tab offers a login again.
        click(((BottomBarLayout) second.findViewById(R.id.bbl)).getChildAt(3));
        assertEquals(View.VISIBLE, second.findViewById(R.id.tv_login).getVisibility());

        // A stored token the backend does not know is dropped (and a new one asked for).
        Utils.setToken(second, "expired");
        MainActivity third = Robolectric.buildActivity(MainActivity.class).setup().get();
        // This waits only for the stored value to change; a new token may arrive later.
        waitUntil("the token dropped", () -> !"expired".equals(Utils.getToken(third)));
    }
}
