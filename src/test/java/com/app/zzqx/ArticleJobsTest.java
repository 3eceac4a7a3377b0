/*
 * Drives the article screen from the home lists, the way a user would, against the backend that
 * BackendTest starts. Most tests open an article through openWorkArticle, which launches
 * MainActivity and keeps it in main so later steps can reach the home fragments and the bottom
 * bar. A logged-out tap on comment, reply or collect starts LoginActivity, and register feeds that
 * screen's result back before the same tap is repeated. The helpers below find the comment whose
 * thread shows the 查看全部N条回复 link and read N from it, and fill and send the comment popup.
 */
package com.app.zzqx;

import static com.app.zzqx.HomeJobsTest.assertOpensArticle;
import static com.app.zzqx.HomeJobsTest.count;
import static com.app.zzqx.HomeJobsTest.footer;
import static com.app.zzqx.HomeJobsTest.fragment;
import static com.app.zzqx.HomeJobsTest.homeTab;
import static com.app.zzqx.HomeJobsTest.popup;
import static com.app.zzqx.HomeJobsTest.pullDown;
import static com.app.zzqx.HomeJobsTest.pullUp;
import static com.app.zzqx.HomeJobsTest.row;
import static com.app.zzqx.HomeJobsTest.started;
import static com.app.zzqx.HomeJobsTest.title;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.app.zzqx.fragment.ZzqxFragment;
import com.app.zzqx.fragment.Zzqx3Fragment;
import com.app.zzqx.util.Utils;
import com.app.zzqx.view.pup.CommentPopupView;
import com.app.zzqx.view.pup.SharePopupView;
import com.lxj.xpopup.impl.LoadingPopupView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** The article screen's jobs: reading, comments and replies, the reply thread, collects and sharing. */
public class ArticleJobsTest extends BackendTest {
    /**
     * Set by openWorkArticle and by the section test; the comment-count and collection tests read
     * it again to open a second article or the member's collection.
     */
    private MainActivity main;

    @Test
    public void anArticleShowsItsDetailAndPagesItsComments() {
        // Row 1's comment count is above one page, so the list needs exactly one pull-up to load
        // everything.
        NewsInfoActivity article = openWorkArticle(1); // the seed gives it 12 top-level comments
        TextView comments = article.findViewById(R.id.tv_infocomments);
        waitUntil("the counts", () -> comments.getText().length() > 0);
        // The count above the detail and the count on the comment bar are filled from the same
        // answer and must match.
        assertEquals(comments.getText().toString(), ((TextView) article.findViewById(R.id.tv_comments_number)).getText().toString());
        assertTrue(Integer.parseInt(((TextView) article.findViewById(R.id.tv_infolook)).getText().toString()) > 0);
        // A fresh launch is logged out, so the collect label starts as 未收藏.
        assertEquals("未收藏", ((TextView) article.findViewById(R.id.tv_infocollect)).getText().toString());

        RecyclerView list = article.findViewById(R.id.recycler_info);
        // The first request asks for PAGE_LIMIT rows, and 12 is more than that, so a full first
        // page is expected.
        waitUntil("the first page", () -> count(list) == AppActivity.PAGE_LIMIT);
        pullUp(article.findViewById(R.id.refresh_info));
        waitUntil("the second page", () -> count(list) > AppActivity.PAGE_LIMIT);
        // The second page holds the rest, so the footer then reports that no more data is left.
        assertEquals("没有更多数据了", footer(article.findViewById(R.id.refresh_info)));
        assertEquals(View.GONE, article.findViewById(R.id.nodata_item_layout).getVisibility());
        // A refresh that fails on the way ends its indicator too.
        View page = article.findViewById(R.id.nestedScrollView);
        // failNext makes only the next request to this path answer with HTTP 500; later requests
        // succeed again.
        server.failNext("article/gain_discuss", 500);
        ForumJobsTest.pull(article.findViewById(R.id.refresh_info), page, true);
        // A translationY back at 0 means the pulled content has sprung back, so the failure path
        // also ends the refresh.
        waitUntil("the failed refresh to end", () -> "服务器异常".equals(toast()) && page.getTranslationY() == 0);

        // An article nobody has commented on says so.
        RecyclerView work = fragment(main, ZzqxFragment.class).getView().findViewById(R.id.zf_recyclerview);
        // Row 2 of the work list has no comments in the seed data, so its empty placeholder should
        // show.
        NewsInfoActivity quiet = assertOpensArticle(main, row(work, 2), title(row(work, 2)));
        waitUntil("the empty comments", () -> quiet.findViewById(R.id.nodata_item_layout).getVisibility() == View.VISIBLE);
        assertEquals("暂无评论", ((TextView) quiet.findViewById(R.id.nodata_item_text)).getText().toString());
    }

