/*
 * Checks the home tab and its neighbours under Robolectric: the feed's work and interact lists,
 * banner and notice, and the more-lists they open. It also covers reselecting a tab, rebuilding
 * the tab's view, the version upgrade offer and install, the link grid that opens WebActivity, and
 * search for articles and for forum posts. The shared helpers find fragments, rows, started
 * intents and popups, waiting wherever data arrives asynchronously. drag fakes touch sequences on
 * SmartRefreshLayout, which pullDown and pullUp use for refresh and load-more.
 */
package com.app.zzqx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.app.zzqx.fragment.ForumFragment;
import com.app.zzqx.fragment.HomeFragment;
import com.app.zzqx.fragment.ZzqxFragment;
import com.app.zzqx.fragment.Zzqx4Fragment;
import com.app.zzqx.view.pup.GengXinPopupView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.youth.banner.Banner;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;

/** Launch-side jobs of the home tab: the feed, the upgrade offer, the link grid and search. */
public class HomeJobsTest extends BackendTest {

    @Test
    public void homeFeedShowsItsSectionsAndOpensArticlesTheNoticeAndTheMoreLists() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View home = fragment(main, ZzqxFragment.class).getView();
        RecyclerView work = home.findViewById(R.id.zf_recyclerview);
        RecyclerView interact = home.findViewById(R.id.zxhd_recyclerview);
        TextView notice = home.findViewById(R.id.tv_gonggao);
        waitUntil("the home lists", () -> count(work) > 0 && count(interact) > 0);
        // limit_work / limit_interact 4 of the seed's 13 and 12; the seed marks 4 articles as banners.
        assertEquals(4, count(work));
        assertEquals(4, count(interact));
        assertEquals(4, ((Banner) home.findViewById(R.id.banner)).getRealCount());

        // Each tap must start NewsInfoActivity, whose title then has to match the title on the
        // tapped row or notice.
        assertOpensArticle(main, row(work, 1), title(row(work, 1)));
        assertOpensArticle(main, row(interact, 0), title(row(interact, 0)));
        assertOpensArticle(main, notice, notice.getText().toString());

        click(home.findViewById(R.id.tv_zf_more));
        ZfNewsActivity works = Robolectric.buildActivity(ZfNewsActivity.class, started(main)).setup().get();
        assertEquals("政府工作", ((TextView) works.findViewById(R.id.tv_title)).getText().toString());
        RecyclerView all = works.findViewById(R.id.recycler_view);
        // The more-list's first load equals one full page of AppActivity.PAGE_LIMIT, and its first
        // row is the home list's first work article.
        waitUntil("the first page", () -> count(all) == AppActivity.PAGE_LIMIT);
        assertEquals(title(row(work, 0)), title(row(all, 0)));
        pullUp(works.findViewById(R.id.smart_refresh_layout));
        // One load-more adds a partial page, after which the footer shows the end-of-data text.
        waitUntil("the last page", () -> count(all) > AppActivity.PAGE_LIMIT);
        assertEquals("没有更多数据了", footer(works.findViewById(R.id.smart_refresh_layout)));

        click(home.findViewById(R.id.tv_zf_more_interact));
        ZfNewsActivity interacts = Robolectric.buildActivity(ZfNewsActivity.class, started(main)).setup().get();
        assertEquals("在线互动", ((TextView) interacts.findViewById(R.id.tv_title)).getText().toString());
        RecyclerView answers = interacts.findViewById(R.id.recycler_view);
        waitUntil("the interact list", () -> count(answers) == AppActivity.PAGE_LIMIT);
        assertEquals(title(row(interact, 0)), title(row(answers, 0)));

        // Reselecting the shown tab scrolls its page back to the top.
        NestedScrollView scroll = home.findViewById(R.id.nestedScrollView);
        scroll.scrollTo(0, 300);
        assertTrue(scroll.getScrollY() > 0);
        // Tab 0 is already selected, so this click is a reselection.
        click(homeTab(main, 0));
        // Robolectric draws no frames, so the test runs the scroll animation's frame step itself.
        waitUntil("the top", () -> {
            // Each computeScroll call advances the scroller one step, so the loop calls it until
            // the scroll offset reaches 0.
            scroll.computeScroll();
            return scroll.getScrollY() == 0;
        });

