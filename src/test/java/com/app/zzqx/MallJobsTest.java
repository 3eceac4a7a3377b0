/*
 * Exercises the points mall and the orders list end to end through MainActivity's My tab. The
 * first test takes a new member from refused exchanges (no login, then no delivery address)
 * through a sign-in worth 10 points and an address saved via ModifyInfoActivity. It ends with an
 * exchange that lowers the stock and lists one pending order. The second test pages a seeded
 * member's orders, opens rows in OrderDetailsActivity and checks a failed refresh. Helpers tap a
 * view and take the Intent it started (start), build the target screen from it, and return results
 * to the host by hand (back).
 */
package com.app.zzqx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.app.zzqx.util.Utils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/** The points mall with its delivery address, and the orders list with an order's details. */
public class MallJobsTest extends BackendTest {

    @Test
    public void exchangeSpendsTheSignInPointsAndListsTheOrder() {
        MainActivity main = myTab();
        // The mall opens without a login: its first page, the second, then the end.
        Intent mallIntent = start(main, R.id.tv_integral_mall);
        IntegralMallActivity mall = Robolectric.buildActivity(IntegralMallActivity.class, mallIntent).setup().get();
        RecyclerView goods = mall.findViewById(R.id.recycler_view);
        // The first page must hold exactly PAGE_LIMIT goods; only then is there a second page for
        // the pull-up to fetch.
        waitUntil("the goods", () -> goods.getAdapter().getItemCount() == AppActivity.PAGE_LIMIT);
        pullUp(mall.findViewById(R.id.smart_refresh_layout), goods);
        waitUntil("page 2", () -> goods.getAdapter().getItemCount() > AppActivity.PAGE_LIMIT);
        // Remembers the full count so the third pull, past the last page, can be shown to add
        // nothing.
        int all = goods.getAdapter().getItemCount();
        pullUp(mall.findViewById(R.id.smart_refresh_layout), goods);
        idle(1000);
        assertEquals(all, goods.getAdapter().getItemCount());

        // The first good's stock is read before any exchange; it is the base for the expected drop
        // after the successful one.
        String stock = text(row(goods, 0), R.id.tv_stock);
        assertTrue(stock.startsWith("库存："));
        AlertDialog detail = detail(goods);
        // The cost is 10 points, exactly what one sign-in grants, so after one exchange the
        // balance is back to 0 and a second exchange is refused.
        assertTrue(((TextView) detail.findViewById(android.R.id.message)).getText().toString().startsWith("所需积分：10"));
        click(detail.getButton(DialogInterface.BUTTON_POSITIVE));
        waitUntil("the login", () -> "请先登录".equals(toast()));
        // Logs in from the mall's own login screen; the next exchange then fails on the missing
        // address instead of the login.
        register(mall, shadowOf(mall).getNextStartedActivity());
        exchange(goods, "请先填写收货地址");
        // Returns to the My tab with the mall's result before its points are read.
        back(main, mallIntent, mall);

        TextView points = main.findViewById(R.id.tv_jifen);
        // A newly registered member starts with 0 points.
        waitUntil("the points", () -> "0".equals(points.getText().toString()));
        click(main.findViewById(R.id.ll_sign));
        waitUntil("the sign-in popup", () -> main.findViewById(R.id.tv_confirm) != null);
        click(main.findViewById(R.id.tv_confirm));
        waitUntil("10 points", () -> "10".equals(points.getText().toString()));

        Intent ordersIntent = start(main, R.id.tv_order);
        OrderListActivity orders = Robolectric.buildActivity(OrderListActivity.class, ordersIntent).setup().get();
        // With no exchanges yet the orders screen shows its empty-state hint page.
        waitUntil("no orders", () -> orders.findViewById(R.id.hint_page).getVisibility() == View.VISIBLE);
        orders.finish();

        // The address: ModifyInfoActivity's 收货地址 opens DeliveryAddressAddActivity.
        click(main.findViewById(R.id.ll_name));
        Intent infoIntent = shadowOf(main).getNextStartedActivity();
        ModifyInfoActivity info = Robolectric.buildActivity(ModifyInfoActivity.class, infoIntent).setup().get();
        Intent addressIntent = start(info, R.id.tv_shdz);
        DeliveryAddressAddActivity address = Robolectric.buildActivity(DeliveryAddressAddActivity.class, addressIntent).setup().get();
        idle(500);
        // Saving with every field empty trips the first check, the receiver's name; the phone
        // check comes only after a name is set.
        click(address.findViewById(R.id.tv_save));
        assertEquals("请输入收货人姓名", toast());
        ((EditText) address.findViewById(R.id.et_name)).setText("张三");
        ((EditText) address.findViewById(R.id.et_phone)).setText("1380013");
        // A 7-digit phone is rejected; the 11-digit number typed next passes.
        click(address.findViewById(R.id.tv_save));
        assertEquals("请输入正确的手机号", toast());
        ((EditText) address.findViewById(R.id.et_phone)).setText("13800138000");
        ((EditText) address.findViewById(R.id.et_address)).setText("四川省达州市渠县渠江街道1号");
        click(address.findViewById(R.id.tv_save));
        // The address screen finishing is the sign that the backend accepted the save.
        waitUntil("the saved address", address::isFinishing);
        assertEquals("保存成功", toast());
        // Results go back innermost first: the address screen to ModifyInfoActivity, then that
        // screen to MainActivity.
        back(info, addressIntent, address);
        back(main, infoIntent, info);

        mallIntent = start(main, R.id.tv_integral_mall);
        mall = Robolectric.buildActivity(IntegralMallActivity.class, mallIntent).setup().get();
        RecyclerView goods2 = mall.findViewById(R.id.recycler_view);
        waitUntil("the goods", () -> goods2.getAdapter().getItemCount() > 0);
        exchange(goods2, "兑换成功");
        // Strips the three-character stock prefix and subtracts one: a first row showing stock 25
        // must come to show 24 after the exchange.
        String lower = "库存：" + (Integer.parseInt(stock.substring(3)) - 1);
        waitUntil("the lower stock", () -> lower.equals(text(row(goods2, 0), R.id.tv_stock)));
        // The 10 points were spent, so the same exchange is now refused for lack of points.
        exchange(goods2, "积分不足");
        back(main, mallIntent, mall);
        waitUntil("the points spent", () -> "0".equals(points.getText().toString()));

        ordersIntent = start(main, R.id.tv_order);
        OrderListActivity orders2 = Robolectric.buildActivity(OrderListActivity.class, ordersIntent).setup().get();
        RecyclerView list = orders2.findViewById(R.id.recycler_view);
        // The one successful exchange must be the only order.
        waitUntil("the order", () -> list.getAdapter().getItemCount() == 1);
        idle(200);
        assertEquals("渠县黄花礼盒", text(row(list, 0), R.id.tv_name));
        assertEquals("待发货", text(row(list, 0), R.id.tv_state));
    }