    @Test
    public void aSectionArticleShowsWithoutCommentsAndAMissingIdCloses() throws InterruptedException {
        // Builds MainActivity itself instead of calling openWorkArticle, because this article
        // comes from tab 3's project list.
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(homeTab(main, 3));
        RecyclerView projects = fragment(main, Zzqx3Fragment.class).getView().findViewById(R.id.project_tackling_recycler_view);
        waitUntil("the projects", () -> count(projects) > 0);
        NewsInfoActivity article = assertOpensArticle(main, row(projects, 0), title(row(projects, 0)));
        // pageType 1 marks an article opened from a section list, and that is what hides the
        // comment parts checked below.
        assertEquals(1, article.getIntent().getIntExtra("pageType", 0));
        idle(500);
        // A section article shows none of the comment input, comment list, comment counter or
        // collect label.
        for (int id : new int[]{R.id.comment_view, R.id.recycler_info, R.id.tv_pinglun, R.id.tv_infocollect, R.id.tv_infocomments}) {
            assertEquals(View.GONE, article.findViewById(id).getVisibility());
        }
        // Left before its detail is shown: the answer, already on its way to the screen, is dropped quietly.
        ActivityController<NewsInfoActivity> left = Robolectric.buildActivity(NewsInfoActivity.class, article.getIntent()).create();
        // This is a real sleep, not a looper idle, so the OkHttp thread has time to receive the
        // answer and post it before the screen is destroyed.
        Thread.sleep(1000);
        left.destroy();
        // Runs the posted answer against the destroyed screen; the test passes as long as nothing
        // throws.
        idle(500);

        // An intent without an article id makes the screen show 获取数据失败 and finish during setup.
        NewsInfoActivity missing = Robolectric.buildActivity(NewsInfoActivity.class, new Intent(main, NewsInfoActivity.class)).setup().get();
        assertTrue(ShadowToast.showedToast("获取数据失败"));
        assertTrue(missing.isFinishing());
    }

    @Test
    public void commentsAndRepliesGoBehindLoginAndReloadTheList() {
        // Row 0's oldest comment has more than 5 replies, so threadRow finds it by its visible
        // tv_check link.
        NewsInfoActivity article = openWorkArticle(0); // its oldest comment has a thread of more than 5 replies
        RecyclerView list = article.findViewById(R.id.recycler_info);
        waitUntil("the comments", () -> count(list) > 0);
        click(article.findViewById(R.id.ll_comments_content));
        // started returns the login intent that the tap launched; register completes it and hands
        // the result back to the article.
        register(article, started(article)); // logged out: the login screen comes first

        click(article.findViewById(R.id.ll_comments_content));
        CommentPopupView input = input(article);
        // Sending empty text is refused with a toast, and no request is made.
        click(input.findViewById(R.id.tv_send));
        assertEquals("请输入评论内容", toast());
        send(input, "会议部署很实在");
        // After a successful send the list reloads, and the newest comment comes first.
        waitUntil("the new comment", () -> "会议部署很实在".equals(content(row(list, 0))));

        // Read before replying, so the count that follows the reload can be compared with it.
        int replies = threadCount(list);
        click(threadRow(list).findViewById(R.id.ll_huifu_msg));
        CommentPopupView reply = input(article);
        String author = ((TextView) threadRow(list).findViewById(R.id.tv_user_name)).getText().toString();
        // A reply to a comment puts the comment author's name into the input hint.
        assertEquals("回复“" + author + "”", ((EditText) reply.findViewById(R.id.et_comment)).getHint().toString());
        send(reply, "说得对");
        // The reply shows only as a one-higher count in the 查看全部N条回复 link, for example 7 becoming
        // 8.
        waitUntil("the reply counted", () -> threadCount(list) == replies + 1);

        // The blue name of a listed reply answers that reply.
        TextView first = ((ViewGroup) threadRow(list).findViewById(R.id.ll_huifu_conten)).getChildAt(0).findViewById(R.id.tv_content_ex2);
        // The name in a listed reply is a ClickableSpan; the first span in the text is taken as
        // the replier's name.
        ClickableSpan name = ((Spanned) first.getText()).getSpans(0, first.length(), ClickableSpan.class)[0];
        // The replier's name is the text before the full-width colon that separates it from the
        // reply.
        String replier = first.getText().toString().substring(0, first.getText().toString().indexOf('：'));
        // Calling onClick on the span runs what a tap on the blue name would run.
        name.onClick(first);
        CommentPopupView answer = input(article);
        assertEquals("回复“" + replier + "”", ((EditText) answer.findViewById(R.id.et_comment)).getHint().toString());
        send(answer, "同意");
        // The reply to a reply joins the same thread, so the count rises by two from the first
        // reading.
        waitUntil("the reply to a reply counted", () -> threadCount(list) == replies + 2);
    }