        // The home tab's view made again holds the same five pages.
        HomeFragment tab = fragment(main, HomeFragment.class);
        // Detaching and attaching with commitNow rebuilds the fragment's view at once; the new
        // ViewPager must still report five pages.
        main.getSupportFragmentManager().beginTransaction().detach(tab).commitNow();
        main.getSupportFragmentManager().beginTransaction().attach(tab).commitNow();
        assertEquals(5, ((ViewPager) tab.getView().findViewById(R.id.vp)).getAdapter().getCount());
    }

    @Test
    public void aNewerVersionIsOfferedOnRefreshAndConfirmingDownloadsAndInstallsIt() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Mounted storage and the storage permissions are set before launch, so the download can
        // write its file.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        // An earlier launch of the app, left before this one.
        Robolectric.buildActivity(MainActivity.class).setup().pause().stop().destroy();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View home = fragment(main, ZzqxFragment.class).getView();
        waitUntil("the home lists", () -> count(home.findViewById(R.id.zf_recyclerview)) > 0);
        // The idle lets the launch-time work settle before the test asserts that no offer is
        // shown.
        idle(1000);
        // The backend's version equals the installed versionCode 1: nothing is offered.
        assertNull(popup(main, GengXinPopupView.class));
        try {
            // Version "2" is above the installed 1, so the refresh offers an upgrade; finally
            // restores "1" so later tests see no offer.
            server.setVersion("2");
            pullDown(home.findViewById(R.id.refresh));
            waitUntil("the upgrade offer", () -> popup(main, GengXinPopupView.class) != null);
            GengXinPopupView offer = popup(main, GengXinPopupView.class);
            assertEquals("当前版本", ((TextView) offer.findViewById(R.id.tv_content)).getText().toString());

            idle(600);
            // The confirm button is clicked directly through performClick after a 600 ms idle.
            offer.findViewById(R.id.tv_confirm).performClick();
            // The download's loading popup shows on this screen.
            assertNotNull(findText(main, "下载新版本中..."));
            // peekNextStartedActivity only looks, so the wait does not consume the intent that the
            // next line takes.
            waitUntil("the installer", () -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
            Intent install = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, install.getAction());
            assertEquals("application/vnd.android.package-archive", install.getType());
            assertEquals("com.app.zzqx.utilcode.fileprovider", install.getData().getAuthority());
            // The install URI comes from the app's FileProvider authority. Its last segment names
            // the APK under the external cache's apk directory, which must be non-empty.
            File apk = new File(main.getExternalCacheDir(), "apk/" + install.getData().getLastPathSegment());
            assertTrue(apk.length() > 0);
            assertNull(popup(main, GengXinPopupView.class));
        } finally {
            server.setVersion("1");
        }
    }

    @Test
    public void linkGridOpensALinkInTheWebScreenWithItsTitle() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(homeTab(main, 4));
        RecyclerView grid = fragment(main, Zzqx4Fragment.class).getView().findViewById(R.id.recyclerView);
        waitUntil("the links", () -> count(grid) > 0);
        // The grid holds six links, and row 1's name must reach WebActivity as the "title" extra.
        assertEquals(6, count(grid));
        String name = ((TextView) row(grid, 1).findViewById(R.id.tv_name)).getText().toString();
        click(row(grid, 1));
        Intent intent = started(main);
        assertEquals(name, intent.getStringExtra("title"));
        WebActivity web = Robolectric.buildActivity(WebActivity.class, intent).setup().get();
        assertEquals(name, ((TextView) web.findViewById(R.id.tv_title)).getText().toString());
        String url = shadowOf((WebView) web.findViewById(R.id.web_view)).getLastLoadedUrl();
        assertEquals(intent.getStringExtra("url"), url);
        assertTrue(url.startsWith(server.baseUrl().replace("/api/", "/pages/")));
    }

    @Test
    public void searchFromHomeFindsArticlesAndFromTheForumFindsPosts() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(fragment(main, com.app.zzqx.fragment.HomeFragment.class).getView().findViewById(R.id.ll_search));
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class, started(main)).setup().get();
        RecyclerView found = search.findViewById(R.id.recycler_view);
        click(search.findViewById(R.id.tv_search));
        assertEquals("请输入搜索内容", toast());
        idle(500);
        // An empty query only raises a toast; after idling, the result list is still empty.
        assertEquals(0, count(found));

        ((EditText) search.findViewById(R.id.et_search)).setText("县长信箱");
        click(search.findViewById(R.id.tv_search));
        waitUntil("the articles found", () -> count(found) > 0);
        assertTrue(count(found) > 1);
        // Every result row's title must contain the query text.
        for (int i = 0; i < count(found); i++) {
            assertTrue(title(row(found, i)).contains("县长信箱"));
        }
        waitUntil("the end of the results", () -> "没有更多数据了".equals(footer(search.findViewById(R.id.smart_refresh_layout))));
        assertOpensArticle(search, row(found, 1), title(row(found, 1)));

        click(((ViewGroup) main.findViewById(R.id.bbl)).getChildAt(2));
        RecyclerView forum = fragment(main, ForumFragment.class).getView().findViewById(R.id.recyclerView);
        waitUntil("the forum", () -> count(forum) > 1);
        click(row(forum, 0).findViewById(R.id.ll_search));
        Intent postSearch = started(main);
        // pageType 1 marks a post search; getIntExtra gives 0 when the extra is absent.
        assertEquals(1, postSearch.getIntExtra("pageType", 0));
        SearchActivity posts = Robolectric.buildActivity(SearchActivity.class, postSearch).setup().get();
        assertEquals("搜索帖子", ((TextView) posts.findViewById(R.id.tv_title)).getText().toString());
        RecyclerView postsFound = posts.findViewById(R.id.recycler_view);
        ((EditText) posts.findViewById(R.id.et_search)).setText("渠县");
        click(posts.findViewById(R.id.tv_search));
        waitUntil("the posts found", () -> count(postsFound) > 1);
        // Post result rows show their title in tv_zf_title rather than tv_title.
        String postTitle = ((TextView) row(postsFound, 0).findViewById(R.id.tv_zf_title)).getText().toString();
        assertTrue(postTitle.contains("渠县"));
        click(row(postsFound, 0));
        Intent post = started(posts);
        assertEquals(BBSDetailsActivity.class.getName(), post.getComponent().getClassName());
        BBSDetailsActivity details = Robolectric.buildActivity(BBSDetailsActivity.class, post).setup().get();
        TextView shown = details.findViewById(R.id.tv_post_title);
        waitUntil("the post", () -> postTitle.equals(shown.getText().toString()));
    }

    // ---------------------------------------------------------------- helpers (also used by ArticleJobsTest)

    /** Taps view, takes the NewsInfoActivity it starts and waits for the article titled title. */
    static NewsInfoActivity assertOpensArticle(Activity host, View view, String title) {
        click(view);
        Intent intent = started(host);
        assertEquals(NewsInfoActivity.class.getName(), intent.getComponent().getClassName());
        NewsInfoActivity article = Robolectric.buildActivity(NewsInfoActivity.class, intent).setup().get();
        TextView shown = article.findViewById(R.id.tv_infotitle);
        waitUntil("the article " + title, () -> title.equals(shown.getText().toString()));
        return article;
    }

    static Intent started(Activity host) {
        Intent intent = shadowOf(host).getNextStartedActivity();
        assertNotNull("no screen started", intent);
        return intent;
    }

    static <T extends Fragment> T fragment(FragmentActivity activity, Class<T> type) {
        // The wait needs the fragment and its view, because a fragment can be registered before
        // its view exists.
        waitUntil(type.getSimpleName(), () -> find(activity, type) != null && find(activity, type).getView() != null);
        return find(activity, type);
    }

    private static <T extends Fragment> T find(FragmentActivity activity, Class<T> type) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            // isInstance also matches subclasses, and the first match in the fragment list is
            // returned.
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        return null;
    }

    /** The home page's tab at position (SlidingTabLayout's tab views). */
    static View homeTab(MainActivity main, int position) {
        ViewGroup tabs = (ViewGroup) ((ViewGroup) main.findViewById(R.id.slideTab)).getChildAt(0);
        return tabs.getChildAt(position);
    }

    static int count(RecyclerView list) {
        // A list without an adapter counts as 0 rows, so waits can start before the adapter is
        // set.
        return list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }

    static View row(RecyclerView list, int position) {
        // findViewHolderForAdapterPosition returns null until that row is laid out, so this waits
        // for the row to be bound.
        waitUntil("row " + position, () -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    static String title(View row) {
        return ((TextView) row.findViewById(R.id.tv_title)).getText().toString();
    }

    /** The popup of that type shown over the activity's content, or null. */
    static <T extends View> T popup(Activity activity, Class<T> type) {
        ViewGroup content = activity.findViewById(android.R.id.content);
        // Only the content view's direct children are checked, where these popups are added.
        for (int i = 0; i < content.getChildCount(); i++) {
            if (type.isInstance(content.getChildAt(i))) {
                return type.cast(content.getChildAt(i));
            }
        }
        return null;
    }

    static String footer(SmartRefreshLayout layout) {
        // The footer is taken as the layout's child at index 1, as in the other document tests.
        return ((TextView) layout.getChildAt(1)).getText().toString();
    }

    /** A finger pulling the list down from its top: refresh. */
    static void pullDown(SmartRefreshLayout layout) {
        drag(layout, 400);
    }

    /** Scrolls the list to its end, then a finger pulls it up: load more. */
    static void pullUp(SmartRefreshLayout layout) {
        // The layout's last child is treated as the scrolling content, scrolled down in up to 20
        // steps of 10000 px.
        View content = layout.getChildAt(layout.getChildCount() - 1);
        for (int i = 0; i < 20 && content.canScrollVertically(1); i++) {
            content.scrollBy(0, 10000);
            idle(100);
        }
        drag(layout, -400);
    }

    private static void drag(SmartRefreshLayout layout, int dy) {
        idle(100);
        long t = SystemClock.uptimeMillis();
        float x = layout.getWidth() / 2f;
        // The drag starts at the centre and moves dy/10 per step over ten moves: dy -400 goes up
        // 40 px a step and lifts 400 px above the centre.
        float y = layout.getHeight() / 2f;
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) {
            layout.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x, y + dy * i / 10f, 0));
        }
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, x, y + dy, 0));
        idle(100);
    }
}
