/*
 * Exercises the forum end to end against the test backend: the forum tab's plate header and hot
 * posts with paging, failures and refresh, and a plate's own post list. It also covers the post
 * screen with its comments, login-gated commenting and threaded replies, and the My tab's list of
 * replies addressed to the logged-in user. Tests start through startMain, which waits until the
 * app holds a token, and each later screen is built from the intent its predecessor started. pull
 * fakes drags on the refresh layouts, and api posts straight to the backend to act as a second
 * member.
 */
package com.app.zzqx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.zzqx.adapter.ForumFragmentAdapter;
import com.app.zzqx.bean.ForumHotListBean;
import com.app.zzqx.bean.ForumPostsCommentBean;
import com.app.zzqx.fragment.ForumFragment;
import com.app.zzqx.util.RxHttp;
import com.app.zzqx.util.Utils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chaychan.library.BottomBarLayout;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/** The forum tab, a post with its comments and replies, and the community replies of the My tab. */
public class ForumJobsTest extends BackendTest {

    @Test
    public void forumTabListsPlatesAndHotPostsPagesAndOpensPlatePostAndPublishing() {
        MainActivity main = startMain();
        click(((BottomBarLayout) main.findViewById(R.id.bbl)).getChildAt(2));
        View tab = forumTab(main);
        RecyclerView list = tab.findViewById(R.id.recyclerView);
        ForumFragmentAdapter adapter = (ForumFragmentAdapter) list.getAdapter();
        // 11 items are the plate header at position 0 plus ten hot posts; getContentBeans mirrors
        // that order, so index 1 is the first post.
        waitUntil("the hot posts", () -> adapter.getItemCount() == 11);
        View header = list.findViewHolderForAdapterPosition(0).itemView;
        assertNotNull(findText(header, "百姓话题"));
        assertNotNull(findText(header, "求职招聘"));
        // With posts present, the header's empty-data note stays hidden.
        assertEquals(View.GONE, header.findViewById(R.id.nodata_item_layout).getVisibility());
        ForumHotListBean first = adapter.getContentBeans().get(1);
        assertEquals(first.getTitle(), ((TextView) list.findViewHolderForAdapterPosition(1).itemView
                .findViewById(R.id.tv_zf_title)).getText().toString());

        // A lone plate header (no posts) shows the empty note.
        ForumFragmentAdapter lone = new ForumFragmentAdapter(main);
        lone.getContentBeans().add(adapter.getContentBeans().get(0));
        RecyclerView probe = new RecyclerView(main);
        probe.setLayoutManager(new LinearLayoutManager(main));
        probe.setAdapter(lone);
        probe.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        probe.layout(0, 0, 480, 1600);
        View empty = probe.getChildAt(0).findViewById(R.id.nodata_item_layout);
        assertEquals(View.VISIBLE, empty.getVisibility());
        assertEquals("暂无数据", ((TextView) empty.findViewById(R.id.nodata_item_text)).getText().toString());

        // A load-more that fails asks for the same page next time.
        server.failNext("forum/hot_list", 500);
        // The failed load-more leaves the count at 11. The next pull must then bring page 2, which
        // the following block confirms by seeing new rows appear.
        pull(tab.findViewById(R.id.refresh), list, false);
        idle(1000);
        assertEquals(11, adapter.getItemCount());
        // Load more: the second page is the last one, a further pull asks nothing.
        pull(tab.findViewById(R.id.refresh), list, false);
        waitUntil("the second page", () -> adapter.getItemCount() > 11);
        int all = adapter.getItemCount();
        // Page 2 adds fewer than ten posts, so the total stays below 21, and the app treats it as
        // the last page.
        assertTrue(all < 21);
        pull(tab.findViewById(R.id.refresh), list, false);
        // After the last page, a further pull plus a one-second idle leaves the count unchanged.
        idle(1000);
        assertEquals(all, adapter.getItemCount());
        // A refresh that gets neither plates nor posts empties the rows on screen with their data.
        server.failNext("forum/plate_list", 500);
        server.failNext("forum/hot_list", 500);
        // Both requests of the refresh fail, the plate list and the hot list. The adapter empties,
        // and after the idle the RecyclerView holds no child views either.
        pull(tab.findViewById(R.id.refresh), list, true);
        waitUntil("the failed refresh", () -> adapter.getItemCount() == 0);
        idle(200);
        assertEquals(0, list.getChildCount());
        // Refresh restarts from the first page.
        pull(tab.findViewById(R.id.refresh), list, true);
        waitUntil("the first page again", () -> adapter.getItemCount() == 11);

        // The plate item takes its click on the label's parent; the started intent carries that
        // plate's id as the string extra "id".
        click((View) findText(list, "美食天地").getParent());
        Intent plate = shadowOf(main).getNextStartedActivity();
        assertEquals("2", plate.getStringExtra("id"));
        BbsListActivity plateList = Robolectric.buildActivity(BbsListActivity.class, plate).setup().get();
        RecyclerView plateRows = plateList.findViewById(R.id.recycler_view);
        // The plate's list holds three posts, and index 0 is the one the test names as newest.
        waitUntil("the plate's posts", () -> plateRows.getAdapter().getItemCount() == 3);
        assertEquals("美食天地", ((TextView) plateList.findViewById(R.id.tv_title)).getText().toString());
        ForumHotListBean newest = ((ForumFragmentAdapter) plateRows.getAdapter()).getContentBeans().get(0);
        assertEquals("三汇古镇一日游攻略", newest.getTitle());
        click(plateRows.findViewHolderForAdapterPosition(0).itemView);
        // Post ids travel as the string extra "posts_id", built here from the bean's numeric id.
        assertEquals("" + newest.getId(), shadowOf(plateList).getNextStartedActivity().getStringExtra("posts_id"));

        click(list.findViewHolderForAdapterPosition(1).itemView);
        Intent post = shadowOf(main).getNextStartedActivity();
        assertEquals(BBSDetailsActivity.class.getName(), post.getComponent().getClassName());
        assertEquals("" + adapter.getContentBeans().get(1).getId(), post.getStringExtra("posts_id"));

        click(tab.findViewById(R.id.iv_right));
        Intent login = shadowOf(main).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        // Publishing first demands login. register, from the base class, completes the started
        // login screen, and after that the same button opens the publishing screen.
        register(main, login);
        click(tab.findViewById(R.id.iv_right));
        assertEquals(BBSPublishingActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void postShowsItsCommentsTakesACommentBehindLoginAndRepliesInItsThread() {
        startMain();
        BBSDetailsActivity post = Robolectric.buildActivity(BBSDetailsActivity.class,
                new Intent().putExtra("posts_id", "1")).setup().get();
        RecyclerView rows = post.findViewById(R.id.recyclerView);
        // The condition waits for both the comment rows and the post header, since they can arrive
        // at different times.
        waitUntil("the post and its comments", () -> rows.getAdapter().getItemCount() >= 2 && !text(post, R.id.tv_post_title).isEmpty());
        assertEquals("渠县哪里的早餐最好吃？", text(post, R.id.tv_post_title));
        assertEquals("百姓话题", text(post, R.id.tv_post_plate));
        // data returns the adapter's own list, so later calls see the inserted comment.
        List<ForumPostsCommentBean> comments = data(rows);
        int before = comments.size();
        int thread = indexOf(comments, "老街的豆花饭不错。");
        View threadRow = rows.findViewHolderForAdapterPosition(thread).itemView;
        // This thread shows five replies inline plus a link reading that all 6 replies can be
        // viewed.
        assertEquals("查看全部6条回复", ((TextView) threadRow.findViewById(R.id.tv_check)).getText().toString());
        assertEquals(View.VISIBLE, threadRow.findViewById(R.id.tv_check).getVisibility());
        assertEquals(5, ((ViewGroup) threadRow.findViewById(R.id.ll_huifu_conten)).getChildCount());

        // Logged out, the comment bar opens the login screen.
        click(post.findViewById(R.id.ll_comments_content));
        Intent login = shadowOf(post).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        // register returns the mobile number it used, which the test later expects back in masked
        // form.
        String mobile = register(post, login);
        ViewGroup popup = openCommentPopup(post, post.findViewById(R.id.ll_comments_content));
        click(popup.findViewById(R.id.tv_send));
        // The empty send leaves the popup open, so that same popup is reused for the
        // 1001-character text. That send closes it, and its rejection arrives as a toast.
        assertEquals("请输入评论内容", toast());
        send(popup, "x".repeat(1001));
        waitUntil("the length error", () -> "评论内容过长".equals(toast()));
        popup = openCommentPopup(post, post.findViewById(R.id.ll_comments_content));
        send(popup, "我也来说两句");
        waitUntil("the new comment", () -> data(rows).size() == before + 1);
        assertEquals("我也来说两句", data(rows).get(0).getContent());
        // The new comment is inserted at index 0. Its author name masks the middle four digits of
        // the mobile: 13800138000 becomes 138****8000.
        assertEquals(mobile.substring(0, 3) + "****" + mobile.substring(7), data(rows).get(0).getRealname());

        // The index is looked up again because the insert at position 0 shifted every row down by
        // one.
        thread = indexOf(data(rows), "老街的豆花饭不错。");
        click(rows.findViewHolderForAdapterPosition(thread).itemView.findViewById(R.id.ll_huifu));
        Intent open = shadowOf(post).getNextStartedActivity();
        // Opening a thread from the comment's reply area passes no target_id extra.
        assertNull(open.getStringExtra("target_id"));
        BBSReplyDetailsActivity replies = Robolectric.buildActivity(BBSReplyDetailsActivity.class, open).setup().get();
        RecyclerView replyRows = replies.findViewById(R.id.recyclerView);
        waitUntil("the thread", () -> replyRows.getAdapter().getItemCount() == 6);
        assertEquals("回复详情", text(replies, R.id.tv_title));
        assertEquals("宕渠老李", text(replies, R.id.tv_user_name));
        ForumPostsCommentBean target = data(replyRows).get(1);
        click(replyRows.findViewHolderForAdapterPosition(1).itemView);
        popup = waitForPopup(replies);
        // Tapping reply 1 opens the comment popup, whose hint names that reply's author.
        assertEquals("回复“" + target.getRealname() + "”", ((EditText) popup.findViewById(R.id.et_comment)).getHint().toString());
        send(popup, "同意楼上");
        waitUntil("the reply", () -> replyRows.getAdapter().getItemCount() == 7);
        ForumPostsCommentBean added = data(replyRows).get(6);
        assertEquals("同意楼上", added.getContent());
        // The new reply is appended at position 6 with lev 3, and its to_realname is the tapped
        // reply's author, which its row also shows.
        assertEquals(3, added.getLev());
        assertEquals(target.getRealname(), added.getTo_realname());
        assertEquals(target.getRealname(), ((TextView) replyRows.findViewHolderForAdapterPosition(6).itemView
                .findViewById(R.id.tv_user_name2)).getText().toString());

        // A refresh that fails empties the rows on screen with their data.
        server.failNext("forum/comment_reply", 500);
        // The scroller passed in is the RecyclerView's grandparent, the view that actually scrolls
        // on this screen.
        pull(replies.findViewById(R.id.refresh), (View) replyRows.getParent().getParent(), true);
        waitUntil("the failed refresh", () -> replyRows.getAdapter().getItemCount() == 0);
        idle(200);
        assertEquals(0, replyRows.getChildCount());
    }

    @Test
    public void commentsPageToTheirEndAndAMissingPostShowsTheServerMessage() {
        startMain();
        BBSDetailsActivity post = Robolectric.buildActivity(BBSDetailsActivity.class,
                new Intent().putExtra("posts_id", "2")).setup().get();
        RecyclerView rows = post.findViewById(R.id.recyclerView);
        // The first page holds 10 comments. The second pull after page 2 leaves the count
        // unchanged, marking page 2 as the last.
        waitUntil("the first page", () -> rows.getAdapter().getItemCount() == 10);
        pull(post.findViewById(R.id.refresh), post.findViewById(R.id.nestedScrollView), false);
        waitUntil("the second page", () -> rows.getAdapter().getItemCount() > 10);
        int all = rows.getAdapter().getItemCount();
        pull(post.findViewById(R.id.refresh), post.findViewById(R.id.nestedScrollView), false);
        idle(1000);
        assertEquals(all, rows.getAdapter().getItemCount());

        BBSDetailsActivity missing = Robolectric.buildActivity(BBSDetailsActivity.class,
                new Intent().putExtra("posts_id", "9999")).setup().get();
        // An unknown post id replaces the content with the hint page, whose text comes from the
        // server's reply.
        waitUntil("the hint page", () -> missing.findViewById(R.id.hint_page).getVisibility() == View.VISIBLE);
        assertEquals("帖子不存在", text(missing, R.id.hint_text));
    }

    @Test
    public void communityRepliesListWhatAnotherMemberAnsweredToMyComment() throws Exception {
        MainActivity main = startMain();
        click(((BottomBarLayout) main.findViewById(R.id.bbl)).getChildAt(3));
        click(main.findViewById(R.id.tv_bbs_reply));
        Intent login = shadowOf(main).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        // The My tab is bottom-bar item 3, and its community-replies entry also requires login
        // first.
        String mobile = register(main, login);

        click(main.findViewById(R.id.tv_bbs_reply));
        BBSReplyDetailsActivity none = Robolectric.buildActivity(BBSReplyDetailsActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        assertEquals("社区回复", text(none, R.id.tv_title));
        waitUntil("the empty page", () -> none.findViewById(R.id.hint_page).getVisibility() == View.VISIBLE);
        // With no replies yet, the hint page shows instead of a list.
        assertEquals("暂无回复哦", text(none, R.id.hint_text));

        BBSDetailsActivity post = Robolectric.buildActivity(BBSDetailsActivity.class,
                new Intent().putExtra("posts_id", "3")).setup().get();
        RecyclerView rows = post.findViewById(R.id.recyclerView);
        waitUntil("the post", () -> !text(post, R.id.tv_post_title).isEmpty());
        send(openCommentPopup(post, post.findViewById(R.id.ll_comments_content)), "停车难是真的");
        waitUntil("my comment", () -> data(rows).size() > 0 && "停车难是真的".equals(data(rows).get(0).getContent()));
        // The id of my own comment becomes both pid and comment_id of the other member's answers,
        // which makes them replies to me.
        int mine = data(rows).get(0).getId();

        // The other member registers and answers twice, through the backend's HTTP API.
        String other = "13900139001";
        // The app's own token builder supplies the attestation body; the token in the response
        // then authorises this test's direct calls.
        String token = api(null, "index/attestation", RxHttp.INSTANCE.createToken()).getAsJsonObject("data").get("token").getAsString();
        api(token, "empower/verify", map("mobile", other, "type", "register"));
        // server.lastSmsCode returns the code the backend issued for that number's verify step,
        // completing registration without the app.
        api(token, "empower/register", map("mobile", other, "code", server.lastSmsCode(other), "password", "abc123"));
        for (String answer : new String[]{"说得对", "补充一点"}) {
            JsonObject r = api(token, "forum/add_comment", map("posts_id", "3", "content", answer, "lev", 3, "pid", mine, "comment_id", mine));
            assertEquals(0, r.get("errno").getAsInt());
        }

        click(main.findViewById(R.id.tv_bbs_reply));
        BBSReplyDetailsActivity mineList = Robolectric.buildActivity(BBSReplyDetailsActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        RecyclerView replies = mineList.findViewById(R.id.recyclerView);
        // Two replies arrive, newest first. The replier's name is masked (13900139001 becomes
        // 139****9001), and to_realname is my own masked mobile.
        waitUntil("the replies to me", () -> replies.getAdapter().getItemCount() == 2);
        assertEquals("补充一点", data(replies).get(0).getContent());
        assertEquals("说得对", data(replies).get(1).getContent());
        assertEquals("139****9001", data(replies).get(0).getRealname());
        assertEquals(mobile.substring(0, 3) + "****" + mobile.substring(7), data(replies).get(0).getTo_realname());
        View row = replies.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("139****9001", ((TextView) row.findViewById(R.id.tv_user_name)).getText().toString());
        // In this list the per-row reply control (tv_huifu) is hidden.
        assertEquals(View.GONE, row.findViewById(R.id.tv_huifu).getVisibility());
    }

    // ---------------------------------------------------------------- helpers

    static MainActivity startMain() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Later requests need the token, so nothing proceeds until the app has stored a non-empty
        // one.
        waitUntil("a token", () -> !Utils.getToken(main).isEmpty());
        return main;
    }

    static View forumTab(MainActivity main) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof ForumFragment) {
                return f.getView();
            }
        }
        // The lookup returns the first ForumFragment's view and fails the test at once if there is
        // none.
        throw new AssertionError("no forum tab");
    }