    @Test
    public void aReplyThreadPagesAndTakesRepliesToItsHeadAndToARow() {
        NewsInfoActivity article = openWorkArticle(0);
        RecyclerView list = article.findViewById(R.id.recycler_info);
        waitUntil("the comments", () -> count(list) > 0);
        // The head comment is taken before the thread opens, so its author and reply count can be
        // checked on the new screen.
        View head = threadRow(list);
        int replies = threadCount(list);
        String author = ((TextView) head.findViewById(R.id.tv_user_name)).getText().toString();
        // Tapping the reply area of the comment starts BBSReplyDetailsActivity; started hands the
        // intent to Robolectric.
        click(head.findViewById(R.id.ll_huifu));
        BBSReplyDetailsActivity thread = Robolectric.buildActivity(BBSReplyDetailsActivity.class, started(article)).setup().get();
        assertEquals("回复详情", ((TextView) thread.findViewById(R.id.tv_title)).getText().toString());
        // The thread screen repeats the head comment at the top, in ll_top.
        assertEquals(author, ((TextView) thread.findViewById(R.id.ll_top).findViewById(R.id.tv_user_name)).getText().toString());
        RecyclerView rows = thread.findViewById(R.id.recyclerView);
        // The thread is longer than PAGE_LIMIT, so the first page is full.
        waitUntil("the first page", () -> count(rows) == AppActivity.PAGE_LIMIT);
        pullUp(thread.findViewById(R.id.refresh));
        // One pull-up loads the whole thread, so the count must match the number in the article's
        // link.
        waitUntil("the whole thread", () -> count(rows) == replies);
        assertEquals("没有更多数据了", footer(thread.findViewById(R.id.refresh)));

        click(thread.findViewById(R.id.ll_top_huifu));
        // Logged out again, because each test starts on a fresh app state.
        register(thread, started(thread)); // logged out: the login screen comes first
        click(thread.findViewById(R.id.ll_top_huifu));
        CommentPopupView input = input(thread);
        assertEquals("回复“" + author + "”", ((EditText) input.findViewById(R.id.et_comment)).getHint().toString());
        send(input, "一起努力");
        // A successful reply reloads the thread from its first page, so the row count falls back
        // to PAGE_LIMIT before the next pull-up.
        waitUntil("the reload", () -> "评论成功".equals(toast()) && count(rows) == AppActivity.PAGE_LIMIT);
        pullUp(thread.findViewById(R.id.refresh));
        waitUntil("the reply to the head", () -> count(rows) == replies + 1);
        // Replies are listed oldest first, so the new reply comes after the earlier ones, at index
        // replies.
        assertEquals("一起努力", content(row(rows, replies)));
        // A reply to the head shows no reply-to arrow.
        assertEquals(View.GONE, row(rows, replies).findViewById(R.id.iv_huifu_to).getVisibility());

        String name = ((TextView) row(rows, 0).findViewById(R.id.tv_user_name)).getText().toString();
        // Tapping a row, not its head, addresses the reply to that row's author.
        click(row(rows, 0));
        CommentPopupView toRow = input(thread);
        assertEquals("回复“" + name + "”", ((EditText) toRow.findViewById(R.id.et_comment)).getHint().toString());
        // Clears the last 评论成功 toast so the wait below only passes on this send's own toast.
        ShadowToast.reset();
        send(toRow, "赞同你的看法");
        waitUntil("the reload", () -> "评论成功".equals(toast()) && count(rows) == AppActivity.PAGE_LIMIT);
        pullUp(thread.findViewById(R.id.refresh));
        waitUntil("the reply to a row", () -> count(rows) == replies + 2);
        View mine = row(rows, replies + 1);
        assertEquals("赞同你的看法", content(mine));
        // A reply to a row names its target in the second name field, and the arrow shows.
        assertEquals(name, ((TextView) mine.findViewById(R.id.tv_user_name2)).getText().toString());
        assertEquals(View.VISIBLE, mine.findViewById(R.id.iv_huifu_to).getVisibility());

        // After a row reply, the head's 回复 answers the head again.
        click(thread.findViewById(R.id.ll_top_huifu));
        CommentPopupView again = input(thread);
        assertEquals("回复“" + author + "”", ((EditText) again.findViewById(R.id.et_comment)).getHint().toString());
        // Clears the previous 评论成功 toast for the same reason as before.
        ShadowToast.reset();
        send(again, "再次支持");
        waitUntil("the reload", () -> "评论成功".equals(toast()) && count(rows) == AppActivity.PAGE_LIMIT);
        pullUp(thread.findViewById(R.id.refresh));
        waitUntil("the second reply to the head", () -> count(rows) == replies + 3);
        assertEquals("再次支持", content(row(rows, replies + 2)));
        assertEquals(View.GONE, row(rows, replies + 2).findViewById(R.id.iv_huifu_to).getVisibility());

        // A refresh that fails empties the rows on screen with their data.
        server.failNext("article/gain_discuss_reply", 500);
        // The pulled view is the rows' grandparent, the content the refresh layout moves.
        ForumJobsTest.pull(thread.findViewById(R.id.refresh), (View) rows.getParent().getParent(), true);
        // A failed refresh clears the adapter's data, not only the indicator.
        waitUntil("the failed refresh", () -> count(rows) == 0);
        idle(200);
        // After layout, the RecyclerView itself holds no child views, so stale rows no longer show
        // on screen.
        assertEquals(0, rows.getChildCount());
    }

