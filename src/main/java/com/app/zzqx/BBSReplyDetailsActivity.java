/*
 * Shows replies with paging, and lets the user post a new one. With pageType 0 it lists the
 * replies to one comment, whose header data comes from intent extras; with pageType 1 it lists the
 * member's own replies and hides that header. Refresh, load-more and retry all set page and reach
 * apiForumPostsComment through initDataM. A non-empty target_id selects article endpoints and the
 * wrapped response shape; otherwise the forum endpoints and a plain list are used. Posting goes
 * through CommentView into apiForumAddComment. The comment view's type picks whether the reply
 * targets the header comment or the last tapped row, whose ids sit in pid_p and comment_id_p.
 */
package com.app.zzqx;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.app.zzqx.bean.BaseBean;
import com.app.zzqx.bean.ForumPostsCommentBean;
import com.app.zzqx.util.AppUtil;
import com.app.zzqx.util.HttpCallBack;
import com.app.zzqx.util.ImageLoad;
import com.app.zzqx.util.RxHttp;
import com.app.zzqx.util.Utils;
import com.app.zzqx.view.CommentView;
import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.KeyboardUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ctetin.expandabletextviewlibrary.ExpandableTextView;
import com.google.gson.reflect.TypeToken;
import com.jakewharton.rxbinding2.view.RxView;
import com.makeramen.roundedimageview.RoundedImageView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import io.reactivex.functions.Consumer;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public class BBSReplyDetailsActivity extends AppActivity {

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.refresh)
    SmartRefreshLayout refresh;
    @BindView(R.id.comment_view)
    CommentView comment_view;
    @BindView(R.id.iv_user_img)
    RoundedImageView iv_user_img;
    @BindView(R.id.tv_user_name)
    TextView tv_user_name;
    @BindView(R.id.tv_time)
    TextView tv_time;
    @BindView(R.id.tv_content_ex2)
    ExpandableTextView tv_content_ex2;
    @BindView(R.id.ll_top_huifu)
    View ll_top_huifu;
    @BindView(R.id.ll_top)
    View ll_top;
    @BindView(R.id.ll_boew)
    View ll_boew;
    @BindView(R.id.view_boew)
    View view_boew;

    @BindView(R.id.ll_content)
    View ll_content;
    private MyAdapter adapter;
    /**
     * One-based page number. Refresh resets it to 1, load-more raises it before the request, and a
     * failed later page lowers it again.
     */
    private int page = 1;
    /**
     * Set only from intent extras when pageType is 0; with pageType 1 they stay null, so list
     * loading takes the plain-list branch.
     */
    private String pid, posts_id, comment_id, target_id;
    /**
     * Ids of the last tapped row, used only when the comment view's type is 1.
     */
    private long pid_p = 0;
    private long comment_id_p = 0;
    private long lev = 2;
    private String user_img = "";
    private String user_name = "";
    private String time = "";
    private String time_str = "";
    private String content = "";
    private int pageType = 0;  //1 社区回复  0 回复详情

    @Override
    public int initVariableIdM() {
        return R.layout.bbs_reply_details_activity;
    }

    @Override
    public boolean isShowBackM() {
        return true;
    }


    @Override
    public String barTitleM() {
        if (pageType == 0) {
            return "回复详情";
        } else {
            return "社区回复";
        }
    }


    @Override
    public void initParameterM() {
        super.initParameterM();
        // Defaults to 0 when the extra is absent, so a bare intent opens the reply-details mode.
        pageType = getIntent().getIntExtra("pageType", 0);
        if (pageType == 0) {
            comment_id = getIntent().getStringExtra("comment_id");
            pid = getIntent().getStringExtra("pid");
            posts_id = getIntent().getStringExtra("posts_id");
            target_id = getIntent().getStringExtra("target_id");


            // getStringExtra gives null for a missing extra, so these fields can be null,
            // replacing their empty defaults.
            user_img = getIntent().getStringExtra("user_img");
            user_name = getIntent().getStringExtra("user_name");
            time_str = getIntent().getStringExtra("time_str");
            time = getIntent().getStringExtra("time");
            content = getIntent().getStringExtra("content");
        }
    }


    @Override
    public void initViewM(Bundle savedInstanceState) {
        super.initViewM(savedInstanceState);
        if (pageType == 0) {
            tv_content_ex2.setContent(content);
            tv_user_name.setText(user_name);
            // A non-empty time_str wins over the raw time value.
            if (StringUtils.isEmpty(time_str)) {
                tv_time.setText(time);
            } else {
                tv_time.setText(time_str);
            }
            ImageLoad.INSTANCE.load(BBSReplyDetailsActivity.this, iv_user_img, user_img, R.mipmap.news_placeholder, R.mipmap.news_error);
            ll_boew.setVisibility(View.VISIBLE);
            view_boew.setVisibility(View.VISIBLE);
        } else {
            // In member mode the header is hidden, and the bottom bar appears only while the soft
            // keyboard is open.
            ll_top.setVisibility(View.GONE);
            ll_boew.setVisibility(View.GONE);
            view_boew.setVisibility(View.GONE);
        }
        // throttleFirst passes the first tap and drops any further taps within the next 600 ms.
        RxView.clicks(ll_top_huifu).
                throttleFirst(600, TimeUnit.MILLISECONDS)
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        // The header answers the header comment, whatever row was tapped before.
                        comment_view.setType(0);
                        comment_view.setContentHintDf("回复“" + user_name + "”");
                        comment_view.showCommentPopupView();
                    }
                });

        refresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Restarts from the first page; the adapter keeps its old rows until the page-1
                // response clears them.
                page = 1;
                initDataM();
            }
        });
        refresh.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // The page is raised before the request; if the response fails, onCall steps it
                // back.
                page++;
                initDataM();
            }
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setNestedScrollingEnabled(false);
        adapter = new MyAdapter(R.layout.bbs_details_item);
        recyclerView.setAdapter(adapter);

        // Posted to the view's message queue, so the hint and confirm handler are set after
        // initViewM finishes.
        comment_view.post(new Runnable() {
            @Override
            public void run() {
                // Leaves the comment view's own hint in place when no header name was passed, as
                // in member mode.
                if (!StringUtils.isEmpty(user_name)) {
                    comment_view.setContentHintDf("回复“" + user_name + "”");
                }
                comment_view.setOnConfirm(new Consumer<String>() {
                    @Override
                    public void accept(String s) throws Exception {
                        apiForumAddComment(s);
                    }
                });
            }
        });

        // A height above zero means the soft keyboard is showing. The listener acts only in member
        // mode and is removed in onDestroy.
        KeyboardUtils.registerSoftInputChangedListener(getWindow(), new KeyboardUtils.OnSoftInputChangedListener() {
            @Override
            public void onSoftInputChanged(int height) {
                if (pageType == 1) {
                    if (height > 0) {
                        ll_boew.setVisibility(View.VISIBLE);
                        view_boew.setVisibility(View.VISIBLE);
                    } else {
                        ll_boew.setVisibility(View.GONE);
                        view_boew.setVisibility(View.GONE);
                    }
                }
            }
        });
        // autoRefresh fires the refresh listener, so the first load takes the same path as a
        // pull-to-refresh.
        refresh.autoRefresh();
    }

    @Override
    public void initDataM() {
        super.initDataM();
        // Every load, first page or later, goes through this single request using the current page
        // value.
        apiForumPostsComment();

    }

    @Override
    public void retryInitData() {
        super.retryInitData();
        // A retry reloads from page 1 through the refresh listener.
        refresh.autoRefresh();
    }


    private void apiForumAddComment(String content) {
        // Without a user id, the typed text is not sent; the screen sets result code 33333 and
        // opens login with that request code.
        if (StringUtils.isEmpty(Utils.getUserid(this))) {
            setResult(33333);
            startActivityForResult(new Intent(this, LoginActivity.class), 33333);
            return;
        }
        // The post itself is built and sent inside the callback given to
        // AppUtil.INSTANCE.isbindPhone.
        AppUtil.INSTANCE.isbindPhone(this, new Consumer<Boolean>() {
            @Override
            public void accept(Boolean aBoolean) throws Exception {
                // A non-empty target_id sends to the article endpoint with id and target_id keys;
                // otherwise the forum endpoint with posts_id and comment_id keys. Both send lev 3.
                if (!StringUtils.isEmpty(target_id)) {
                    Map map = new HashMap();
                    map.put("id", posts_id);
                    map.put("content", content);
                    map.put("lev", 3);

                    // Type 1 means a list row was tapped, so the reply uses that row's saved ids;
                    // type 0 answers the header comment with the intent's pid and comment_id.
                    if (comment_view.getType() == 1) {
                        map.put("pid", pid_p);
                        map.put("target_id", comment_id_p);
                    } else {
                        map.put("pid", pid);
                        map.put("target_id", comment_id);
                    }
                    RxHttp.INSTANCE.rxPost("article/make_discuss", map, new HttpCallBack<List<String>>() {
                        @Override
                        public BaseBean<List<String>> onTransition(String body) {
                            return GsonUtils.fromJson(body, new TypeToken<BaseBean<List<String>>>() {
                            }.getType());
                        }

                        @Override
                        public void onCall(BaseBean<List<String>> response) {
                            // On success the list reloads from page 1 so the new reply is fetched;
                            // on failure the server's message is shown.
                            if (response.isSuccessful()) {
                                ToastUtils.showShort("评论成功");
                                refresh.autoRefresh();
                            } else {
                                ToastUtils.showShort(response.getErrmsg());
                            }
                        }
                    });
                } else {
                    Map map = new HashMap();
                    map.put("posts_id", posts_id);
                    map.put("content", content);
                    map.put("lev", 3);
                    if (comment_view.getType() == 1) {
                        map.put("pid", pid_p);
                        map.put("comment_id", comment_id_p);
                    } else {
                        map.put("pid", pid);
                        map.put("comment_id", comment_id);
                    }
                    // Forum variant of the same request, with the id keys renamed.
                    RxHttp.INSTANCE.rxPost("forum/add_comment", map, new HttpCallBack<List<String>>() {
                        @Override
                        public BaseBean<List<String>> onTransition(String body) {
                            return GsonUtils.fromJson(body, new TypeToken<BaseBean<List<String>>>() {
                            }.getType());
                        }

                        @Override
                        public void onCall(BaseBean<List<String>> response) {
                            if (response.isSuccessful()) {
                                ToastUtils.showShort("评论成功");
                                refresh.autoRefresh();
                            } else {
                                ToastUtils.showShort(response.getErrmsg());
                            }
                        }
                    });
                }
            }
        });

    }

    private void apiForumPostsComment() {
        // Switches back to the content page first, so an earlier no-data page does not hide new
        // results.
        showContentPage();
        String url = "";
        Map params = new HashMap();
        params.put("limit", PAGE_LIMIT);
        params.put("page", page);
        // Reply-details mode picks the endpoint and id parameters by target_id, sending pid in
        // both cases.
        if (pageType == 0) {

            if (!StringUtils.isEmpty(target_id)) {
                url = "article/gain_discuss_reply";
                params.put("target_id", target_id);
                params.put("article_id", posts_id);
                params.put("pid", pid);

            } else {
                url = "forum/comment_reply";
                params.put("posts_id", posts_id);
                params.put("comment_id", comment_id);
                params.put("pid", pid);

            }
        } else {
            // Member mode sends only limit and page.
            url = "member/comment_reply";
        }


        // The response shape also follows target_id: article replies come wrapped with the rows in
        // discuss_tabulation, and the rest arrive as a plain list.
        if (!StringUtils.isEmpty(target_id)) {
            RxHttp.INSTANCE.rxPost(url, params, new HttpCallBack<ForumPostsCommentBean>() {
                @Override
                public BaseBean<ForumPostsCommentBean> onTransition(String body) {
                    return GsonUtils.fromJson(body, new TypeToken<BaseBean<ForumPostsCommentBean>>() {
                    }.getType());
                }

                @Override
                public void onCall(BaseBean<ForumPostsCommentBean> response) {


                    // An empty or missing first page shows the no-data page, but the code below
                    // still runs, so the list is cleared and paging is closed.
                    if (page == 1) {
                        if (response.getData() == null || response.getData().getDiscuss_tabulation() == null || response.getData().getDiscuss_tabulation().size() == 0) {
                            showNodataPage(R.mipmap.ic_0322_1_3, "暂无回复哦");
                        }
                    }


                    // Clearing waits for the response, so old rows stay visible while page 1
                    // loads.
                    if (page == 1) {
                        adapter.getData().clear();
                        adapter.notifyDataSetChanged();
                    }
                    // Stepping back makes the next load-more ask for the same page: if page 3
                    // fails, page returns to 2 and the next pull asks for 3 again.
                    if (!response.isSuccessful()) {
                        if (page > 1) {
                            page--;
                        }
                    }
                    // A page shorter than PAGE_LIMIT, or a successful answer with no data, marks the
                    // end so load-more stops; for example, with a limit of 10, a page of 7 ends
                    // paging. A failed load keeps load-more open to ask for its page again.
                    if (response.getData() != null && response.getData() != null && response.getData().getDiscuss_tabulation() != null && response.getData().getDiscuss_tabulation().size() < AppActivity.PAGE_LIMIT) {
                        refresh.finishRefreshWithNoMoreData();
                        refresh.finishLoadMoreWithNoMoreData();
                    } else if (response.getData() == null && response.isSuccessful()) {
                        refresh.finishRefreshWithNoMoreData();
                        refresh.finishLoadMoreWithNoMoreData();
                    } else {
                        refresh.finishRefresh();
                        refresh.finishLoadMore();
                    }
                    // Rows are appended, so later pages extend the list that was cleared on page
                    // 1.
                    if (response.getData() != null && response.getData().getDiscuss_tabulation() != null) {
                        adapter.addData(response.getData().getDiscuss_tabulation());
                    }

                }
            });
        } else {

            // Plain-list variant with the same paging rules; the first page is cleared and shorter
            // pages end paging.
            RxHttp.INSTANCE.rxPost(url, params, new HttpCallBack<List<ForumPostsCommentBean>>() {
                @Override
                public BaseBean<List<ForumPostsCommentBean>> onTransition(String body) {
                    return GsonUtils.fromJson(body, new TypeToken<BaseBean<List<ForumPostsCommentBean>>>() {
                    }.getType());
                }

                @Override
                public void onCall(BaseBean<List<ForumPostsCommentBean>> response) {


                    if (page == 1) {
                        if (response.getData() == null || response.getData() == null || response.getData().size() == 0) {
                            showNodataPage(R.mipmap.ic_0322_1_3, "暂无回复哦");
                        }
                    }


                    if (page == 1) {
                        adapter.getData().clear();
                        adapter.notifyDataSetChanged();
                    }
                    if (!response.isSuccessful()) {
                        if (page > 1) {
                            page--;
                        }
                    }
                    // Same end-of-paging rule as the wrapped branch, applied to the list size.
                    if (response.getData() != null && response.getData() != null && response.getData().size() < AppActivity.PAGE_LIMIT) {
                        refresh.finishRefreshWithNoMoreData();
                        refresh.finishLoadMoreWithNoMoreData();
                    } else if (response.getData() == null && response.isSuccessful()) {
                        refresh.finishRefreshWithNoMoreData();
                        refresh.finishLoadMoreWithNoMoreData();
                    } else {
                        refresh.finishRefresh();
                        refresh.finishLoadMore();
                    }
                    // A null list adds nothing, and the rows already shown stay in place.
                    if (response.getData() != null) {
                        adapter.addData(response.getData());
                    }

                }
            });

        }


    }


    /**
     * Binds one reply row, with its nested child replies, to a bbs_details_item layout.
     */
    class MyAdapter extends BaseQuickAdapter<ForumPostsCommentBean, BaseViewHolder> {

        public MyAdapter(int layoutResId) {
            super(layoutResId);
        }

        @Override
        protected void convert(BaseViewHolder helper, ForumPostsCommentBean item) {
            View ll_huifu_msg = helper.getView(R.id.ll_huifu_msg);
            View view_line = helper.getView(R.id.view_line);
            View item_root_view = helper.getView(R.id.item_root_view);
            // Reply-details mode draws rows on a grey background, and member mode on white.
            if (pageType == 0) {
                item_root_view.setBackgroundColor(Color.parseColor("#F1F1F1"));
            } else {
                item_root_view.setBackgroundColor(Color.parseColor("#ffffff"));
            }
            View ll_huifu = helper.getView(R.id.ll_huifu);
            ImageView iv_user_img = helper.getView(R.id.iv_user_img);
            ImageView iv_huifu_to = helper.getView(R.id.iv_huifu_to);
            TextView tv_user_name = helper.getView(R.id.tv_user_name);
            TextView tv_user_name2 = helper.getView(R.id.tv_user_name2);
            TextView tv_time = helper.getView(R.id.tv_time);
            TextView tv_check = helper.getView(R.id.tv_check);
            TextView tv_huifu = helper.getView(R.id.tv_huifu);
            LinearLayout ll_huifu_conten = helper.getView(R.id.ll_huifu_conten);
            LinearLayout ll_content = helper.getView(R.id.ll_content);
            ExpandableTextView tv_content_ex2 = helper.getView(R.id.tv_content_ex2);
            ImageLoad.INSTANCE.load(BBSReplyDetailsActivity.this, iv_user_img, item.getHeadimg(), R.mipmap.news_placeholder, R.mipmap.news_error);
            // Level-3 replies show the "to" icon and the target's name after the author; other
            // levels show only the author.
            if (item.getLev() == 3) {
                iv_huifu_to.setVisibility(View.VISIBLE);
                tv_user_name2.setVisibility(View.VISIBLE);
                tv_user_name.setText(item.getRealname());
                tv_user_name2.setText(item.getTo_realname());
            } else {
                iv_huifu_to.setVisibility(View.GONE);
                tv_user_name2.setVisibility(View.GONE);
                tv_user_name.setText(item.getRealname());
            }
            tv_time.setText(item.getCreate_time());
            tv_content_ex2.setContent(item.getContent());


            // Recycled row views keep children added on an earlier bind, so they are removed
            // before the child replies are added.
            ll_huifu_conten.removeAllViews();
            if (item.getChildren() != null && item.getChildren().getList() != null && item.getChildren().getList().size() > 0) {

                // The "view all" label shows only when the total count exceeds 5. The rows given
                // in the list are all shown regardless of that count.
                if (item.getChildren().getCount() > 5) {
                    tv_check.setVisibility(View.VISIBLE);
                } else {
                    tv_check.setVisibility(View.GONE);
                }
                tv_check.setText("查看全部" + item.getChildren().getCount() + "条回复");
                for (int i = 0; i < item.getChildren().getList().size(); i++) {

                    ForumPostsCommentBean.ChildrenBean.ListBean child = item.getChildren().getList().get(i);
                    View replyView = View.inflate(ll_huifu_conten.getContext(), R.layout.bbs_details_item_huifu, null);
                    ExpandableTextView tv_content_ex2_huifu = replyView.findViewById(R.id.tv_content_ex2);
                    // Without this, concatenation would print the word null for a missing name.
                    if (child.getRealname() == null) {
                        child.setRealname("");
                    }
                    // Wraps the name and the child's id in the [..](..) form, followed by the
                    // reply text.
                    tv_content_ex2_huifu.setContent("[" + child.getRealname() + "：](" + child.getId() + ")" + child.getContent());
                    ll_huifu_conten.addView(replyView);
                }
                ll_huifu.setVisibility(View.VISIBLE);
            } else {
                ll_huifu.setVisibility(View.GONE);
            }

            if (getParentPosition(item) == getItemCount() - 1) {
                view_line.setVisibility(View.GONE);
            } else {
                view_line.setVisibility(View.VISIBLE);
            }

            // Member mode shows no reply button and binds no tap handler on rows.
            if (pageType == 1) {
                tv_huifu.setVisibility(View.GONE);
            } else {
                tv_huifu.setVisibility(View.VISIBLE);
                // Tapping the row, throttled to one tap per 600 ms, prepares a reply to that row.
                RxView.clicks(helper.itemView).
                        throttleFirst(600, TimeUnit.MILLISECONDS)
                        .subscribe(new Consumer<Object>() {
                            @Override
                            public void accept(Object o) throws Exception {
                                // Type 1 makes apiForumAddComment use pid_p and comment_id_p. For
                                // example, with comment_id "42" and a tapped row id of 7, the
                                // reply is sent with pid 42 and target 7. Long.valueOf throws on a
                                // non-numeric comment_id.
                                comment_view.setType(1);
                                if (!StringUtils.isEmpty(comment_id)) {
                                    pid_p = Long.valueOf(comment_id);
                                } else {
                                    pid_p = 0;
                                }
                                comment_id_p = item.getId();
                                comment_view.setContentHintDf("回复“" + item.getRealname() + "”");
                                comment_view.showCommentPopupView();
                            }
                        });
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Removes the keyboard listener registered in initViewM before the activity is torn down.
        KeyboardUtils.unregisterSoftInputChangedListener(getWindow());
        super.onDestroy();
    }
}
