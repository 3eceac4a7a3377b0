/*
 * Drives the main screen's two document tabs under Robolectric against the test backend. It checks
 * that a tab loads a category row and file rows, that a pull-up adds files until the footer
 * reports the end, and that a category's file can be downloaded and handed to an external viewer.
 * Each test builds its own MainActivity. The page helper selects a tab and waits for that
 * fragment's list to fill. pullUp fakes a finger gesture on the refresh layout, and waitUntil
 * holds each step until the asynchronous loads it depends on have landed.
 */
package com.app.zzqx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.app.zzqx.fragment.Zzqx1Fragment;
import com.app.zzqx.fragment.Zzqx2Fragment;
import com.app.zzqx.util.AppPathUtils;
import com.flyco.tablayout.SlidingTabLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/** The document pages 制在渠县 / 智在渠县 (Zzqx1Fragment, Zzqx2Fragment), a category's files and a file. */
public class DocumentJobsTest extends BackendTest {

    @Test
    public void documentPagesShowTheirCategoriesAndPageTheirFiles() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View page = page(main, 1, Zzqx1Fragment.class);
        RecyclerView rows = page.findViewById(R.id.recyclerView);
        // Row 0 holds the category entries, so 11 items means that row plus a first page of 10
        // files; this is why the first file is read from child 1.
        assertEquals(11, rows.getAdapter().getItemCount()); // the categories' row, then 10 files
        assertTrue(findText(page, "规范性文件") != null && findText(page, "办事指南") != null);
        assertEquals("关于加强城市管理工作的实施意见", ((TextView) rows.getChildAt(1).findViewById(R.id.tv_title)).getText().toString());
        pullUp(page, rows);
        // One load-more takes the count from 11 to 19, adding 8 files, fewer than the 10 of a full
        // page; the footer is then expected to show the end-of-data text.
        waitUntil("page 2", () -> rows.getAdapter().getItemCount() == 19);
        waitUntil("the end of the files", () -> "没有更多数据了".equals(footer(page)));

        View page2 = page(main, 2, Zzqx2Fragment.class);
        // The second tab's first load gives its category row plus 8 files, fewer than a page, so
        // its footer shows the end text without any pull.
        assertEquals(9, ((RecyclerView) page2.findViewById(R.id.recyclerView)).getAdapter().getItemCount());
        // The category check confirms the second tab shows its own categories and none of the
        // first tab's.
        assertTrue(findText(page2, "智慧政务") != null && findText(page2, "规范性文件") == null);
        assertEquals("没有更多数据了", footer(page2));
    }

    @Test
    public void categoryFileIsDownloadedAndHandedToAViewer() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View page = page(main, 1, Zzqx1Fragment.class);
        // The click goes to the label's parent, the whole category item, rather than to the
        // TextView itself.
        click((View) findText(page, "通知公告").getParent());
        NewsFileListActivity list = Robolectric.buildActivity(NewsFileListActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        assertEquals("通知公告", ((TextView) list.findViewById(R.id.tv_title)).getText().toString());
        RecyclerView files = list.findViewById(R.id.recycler_view);
        waitUntil("the category's files", () -> files.getAdapter().getItemCount() == 2);
        // The idle gives the list time to lay out its rows once the adapter count is reached;
        // getChildAt(0) needs a laid-out row.
        idle(100);
        assertEquals("关于开展消防安全检查的通知", ((TextView) files.getChildAt(0).findViewById(R.id.tv_title)).getText().toString());

        click(files.getChildAt(0));
        // Storage is marked mounted before the details screen is built, so the download that
        // follows sees mounted external storage.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        NewsFileDetailsActivity details = Robolectric.buildActivity(NewsFileDetailsActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        assertEquals("关于开展消防安全检查的通知", ((TextView) details.findViewById(R.id.tv_file_title)).getText().toString());
        assertEquals("渠县人民政府办公室", ((TextView) details.findViewById(R.id.tv_file_from)).getText().toString());
        assertEquals("关于开展消防安全检查的通知.pdf", ((TextView) details.findViewById(R.id.tv_file_name)).getText().toString());
        click(details.findViewById(R.id.tv_file_open));
        Intent[] viewer = new Intent[1];
        // The one-element array lets the lambda keep the intent it polls, since a local captured
        // by a lambda must be effectively final.
        waitUntil("the viewer", () -> (viewer[0] = shadowOf(details).getNextStartedActivity()) != null);
        assertEquals(Intent.ACTION_VIEW, viewer[0].getAction());
        assertEquals("application/pdf", viewer[0].getType());
        // The expected path is the news-file directory for id "15" joined with the file name shown
        // on the details screen; its bytes must start with the PDF signature.
        File file = new File(AppPathUtils.INSTANCE.getNewsFilePath("15"), "关于开展消防安全检查的通知.pdf");
        assertTrue(new String(Files.readAllBytes(file.toPath()), StandardCharsets.US_ASCII).startsWith("%PDF"));
        assertTrue(viewer[0].getData().toString().endsWith(Uri.encode(file.getName())));

        // With activity checking on, starting an intent that no activity resolves throws, which
        // leads the app to show its no-viewer toast instead.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true); // no app opens PDFs
        click(details.findViewById(R.id.tv_file_open));
        waitUntil("the toast", () -> "没有可以打开该文件的应用".equals(toast()));
    }

    private static String footer(View page) {
        // The footer is read as the refresh layout's child at index 1, so this depends on that
        // child order.
        return ((TextView) ((SmartRefreshLayout) page.findViewById(R.id.refresh)).getChildAt(1)).getText().toString();
    }

    private static View page(MainActivity main, int tab, Class<? extends Fragment> type) {
        SlidingTabLayout tabs = main.findViewById(R.id.slideTab);
        // SlidingTabLayout's child 0 is the strip holding one view per tab, so tab is a position
        // in that strip.
        click(((ViewGroup) tabs.getChildAt(0)).getChildAt(tab));
        View[] page = new View[1];
        waitUntil("the documents", () -> {
            for (Fragment f : main.getSupportFragmentManager().getFragments()) {
                if (f.getClass() == type && f.getView() != null) {
                    RecyclerView rows = f.getView().findViewById(R.id.recyclerView);
                    // A count above 1 means file rows have arrived after the category row. The
                    // exact class comparison keeps the two document fragments apart, and if
                    // several fragments match, the last one wins.
                    if (rows.getAdapter().getItemCount() > 1) {
                        page[0] = f.getView();
                    }
                }
            }
            return page[0] != null;
        });
        return page[0];
    }

    private static void pullUp(View page, RecyclerView rows) {
        // Scrolling to the last item first puts the list at its bottom, so the upward drag reaches
        // the refresh layout as a load-more.
        rows.scrollToPosition(rows.getAdapter().getItemCount() - 1);
        idle(100);
        View refresh = page.findViewById(R.id.refresh);
        float x = refresh.getWidth() / 2f;
        // The drag starts at 80% of the layout's height and moves up 40 px every 10 ms over ten
        // steps. It lifts at y - 400, 120 ms after the down event.
        float y = refresh.getHeight() * 0.8f;
        long t = SystemClock.uptimeMillis();
        refresh.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) {
            refresh.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x, y - i * 40, 0));
        }
        refresh.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, x, y - 400, 0));
        idle(40);
    }
}