    @Test
    public void ordersPageToTheEndAndShowARowsDetails() {
        MainActivity main = myTab();
        click(main.findViewById(R.id.tv_login));
        // The seed's member 13900000009 has eleven orders, the newest three not yet shipped.
        ReportJobsTest.logIn(main, shadowOf(main).getNextStartedActivity(), "13900000009", "abc123");
        // Waits for the username so the orders screen is opened with the logged-in member.
        waitUntil("the member", () -> text(main, R.id.tv_username).length() > 0);
        OrderListActivity orders = Robolectric.buildActivity(OrderListActivity.class, start(main, R.id.tv_order)).setup().get();
        RecyclerView list = orders.findViewById(R.id.recycler_view);
        waitUntil("page 1", () -> list.getAdapter().getItemCount() == AppActivity.PAGE_LIMIT);
        pullUp(orders.findViewById(R.id.smart_refresh_layout), list);
        waitUntil("page 2", () -> list.getAdapter().getItemCount() > AppActivity.PAGE_LIMIT);
        int all = list.getAdapter().getItemCount();
        pullUp(orders.findViewById(R.id.smart_refresh_layout), list);
        idle(1000);
        assertEquals(all, list.getAdapter().getItemCount());

        // The last row is the oldest of the member's orders, already shipped, so its details show
        // a waybill number.
        OrderDetailsActivity last = details(orders, list, all - 1);
        assertEquals("已发货", text(last, R.id.tv_state));
        assertEquals(View.VISIBLE, last.findViewById(R.id.ll_waybill_num).getVisibility());
        assertTrue(text(last, R.id.tv_waybill_num).length() > 0);

        OrderDetailsActivity first = details(orders, list, 0);
        // Details of the first row must show the same product name as the row itself.
        assertEquals(text(row(list, 0), R.id.tv_name), text(first, R.id.tv_name));
        assertEquals("待发货", text(first, R.id.tv_state));
        assertEquals("13900000009", text(first, R.id.tv_phone));
        assertTrue(text(first, R.id.tv_address).startsWith("四川省达州市渠县"));
        // The exchange time is a full timestamp in the yyyy-MM-dd HH:mm:ss shape.
        assertTrue("the exchange time", text(first, R.id.tv_create_time).matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"));
        assertEquals(View.GONE, first.findViewById(R.id.ll_waybill_num).getVisibility());

        // A refresh that fails empties the rows on screen with their data.
        server.failNext("product/exchange_record", 500);
        ForumJobsTest.pull(orders.findViewById(R.id.smart_refresh_layout), list, true);
        // Both the adapter's data and the views on screen must be gone; the idle lets the layout
        // drop the old row views.
        waitUntil("the failed refresh", () -> list.getAdapter().getItemCount() == 0);
        idle(200);
        assertEquals(0, list.getChildCount());
    }

    // ------------------------------------------------------------------ helpers

    private static MainActivity myTab() {
        // Waits for the token before tapping, since the My tab's calls need it.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitUntil("a token", () -> !Utils.getToken(main).isEmpty());
        click(((ViewGroup) main.findViewById(R.id.bbl)).getChildAt(3));
        return main;
    }

    /** Taps the view and returns the screen it started. */
    private static Intent start(Activity activity, int id) {
        click(activity.findViewById(id));
        // Robolectric hands back the next started Intent and removes it from its queue; it is null
        // when the tap started nothing.
        return shadowOf(activity).getNextStartedActivity();
    }

    /** Leaves screen, handing its result to host as the system would. */
    private static void back(Activity host, Intent intent, Activity screen) {
        screen.finish();
        // The finished screen's result code is delivered to the host with no data, then the host
        // gets time to react.
        shadowOf(host).receiveResult(intent, shadowOf(screen).getResultCode(), null);
        idle(500);
    }

    private static View row(RecyclerView list, int position) {
        // Scrolls first because findViewByPosition returns null for a position that is not laid
        // out.
        list.scrollToPosition(position);
        idle(100);
        return list.getLayoutManager().findViewByPosition(position);
    }

    /** Taps the first good: its detail dialog. */
    private static AlertDialog detail(RecyclerView goods) {
        click(row(goods, 0));
        // Requires the latest dialog to be a showing AlertDialog, so any other dialog that happens
        // to be latest is not taken for the detail.
        waitUntil("the detail", () -> ShadowDialog.getLatestDialog() instanceof AlertDialog
                && ShadowDialog.getLatestDialog().isShowing());
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    /** 兑换 on the first good, until its toast. */
    private static void exchange(RecyclerView goods, String expected) {
        // Opens a fresh detail dialog for the first good on each call and waits for the expected
        // toast.
        click(detail(goods).getButton(DialogInterface.BUTTON_POSITIVE));
        waitUntil(expected, () -> expected.equals(toast()));
    }

    private static OrderDetailsActivity details(Activity orders, RecyclerView list, int position) {
        click(row(list, position));
        Intent intent = shadowOf(orders).getNextStartedActivity();
        OrderDetailsActivity details = Robolectric.buildActivity(OrderDetailsActivity.class, intent).setup().get();
        waitUntil("the details", () -> text(details, R.id.tv_name).length() > 0);
        return details;
    }

    /** The text of a view in a screen or a row. */
    private static String text(Object where, int id) {
        // Accepts either an Activity or a View; any other type fails with a ClassCastException.
        View view = where instanceof Activity ? ((Activity) where).findViewById(id) : ((View) where).findViewById(id);
        return ((TextView) view).getText().toString();
    }

    /** Drags the list up past its end: SmartRefreshLayout's load-more. */
    private static void pullUp(SmartRefreshLayout layout, RecyclerView list) {
        // Scrolling to the last item first makes the drag start at the list's end, where it
        // triggers load-more instead of scrolling.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        idle(100);
        long t = SystemClock.uptimeMillis();
        // Starts 5 px above the bottom edge in the middle. Ten moves of 40 px, 10 ms apart, drag
        // the finger 400 px up before it lifts at t + 200 ms.
        float x = layout.getWidth() / 2f, y = layout.getHeight() - 5;
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) {
            layout.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x, y - i * 40, 0));
        }
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, x, y - 400, 0));
    }
}
