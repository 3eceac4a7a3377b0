/*
 * Shows one forum post and a paged list of its comments, and sends new top-level comments.
 * AppActivity runs initParameterM first, which reads the post id, then initViewM, which wires the
 * views and ends with autoRefresh. The refresh listener resets page to 1 and calls initDataM,
 * which requests the post detail and the first comment page side by side. Load-more only
 * increments page and fetches comments, and a successful new comment restarts the comments from
 * page 1. The page field is shared by all three paths, and each comment answer reads it when it
 * arrives to decide whether to clear the list.
 */
package com.app.zzqx;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.zzqx.bean.BaseBean;
import com.app.zzqx.bean.ForumPostsCommentBean;
import com.app.zzqx.bean.ForumPostsDetailBean;
import com.app.zzqx.util.HttpCallBack;
import com.app.zzqx.util.ImageLoad;
import com.app.zzqx.util.RxHttp;
import com.app.zzqx.view.CommentView;
import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ctetin.expandabletextviewlibrary.ExpandableTextView;
import com.google.gson.reflect.TypeToken;
import com.jakewharton.rxbinding2.view.RxView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.zzhoujay.richtext.RichText;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * 帖子详情: the post ("posts_id"), its comments, and the bar that adds a comment. A comment's
 * replies open BBSReplyDetailsActivity.
 */
public class BBSDetailsActivity extends AppActivity {

    /**
     * Assigned by findViewById in initViewM, which the base class calls after it has placed
     * bbs_details_activity inside its title bar layout.
     */
    SmartRefreshLayout refresh;
    NestedScrollView nestedScrollView;
    RecyclerView recyclerView;
    CommentView comment_view;
    TextView tvPostTitle;
    ImageView ivPostHead;
    TextView tvPostName;
    TextView tvPostTime;
    TextView tvPostLook;
    TextView tvPostPlate;
    TextView tvContent;
    /**
     * The comment list's own empty view, separate from the base class's hint page, so the post can
     * stay visible while the comments are empty.
     */
    View nodataLayout;
    private MyAdapter adapter;

    /**
     * Replaced in initParameterM by the "posts_id" extra, which is null when the extra is absent;
     * sent with all three requests and passed on to the reply screen.
     */
    private String posts_id = "";
    /** Page of the comments. */
    private int page = 1;

    @Override
    public int initVariableIdM() {
        return R.layout.bbs_details_activity;
    }

    @Override
    public boolean isShowBackM() {
        return true;
    }

    @Override
    public String barTitleM() {
        return "帖子详情";
    }

    @Override
    public void initParameterM() {
        super.initParameterM();
        posts_id = getIntent().getStringExtra("posts_id");
    }

