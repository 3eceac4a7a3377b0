/*
 * Drives the home screen's 志在渠县 page under Robolectric, using the server of its BackendTest base.
 * Each test first calls openSections, which sets main and page, then taps tiles, row lists and
 * "more" links and checks the intent each tap starts. Those intents are read through started and
 * then turned into real activities with Robolectric.buildActivity. That lets the lists, their
 * footers, the filter popup, the article pages and the video player be checked in turn. pull fakes
 * a finger drag with touch events to trigger load-more and refresh.
 */
package com.app.zzqx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.app.zzqx.fragment.Zzqx3Fragment;
import com.flyco.tablayout.SlidingTabLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * The 志在渠县 page (Zzqx3Fragment, page 3 of the home tab) and what it opens: the category lists
 * (NewsListActivity), the overview and the map, the video player.
 */
public class SectionJobsTest extends BackendTest {

    /**
     * Set by openSections; started reads every launched intent through this activity's shadow.
     */
    private MainActivity main;
    /**
     * The loaded Zzqx3Fragment's root view, found by openSections; null until then.
     */
    private View page;

    @Test
    public void sectionsShowTheirRowsAndOpenTheirScreens() {
        openSections();
        assertTrue(findText(page, "概况") != null && findText(page, "渠县美食") != null); // the first and last tile
        // The three arrays run in parallel: list i must hold counts[i] rows, and its first row
        // must open NewsInfoActivity with newsid firstIds[i] and pageType 1, e.g. the project list
        // shows 12 rows and opens news 73.
        int[] lists = {R.id.unawares_recycler_view, R.id.video_recycler_view, R.id.project_tackling_recycler_view,
                R.id.healthy_pension_recycler_view, R.id.countryside_ecommerce_recycler_view};
        int[] counts = {12, 11, 12, 4, 4};
        int[] firstIds = {50, 0, 73, 85, 89};
        for (int i = 0; i < lists.length; i++) {
            RecyclerView rows = page.findViewById(lists[i]);
            assertEquals(counts[i], rows.getAdapter().getItemCount());
            // A 0 id skips the tap check, as for the video rows, whose second row is opened into
            // the player at the end of this test.
            if (firstIds[i] > 0) {
                Intent info = started(rows.getChildAt(0));
                assertEquals(NewsInfoActivity.class.getName(), info.getComponent().getClassName());
                assertEquals(firstIds[i], info.getIntExtra("newsid", 0));
                assertEquals(1, info.getIntExtra("pageType", 0));
            }
        }

        Intent intent = started(findText(page, "概况"));
        assertEquals(SituationIntroductionActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("1", intent.getStringExtra("id"));
        intent = started(findText(page, "电子地图"));
        assertEquals(ElectronicMapActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("2", intent.getStringExtra("id"));
        intent = started(findText(page, "风采展示"));
        assertEquals(NewsListActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("3", intent.getStringExtra("id"));
        // Each more link opens NewsListActivity with a negative id from its place: tv_unawares
        // gives "-1", tv_video "-2", tv_project_tackling "-3".
        int[] more = {R.id.tv_unawares, R.id.tv_video, R.id.tv_project_tackling};
        for (int i = 0; i < more.length; i++) {
            intent = started(page.findViewById(more[i]));
            assertEquals(NewsListActivity.class.getName(), intent.getComponent().getClassName());
            assertEquals("-" + (i + 1), intent.getStringExtra("id"));
        }

        intent = started(((RecyclerView) page.findViewById(R.id.video_recycler_view)).getChildAt(1));
        // The captured intent is handed to buildActivity, so the player starts with exactly the
        // extras the row put in it.
        VideoPlayerActivity player = Robolectric.buildActivity(VideoPlayerActivity.class, intent).setup().get();
        assertEquals("賨人谷四季风光", ((TextView) player.findViewById(R.id.tv_title)).getText().toString());
        // The expected URI is the server's base URL with its /api/ part swapped for the file path,
        // so the player must take the video from the server's files path, not from under the api
        // path.
        assertEquals(server.baseUrl().replace("/api/", "/files/video/v2.mp4"),
                shadowOf((VideoView) player.findViewById(R.id.video_view)).getVideoURIString());
    }

    @Test
    public void eachCategoryListShowsItsRows() {
        openSections();
        // Each pair is the link (a tile name, or the list id it opens) and the title of that
        // list's first row; the id strings only appear in wait messages.
        String[][] lists = {{"风采展示", "最美渠县人：乡村医生三十年坚守"}, {"-1", "防范电信诈骗必知十条"},
                {"-2", "渠县城市宣传片"}, {"-3", "渠县工业园区标准化厂房建设"}};
        // 0 means the list is opened by its tile name; otherwise the more link with this view id
        // is tapped.
        int[] more = {0, R.id.tv_unawares, R.id.tv_video, R.id.tv_project_tackling};
        for (int i = 0; i < lists.length; i++) {
            NewsListActivity list = list(more[i] == 0 ? findText(page, lists[i][0]) : page.findViewById(more[i]));
            RecyclerView rows = list.findViewById(R.id.recycler_view);
            waitUntil("the rows of " + lists[i][0], () -> rows.getAdapter().getItemCount() == 10);
            // The count only shows the data has arrived; the idle lets the rows be laid out before
            // getChildAt(0) reads one.
            idle(100);
            View first = rows.getChildAt(0);
            // Video rows (i == 2, the "-2" list) carry their title in tv_content and open
            // VideoPlayerActivity; the others use tv_title and open NewsInfoActivity.
            int titleId = i == 2 ? R.id.tv_content : R.id.tv_title;
            assertEquals(lists[i][1], ((TextView) first.findViewById(titleId)).getText().toString());
            Intent opened = started(first);
            assertEquals((i == 2 ? VideoPlayerActivity.class : NewsInfoActivity.class).getName(),
                    opened.getComponent().getClassName());
        }
    }

    @Test
    public void listLoadsMoreToItsEndAndRefreshesToPageOne() {
        openSections();
        NewsListActivity list = list(findText(page, "风采展示"));
        RecyclerView rows = list.findViewById(R.id.recycler_view);
        waitUntil("page 1", () -> rows.getAdapter().getItemCount() == 10);
        // A drag up at the last row loads page 2; 12 rows means page 2 held only 2, fewer than a
        // full page of 10, so the footer must switch to its end text.
        pull(list, -1);
        waitUntil("page 2", () -> rows.getAdapter().getItemCount() == 12);
        waitUntil("the end of the list", () -> "没有更多数据了".equals(footer(list)));
        // Refresh must drop the extra rows and reset the footer text, so a later pull can load
        // again.
        pull(list, 1);
        waitUntil("page 1 again", () -> rows.getAdapter().getItemCount() == 10);
        assertEquals("上拉加载更多", footer(list));
    }

    @Test
    public void videoListEndsOnItsLastShortPage() {
        openSections();
        NewsListActivity list = list(page.findViewById(R.id.tv_video));
        RecyclerView rows = list.findViewById(R.id.recycler_view);
        waitUntil("page 1", () -> rows.getAdapter().getItemCount() == 10);
        pull(list, -1);
        // 11 rows: page 2 brought a single row, so the list must end; the footer is checked after
        // a fixed idle rather than waited for.
        waitUntil("page 2", () -> rows.getAdapter().getItemCount() == 11);
        idle(200);
        assertEquals("没有更多数据了", footer(list));
    }

    @Test
    public void filterPopupNarrowsTheListOrShowsNoData() {
        openSections();
        NewsListActivity list = list(findText(page, "风采展示"));
        RecyclerView rows = list.findViewById(R.id.recycler_view);
        waitUntil("page 1", () -> rows.getAdapter().getItemCount() == 10);
        ViewGroup content = list.findViewById(android.R.id.content);
        click(list.findViewById(R.id.iv_right));
        // The popup is taken as the last child of the content view, and this same view object is
        // reused for every later open, so the list must show one popup again rather than build a
        // new one.
        View popup = content.getChildAt(content.getChildCount() - 1);
        assertEquals(View.VISIBLE, list.findViewById(R.id.pup_bg).getVisibility());

        click(popup.findViewById(R.id.tv_choose_bt2)); // 一月内
        click(popup.findViewById(R.id.tv_confirm));
        // The filters combine: month alone leaves 8 rows, month plus title 最美 leaves 2, the title
        // alone 4, and an unmatched title none.
        waitUntil("a month's rows", () -> rows.getAdapter().getItemCount() == 8);
        assertEquals(View.GONE, list.findViewById(R.id.pup_bg).getVisibility());
        // A filter in use must turn the right icon to ic_25_44.
        assertEquals(R.mipmap.ic_25_44, shadowOf(((ImageView) list.findViewById(R.id.iv_right)).getDrawable()).getCreatedFromResId());

        click(list.findViewById(R.id.iv_right));
        ((EditText) popup.findViewById(R.id.et_tilie)).setText("最美");
        click(popup.findViewById(R.id.tv_confirm));
        waitUntil("a month's 最美 rows", () -> rows.getAdapter().getItemCount() == 2);

        click(list.findViewById(R.id.iv_right));
        click(popup.findViewById(R.id.tv_choose_bt2)); // tapped again: no time limit
        click(popup.findViewById(R.id.tv_confirm));
        waitUntil("all 最美 rows", () -> rows.getAdapter().getItemCount() == 4);

        click(list.findViewById(R.id.iv_right));
        ((EditText) popup.findViewById(R.id.et_tilie)).setText("没有这个标题");
        click(popup.findViewById(R.id.tv_confirm));
        // An empty result must clear the adapter and show the hint page rather than leave the old
        // rows.
        waitUntil("the no-data page", () -> list.findViewById(R.id.hint_page).getVisibility() == View.VISIBLE);
        assertEquals(0, rows.getAdapter().getItemCount());
        assertEquals("暂无数据", ((TextView) list.findViewById(R.id.hint_text)).getText().toString());
    }

    @Test
    public void overviewAndMapShowTheFirstArticleOfTheirTile() {
        openSections();
        SituationIntroductionActivity overview = Robolectric.buildActivity(SituationIntroductionActivity.class,
                started(findText(page, "概况"))).setup().get();
        TextView title = overview.findViewById(R.id.tv_infotitle);
        // Waits on the text itself, since the title stays empty until the article arrives.
        waitUntil("the overview", () -> title.getText().length() > 0);
        assertEquals("渠县概况", title.getText().toString());
        waitUntil("its content", () -> ((TextView) overview.findViewById(R.id.tv_content)).getText().toString().contains("古賨国都城"));
        // iv_cover must be GONE for the overview but VISIBLE for the map.
        assertEquals(View.GONE, overview.findViewById(R.id.iv_cover).getVisibility());

        ElectronicMapActivity map = Robolectric.buildActivity(ElectronicMapActivity.class,
                started(findText(page, "电子地图"))).setup().get();
        TextView mapTitle = map.findViewById(R.id.tv_infotitle);
        waitUntil("the map", () -> mapTitle.getText().length() > 0);
        assertEquals("渠县电子地图", mapTitle.getText().toString());
        assertEquals(View.VISIBLE, map.findViewById(R.id.iv_cover).getVisibility());
    }

    /** MainActivity, then the 志在渠县 page picked on the home tab's SlidingTabLayout, once loaded. */
    private void openSections() {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        SlidingTabLayout tabs = main.findViewById(R.id.slideTab);
        // Child 0 of the SlidingTabLayout is its tab strip; the strip's child 3 is the tab that
        // shows Zzqx3Fragment.
        click(((ViewGroup) tabs.getChildAt(0)).getChildAt(3));
        waitUntil("the sections", () -> {
            for (Fragment f : main.getSupportFragmentManager().getFragments()) {
                // ll_video turning visible is taken as the sign the page is filled; a fragment
                // without a view yet is skipped.
                if (f instanceof Zzqx3Fragment && f.getView() != null
                        && f.getView().findViewById(R.id.ll_video).getVisibility() == View.VISIBLE) {
                    page = f.getView();
                }
            }
            // page stays null until found, so the wait repeats the scan; JUnit gives each test a
            // fresh instance with page null.
            return page != null;
        });
    }

    /** Taps view (a tile's name taps the tile) and returns the activity it starts. */
    private Intent started(View view) {
        // A tile's click handler sits on the tile, not its tv_name label, so a label is swapped
        // for its parent.
        click(view.getId() == R.id.tv_name ? (View) view.getParent() : view);
        // Each call pops the next queued intent, so an unread earlier intent would be returned
        // instead, and a tap that starts nothing gives null. Taps inside activities built here are
        // read through main as well.
        return shadowOf(main).getNextStartedActivity();
    }

    private NewsListActivity list(View link) {
        // The list is built from the tapped link's intent and brought to resumed by setup().
        return Robolectric.buildActivity(NewsListActivity.class, started(link)).setup().get();
    }

    private static String footer(NewsListActivity list) {
        // Child 1 of the refresh layout must be the footer's TextView; another child order breaks
        // the cast.
        return ((TextView) ((SmartRefreshLayout) list.findViewById(R.id.smart_refresh_layout)).getChildAt(1)).getText().toString();
    }

    /** A finger's drag on the list: up (dir -1) at its end to load more, down (1) at its top to refresh. */
    private static void pull(NewsListActivity list, int dir) {
        RecyclerView rows = list.findViewById(R.id.recycler_view);
        // Load-more needs the list at its last row and refresh at its first, or the drag would
        // only scroll the rows.
        rows.scrollToPosition(dir < 0 ? rows.getAdapter().getItemCount() - 1 : 0);
        idle(100);
        View refresh = list.findViewById(R.id.smart_refresh_layout);
        float x = refresh.getWidth() / 2f;
        float y = refresh.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        refresh.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // Ten moves 10 ms apart, each 40 px further: with dir -1 the finger ends 400 px above the
        // middle, which the ACTION_UP at t + 120 repeats.
        for (int i = 1; i <= 10; i++) {
            refresh.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x, y + dir * i * 40, 0));
        }
        refresh.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, x, y + dir * 400, 0));
        // Lets the release be handled before the caller starts waiting.
        idle(40);
    }
}