    @Test
    public void collectAndUncollectShowOnTheArticleAndInMyCollection() {
        // Row 3 starts uncollected for a new member in the seed data.
        NewsInfoActivity first = openWorkArticle(3);
        String firstTitle = ((TextView) first.findViewById(R.id.tv_infotitle)).getText().toString();
        TextView collect = first.findViewById(R.id.tv_infocollect);
        waitUntil("the collect state", () -> "未收藏".equals(collect.getText().toString()));
        click(collect);
        // A logged-out collect is refused with 请先登录 and starts the login screen.
        assertEquals("请先登录", toast());
        register(first, started(first));
        click(collect);
        // The label changes only after the backend confirms the collect.
        waitUntil("collected", () -> "已收藏".equals(collect.getText().toString()));
        assertEquals("收藏成功", toast());

        // A second article, collected from the comment bar's icon.
        RecyclerView work = fragment(main, ZzqxFragment.class).getView().findViewById(R.id.zf_recyclerview);
        // Row 2 is the article with no comments from the first test, used here as a second
        // collect.
        String secondTitle = title(row(work, 2));
        NewsInfoActivity second = assertOpensArticle(main, row(work, 2), secondTitle);
        TextView collect2 = second.findViewById(R.id.tv_infocollect);
        // The comment bar's collect icon toggles the same state that tv_infocollect shows.
        click(second.findViewById(R.id.ll_comments_uncollect));
        waitUntil("the second collected", () -> "已收藏".equals(collect2.getText().toString()));

        // Child 3 of the bottom bar opens the tab that holds the 我的收藏 entry (tv_wdsc).
        click(((ViewGroup) main.findViewById(R.id.bbl)).getChildAt(3));
        click(main.findViewById(R.id.tv_wdsc));
        MyCollectActivity mine = Robolectric.buildActivity(MyCollectActivity.class, started(main)).setup().get();
        RecyclerView collected = mine.findViewById(R.id.recycler_view);
        waitUntil("my collection", () -> count(collected) == 2);
        // The collection lists the newest collect first, so the second article comes first.
        assertEquals(secondTitle, title(row(collected, 0))); // newest collect first
        assertEquals(firstTitle, title(row(collected, 1)));

        click(collect2);
        waitUntil("un-collected", () -> "未收藏".equals(collect2.getText().toString()));
        assertEquals("已取消收藏", toast());
        // The collection does not update by itself; only a pull-down reloads it.
        pullDown(mine.findViewById(R.id.smart_refresh_layout));
        waitUntil("the collection reloaded", () -> count(collected) == 1);
        // The remaining row still opens the first article, so each entry keeps its article id.
        assertOpensArticle(mine, row(collected, 0), firstTitle);

        // A session the backend no longer knows: its message, and the screen is not left loading.
        Utils.setToken(first, "expired");
        click(collect);
        waitUntil("the refusal", () -> "token无效，请重新获取".equals(toast()));
        idle(1500);
        // Both on a refusal and on a failure, the loading popup must be gone and the label stays
        // as it was.
        assertNull(popup(first, LoadingPopupView.class));
        assertEquals("已收藏", collect.getText().toString());
        // No token, and fetching one fails (on the way, or with an error answer): the request fails as a whole.
        for (int errno : new int[]{500, 1}) {
            ShadowToast.reset();
            // An empty token makes the app fetch a new one from index/attestation before it
            // collects.
            Utils.setToken(first, "");
            server.failNext("index/attestation", errno);
            click(collect);
            waitUntil("the failure", () -> "网络异常".equals(toast()));
            idle(1500);
            assertNull(popup(first, LoadingPopupView.class));
        }
    }