    @Override
    public void initViewM(Bundle savedInstanceState) {
        super.initViewM(savedInstanceState);
        // Gives RichText its cache directory before any post content is rendered into tvContent;
        // onDestroy pairs this with RichText.recycle().
        RichText.initCacheDir(this);
        refresh = findViewById(R.id.refresh);
        nestedScrollView = findViewById(R.id.nestedScrollView);
        recyclerView = findViewById(R.id.recyclerView);
        comment_view = findViewById(R.id.comment_view);
        tvPostTitle = findViewById(R.id.tv_post_title);
        ivPostHead = findViewById(R.id.iv_post_head);
        tvPostName = findViewById(R.id.tv_post_name);
        tvPostTime = findViewById(R.id.tv_post_time);
        tvPostLook = findViewById(R.id.tv_post_look);
        tvPostPlate = findViewById(R.id.tv_post_plate);
        tvContent = findViewById(R.id.tv_content);
        nodataLayout = findViewById(R.id.nodata_item_layout);

        refresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // A pull restarts paging, so the comment answer clears the old rows and
                // re-evaluates the empty view.
                page = 1;
                initDataM();
            }
        });
        refresh.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Load-more fetches only the next comment page and leaves the post header as it
                // is; a failed answer steps page back, e.g. page 3 failing returns it to 2, so the
                // next load-more asks for 3 again.
                page++;
                apiForumPostsComment();
            }
        });
        // The list scrolls inside the NestedScrollView together with the post header, so its own
        // nested scrolling is turned off.
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new MyAdapter(R.layout.bbs_details_item);
        recyclerView.setAdapter(adapter);

        // The bar checks login and phone binding itself before it opens the input popup.
        comment_view.setNestedScrollView(nestedScrollView, findViewById(R.id.tv_pinglun));
        comment_view.setOnConfirm(new Consumer<String>() {
            @Override
            public void accept(String content) throws Exception {
                apiForumAddComment(content);
            }
        });
        // Starts the first load through the refresh listener, so page 1 and initDataM run exactly
        // as they do on a pull.
        refresh.autoRefresh();
    }

    @Override
    public void initDataM() {
        super.initDataM();
        // The two requests go out together; their answers arrive independently and update separate
        // views.
        apiForumPostsDetail();
        apiForumPostsComment();
    }

    @Override
    public void retryInitData() {
        super.retryInitData();
        // A tap on the hint page reloads through the same refresh path as a pull.
        refresh.autoRefresh();
    }

    private void apiForumPostsDetail() {
        // Hides an earlier failure page before asking again; a failed answer, or one without data,
        // shows it again with the server's message, or "数据加载失败" when that message is empty.
        showContentPage();
        Map<String, Object> map = new HashMap<>();
        map.put("posts_id", posts_id);
        RxHttp.INSTANCE.rxPost("forum/posts_detail", map, new HttpCallBack<ForumPostsDetailBean>() {
            @Override
            public BaseBean<ForumPostsDetailBean> onTransition(String json) {
                return GsonUtils.fromJson(json, new TypeToken<BaseBean<ForumPostsDetailBean>>() {
                }.getType());
            }

            @Override
            public void onCall(BaseBean<ForumPostsDetailBean> bean) {
                if (!bean.isSuccessful() || bean.getData() == null) {
                    showNodataPage(R.mipmap.ic_0322_1_3, StringUtils.isEmpty(bean.getErrmsg()) ? "数据加载失败" : bean.getErrmsg());
                    return;
                }
                ForumPostsDetailBean data = bean.getData();
                tvPostTitle.setText(data.getTitle());
                ImageLoad.INSTANCE.load(BBSDetailsActivity.this, ivPostHead, data.getHeadimg(), R.mipmap.default_head, R.mipmap.default_head);
                tvPostName.setText(data.getRealname());
                tvPostTime.setText(data.getCreate_time());
                tvPostLook.setText(data.getView_count());
                tvPostPlate.setText(data.getPlate_name());
                // Empty content leaves tvContent as it was instead of handing RichText an empty
                // string.
                if (!StringUtils.isEmpty(data.getContent())) {
                    RichText.from(data.getContent()).into(tvContent);
                }
            }
        });
    }

    private void apiForumPostsComment() {
        Map<String, Object> map = new HashMap<>();
        map.put("posts_id", posts_id);
        map.put("page", page);
        map.put("limit", PAGE_LIMIT);
        RxHttp.INSTANCE.rxPost("forum/posts_comment", map, new HttpCallBack<List<ForumPostsCommentBean>>() {
            @Override
            public BaseBean<List<ForumPostsCommentBean>> onTransition(String json) {
                return GsonUtils.fromJson(json, new TypeToken<BaseBean<List<ForumPostsCommentBean>>>() {
                }.getType());
            }

            @Override
            public void onCall(BaseBean<List<ForumPostsCommentBean>> bean) {
                List<ForumPostsCommentBean> list = bean.getData();
                // On page 1 the empty view follows this answer, and a null list counts as empty;
                // the old rows are dropped before the new ones are added.
                if (page == 1) {
                    nodataLayout.setVisibility(list == null || list.size() == 0 ? View.VISIBLE : View.GONE);
                    adapter.getData().clear();
                }
                // Only later pages step back on failure; page 1 stays 1.
                if (!bean.isSuccessful() && page > 1) {
                    page--;
                }
                refresh.finishRefresh();
                // A short page ends paging, e.g. 7 rows with PAGE_LIMIT 10; a full page of 10, or
                // a null list, leaves load-more open.
                if (list != null && list.size() < PAGE_LIMIT) {
                    refresh.finishLoadMoreWithNoMoreData();
                } else {
                    refresh.finishLoadMore();
                }
                // A null list becomes an empty one, so addData is never given null.
                adapter.addData(list == null ? new ArrayList<>() : list);
            }
        });
    }

    /** A top-level comment on the post; the list reloads from page 1 afterwards. */
    private void apiForumAddComment(String content) {
        Map<String, Object> map = new HashMap<>();
        map.put("posts_id", posts_id);
        map.put("content", content);
        // lev 1 with pid and comment_id "0" is what this screen sends for a comment on the post;
        // the reply screen is given the comment's own id as both comment_id and pid.
        map.put("lev", 1);
        map.put("pid", "0");
        map.put("comment_id", "0");
        RxHttp.INSTANCE.rxPost("forum/add_comment", map, new HttpCallBack<List<String>>() {
            @Override
            public BaseBean<List<String>> onTransition(String json) {
                return GsonUtils.fromJson(json, new TypeToken<BaseBean<List<String>>>() {
                }.getType());
            }

            @Override
            public void onCall(BaseBean<List<String>> bean) {
                if (bean.isSuccessful()) {
                    ToastUtils.showShort("评论成功");
                    // Only the comments reload, from page 1, so the new comment appears; the post
                    // header keeps its current values.
                    page = 1;
                    apiForumPostsComment();
                } else {
                    ToastUtils.showShort(StringUtils.isEmpty(bean.getErrmsg()) ? "评论失败" : bean.getErrmsg());
                }
            }
        });
    }

    /**
     * Renders one top-level comment per row, with the replies delivered in its children list
     * inflated by hand into a LinearLayout under it.
     */
    class MyAdapter extends BaseQuickAdapter<ForumPostsCommentBean, BaseViewHolder> {

        public MyAdapter(int layoutResId) {
            super(layoutResId);
        }

        @Override
        protected void convert(BaseViewHolder helper, ForumPostsCommentBean item) {
            View ll_huifu_msg = helper.getView(R.id.ll_huifu_msg);
            View ll_huifu = helper.getView(R.id.ll_huifu);
            ImageView iv_user_img = helper.getView(R.id.iv_user_img);
            TextView tv_user_name = helper.getView(R.id.tv_user_name);
            TextView tv_time = helper.getView(R.id.tv_time);
            TextView tv_check = helper.getView(R.id.tv_check);
            LinearLayout ll_huifu_conten = helper.getView(R.id.ll_huifu_conten);
            ExpandableTextView tv_content_ex2 = helper.getView(R.id.tv_content_ex2);
            ImageLoad.INSTANCE.load(BBSDetailsActivity.this, iv_user_img, item.getHeadimg(), R.mipmap.news_placeholder, R.mipmap.news_error);
            tv_user_name.setText(item.getRealname());
            tv_time.setText(item.getCreate_time());
            tv_content_ex2.setContent(item.getContent());

            // Rows are recycled: the previous comment's replies go first.
            ll_huifu_conten.removeAllViews();
            // The reply block shows only when children and its list both exist and the list has
            // entries; otherwise it is hidden.
            if (item.getChildren() != null && item.getChildren().getList() != null && item.getChildren().getList().size() > 0) {
                // The first 5 replies come with the comment; more are behind "查看全部".
                tv_check.setVisibility(item.getChildren().getCount() > 5 ? View.VISIBLE : View.GONE);
                // getCount is the total number of replies and can exceed the list size, e.g. a
                // count of 12 shows "查看全部12条回复", and the link appears only when that count is
                // above 5.
                tv_check.setText("查看全部" + item.getChildren().getCount() + "条回复");
                for (ForumPostsCommentBean.ChildrenBean.ListBean child : item.getChildren().getList()) {
                    View v = View.inflate(ll_huifu_conten.getContext(), R.layout.bbs_details_item_huifu, null);
                    ExpandableTextView tvChild = v.findViewById(R.id.tv_content_ex2);
                    // A null name is replaced with "" on the bean itself, so the text built below
                    // holds no "null".
                    if (child.getRealname() == null) {
                        child.setRealname("");
                    }
                    // Each reply line is the replier's name in a "[name：](id)" form followed by
                    // the reply's text, e.g. name A, id 42 and content Hi give "[A：](42)Hi".
                    tvChild.setContent("[" + child.getRealname() + "：](" + child.getId() + ")" + child.getContent());
                    ll_huifu_conten.addView(v);
                }
                ll_huifu.setVisibility(View.VISIBLE);
            } else {
                ll_huifu.setVisibility(View.GONE);
            }

            // The comment and its replies both open the thread, where replies are read and written.
            Consumer<Object> openReplies = new Consumer<Object>() {
                @Override
                public void accept(Object o) throws Exception {
                    Intent intent = new Intent(BBSDetailsActivity.this, BBSReplyDetailsActivity.class);
                    // pageType 0, with comment_id and pid both set to this comment's id, plus the
                    // comment's author, image, time and text; time_str and time carry the same
                    // value.
                    intent.putExtra("pageType", 0);
                    intent.putExtra("comment_id", "" + item.getId());
                    intent.putExtra("pid", "" + item.getId());
                    intent.putExtra("posts_id", "" + posts_id);
                    intent.putExtra("user_img", "" + item.getHeadimg());
                    intent.putExtra("user_name", "" + item.getRealname());
                    intent.putExtra("time_str", item.getCreate_time());
                    intent.putExtra("time", item.getCreate_time());
                    intent.putExtra("content", "" + item.getContent());
                    startActivity(intent);
                }
            };
            // throttleFirst drops taps within 600 ms of the last accepted one, so a quick double
            // tap opens the thread once.
            RxView.clicks(ll_huifu_msg).throttleFirst(600, TimeUnit.MILLISECONDS).subscribe(openReplies);
            RxView.clicks(ll_huifu).throttleFirst(600, TimeUnit.MILLISECONDS).subscribe(openReplies);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases what RichText holds, pairing the initCacheDir call made in initViewM.
        RichText.recycle();
    }
}