    /** A finger drag on the refresh layout: down from the top (refresh) or up from the bottom (load more). */
    static void pull(View layout, View scroller, boolean down) {
        // The content is first scrolled to the end the gesture starts from, with at most 50 jumps
        // of 2000 px, so the drag acts on the refresh layout and does not scroll the content.
        for (int i = 0; i < 50 && scroller.canScrollVertically(down ? -1 : 1); i++) {
            scroller.scrollBy(0, down ? -2000 : 2000);
        }
        idle(100);
        long t = SystemClock.uptimeMillis();
        float x = layout.getWidth() / 2f;
        // A refresh starts 5 px below the top and moves down 40 px per step. A load-more starts 5
        // px above the bottom and moves up. Each covers 400 px over ten moves.
        float y = down ? 5 : layout.getHeight() - 5;
        float step = down ? 40 : -40;
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) {
            layout.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x, y + i * step, 0));
        }
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, x, y + 10 * step, 0));
        idle(100);
    }

    @SuppressWarnings("unchecked")
    static List<ForumPostsCommentBean> data(RecyclerView rows) {
        // The cast assumes a BaseQuickAdapter over comment beans; getData gives its backing list.
        return ((BaseQuickAdapter<ForumPostsCommentBean, ?>) rows.getAdapter()).getData();
    }

    private static int indexOf(List<ForumPostsCommentBean> rows, String content) {
        for (int i = 0; i < rows.size(); i++) {
            if (content.equals(rows.get(i).getContent())) {
                return i;
            }
        }
        // A missing comment fails the test instead of returning -1.
        throw new AssertionError("no comment " + content);
    }

    private static ViewGroup openCommentPopup(android.app.Activity activity, View opener) {
        click(opener);
        return waitForPopup(activity);
    }

    private static ViewGroup waitForPopup(android.app.Activity activity) {
        ViewGroup content = activity.findViewById(android.R.id.content);
        // The popup counts as open once et_comment appears under the activity's content view. The
        // method returns that whole content root, so later lookups search all of it.
        waitUntil("the comment popup", () -> content.findViewById(R.id.et_comment) != null);
        return content;
    }

    private static void send(ViewGroup popup, String text) {
        ((EditText) popup.findViewById(R.id.et_comment)).setText(text);
        click(popup.findViewById(R.id.tv_send));
        // send waits for et_comment to disappear, so it only suits sends that close the popup.
        waitUntil("the popup to close", () -> popup.findViewById(R.id.et_comment) == null);
    }

    private static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new HashMap<>();
        // Arguments alternate key, value, key, value; with an odd count the last key has no value
        // and kv[i + 1] throws.
        for (int i = 0; i < kv.length; i += 2) {
            m.put((String) kv[i], kv[i + 1]);
        }
        return m;
    }

    private static JsonObject api(String token, String path, Object body) throws Exception {
        Request.Builder request = new Request.Builder().url(server.baseUrl() + path)
                .post(RequestBody.create(MediaType.parse("application/json"), new Gson().toJson(body)));
        if (token != null) {
            request.addHeader("token", token);
        }
        // try-with-resources closes the response after its body is read and parsed as a JSON
        // object.
        try (Response response = new OkHttpClient().newCall(request.build()).execute()) {
            return JsonParser.parseString(response.body().string()).getAsJsonObject();
        }
    }
}