    @Test
    public void theShareButtonOffersWeChatAndQq() {
        // Any article works here; sharing needs no login.
        NewsInfoActivity article = openWorkArticle(2);
        View share = article.findViewById(R.id.ll_comments_share);
        // The first two share choices both go through the same installed-app check.
        for (int choice : new int[]{R.id.ll_wxfxhy, R.id.ll_wxfxpyq}) {
            ShadowToast.reset();
            click(share);
            click(popup(article, SharePopupView.class).findViewById(choice));
            // The app is not installed under Robolectric, so each choice answers with this toast.
            waitUntil("WeChat's answer", () -> "您还没有下载微信".equals(toast()));
            assertNull(popup(article, SharePopupView.class));
        }
        // QQ answers through its stand-in (not available); the sheet closes after the share call returns.
        click(share);
        click(popup(article, SharePopupView.class).findViewById(R.id.ll_qqfx));
        // The sheet is already closed when the click returns.
        assertNull(popup(article, SharePopupView.class));
        click(share);
        // Cancel closes the sheet without sharing.
        click(popup(article, SharePopupView.class).findViewById(R.id.tv_cancel));
        assertNull(popup(article, SharePopupView.class));
    }

    // ---------------------------------------------------------------- helpers

    /** Launches the app and opens the article of the home work list's row position. */
    private NewsInfoActivity openWorkArticle(int position) {
        // Each call launches a fresh MainActivity, so state from earlier screens does not carry
        // over, and main is replaced.
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView work = fragment(main, ZzqxFragment.class).getView().findViewById(R.id.zf_recyclerview);
        // count must exceed position so that the row at position exists, for example count 4 for
        // position 3.
        waitUntil("the home lists", () -> count(work) > position);
        // assertOpensArticle taps the row and checks that the article opened with that title.
        return assertOpensArticle(main, row(work, position), title(row(work, position)));
    }

    private static CommentPopupView input(android.app.Activity activity) {
        // The comment popup shows after its show animation, so it is polled rather than read right
        // after the tap.
        waitUntil("the comment input", () -> popup(activity, CommentPopupView.class) != null);
        return popup(activity, CommentPopupView.class);
    }

    private static void send(CommentPopupView input, String text) {
        ((EditText) input.findViewById(R.id.et_comment)).setText(text);
        // The send tap goes through click, so it waits out the app's fast-click guard first.
        click(input.findViewById(R.id.tv_send));
    }

    private static String content(View row) {
        // The comment text lies in ll_content, because a row also has other tv_content_ex2 views
        // for its listed replies.
        return ((TextView) row.findViewById(R.id.ll_content).findViewById(R.id.tv_content_ex2)).getText().toString();
    }

    /** The comment whose thread is long enough to show "查看全部N条回复". */
    private static View threadRow(RecyclerView list) {
        // Only the rows that count reports are scanned; the first one whose 查看全部 link shows wins.
        for (int i = 0; i < count(list); i++) {
            View row = row(list, i);
            if (row.findViewById(R.id.tv_check).getVisibility() == View.VISIBLE) {
                return row;
            }
        }
        // Fails the test if the seed has no comment whose thread is long enough to show the link.
        throw new AssertionError("no comment with a long thread");
    }

    private static int threadCount(RecyclerView list) {
        String text = ((TextView) threadRow(list).findViewById(R.id.tv_check)).getText().toString();
        // Drops every non-digit, so 查看全部7条回复 becomes 7.
        return Integer.parseInt(text.replaceAll("\\D", ""));
    }
}
