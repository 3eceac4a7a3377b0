/*
 * Shows one article, fetched by the id in the Intent, with its paged comments and a bottom bar for
 * commenting, replying, collecting and sharing. onCreate reads the extras and wires the bar.
 * initView then starts the detail request in requestData and the first comment page in
 * refreshComments, and initEvent hooks load-more. refreshComments keeps the shared page counter
 * and updates the adapter's list, then leaves the redraw to mHandler. Posting a comment or coming
 * back from login reloads the comments from page 1. Each network reply is parsed with Gson and
 * moved onto the UI thread with runOnUiThread before views are touched; pageType 1 hides the
 * comment section and uses a different detail endpoint.
 */
package com.app.zzqx;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LevelListDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.app.zzqx.adapter.ImageBannerAdapter;
import com.app.zzqx.bean.ForumPostsCommentBean;
import com.app.zzqx.bean.NewsCommentBean;
import com.app.zzqx.bean.NewsInfoBean;
import com.app.zzqx.bean.OperationBean;
import com.app.zzqx.qqapi.QQUtils;
import com.app.zzqx.util.Api;
import com.app.zzqx.util.AppUtil;
import com.app.zzqx.util.ImageLoad;
import com.app.zzqx.util.MyCallBack;
import com.app.zzqx.util.Utils;
import com.app.zzqx.util.klog.KLog;
import com.app.zzqx.view.CommentView;
import com.app.zzqx.view.CustomEditTextBottomPopup;
import com.app.zzqx.view.pup.SharePopupView;
import com.app.zzqx.wxapi.WXUtils;
import com.blankj.utilcode.util.StringUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ctetin.expandabletextviewlibrary.ExpandableTextView;
import com.ctetin.expandabletextviewlibrary.app.LinkType;
import com.google.gson.Gson;
import com.jakewharton.rxbinding2.view.RxView;
import com.lljjcoder.style.citylist.Toast.ToastUtils;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.impl.LoadingPopupView;
import com.lxj.xpopup.interfaces.SimpleCallback;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.youth.banner.Banner;
import com.zzhoujay.richtext.RichText;
import com.zzhoujay.richtext.callback.OnUrlClickListener;

import io.reactivex.functions.Consumer;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;

/**
 * 新闻详情页
 */
public class NewsInfoActivity extends AppActivity {

    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_infotitle)
    TextView tvInfotitle;
    @BindView(R.id.tv_infolook)
    TextView tvInfolook;
    @BindView(R.id.tv_infocomments)
    TextView tvInfocomments;
    @BindView(R.id.img_infohead)
    ImageView imgInfohead;
    @BindView(R.id.tv_infoname)
    TextView tvInfoname;
    @BindView(R.id.tv_infocollect)
    TextView tvInfocollect;
    @BindView(R.id.tv_infotime)
    TextView tvInfotime;
    @BindView(R.id.recycler_info)
    RecyclerView recyclerInfo;
    @BindView(R.id.refresh_info)
    SmartRefreshLayout refreshInfo;
    @BindView(R.id.banner)
    Banner banner;
    @BindView(R.id.comment_view)
    CommentView comment_view;
    @BindView(R.id.nestedScrollView)
    NestedScrollView nestedScrollView;
    @BindView(R.id.tv_pinglun)
    View tv_pinglun;

    /**
     * Stays -1 when the "newsid" extra is absent; onCreate then finishes the Activity before
     * initView, so no request is ever sent with -1.
     */
    private int newsId = -1;            //获取上个界面传过来的参数
    /**
     * Read from the "pageType" extra, default 0. onCreate hides the comment section only for 1,
     * and requestData fills the detail views only for 0 or 1, so any other value leaves them
     * empty.
     */
    private int pageType = 0;           //是普通新闻还是招按福
    private String share_title;         //接受上个界面传过来的分享标题
    private String share_description;   //接受上个界面传过来的分享描述
    private byte[] share_thumbBmp_arr;  //接受上个界面传过来的分享图片
    /**
     * Sent unchanged as discuss_limit with every detail request.
     */
    private int discuss_limit = 10;
    /**
     * One-based page of comments. refreshComments resets it to 1 for a refresh, adds one for
     * load-more, and steps it back when that load-more fails.
     */
    private int page = 1;               //当前页面
    /**
     * Sent as the limit of every comment request; the end-of-list test in refreshComments compares
     * against AppActivity.PAGE_LIMIT instead.
     */
    private int count = 10;             //每一页的数据
    @BindView(R.id.tv_content)
    TextView tvContent;
    @BindView(R.id.nodata_item_layout)
    View nodata_item_layout;
    @BindView(R.id.nodata_item_image)
    ImageView nodata_item_image;
    @BindView(R.id.nodata_item_text)
    TextView nodata_item_text;

    /**
     * Set only in onActivityResult after a login return; both back paths then hand result 33333 to
     * the caller.
     */
    private boolean isNeedRefresh = false;             //判断该界面是否需要更新
    /**
     * Mirrors is_collect from the detail reply. apiArticleChangeCollect reads it to choose bind or
     * unbind, and flips it only after the server accepts.
     */
    private boolean isCollect = false;                 //判断当前咨询是否已收藏
    /**
     * Both icons get bounds in initView; setCompoundDrawables draws a drawable using its own
     * bounds, so an icon without bounds would not appear.
     */
    private Drawable drawablecollect = null;           //收藏的图标
    private Drawable drawableuncollect = null;         //未收藏的图标

    private List<NewsCommentBean.DataBean.DiscussTabulationBean> discussBeanList = new ArrayList<>();      //评论列表
    private LevelListDrawable mDrawable = new LevelListDrawable();
    private ImageBannerAdapter mBannerAdapter;

    //pageType  0 普通新闻 1 招安福
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news_info);
        ButterKnife.bind(this);
        RichText.initCacheDir(this);
        Intent intent = getIntent();
        newsId = intent.getIntExtra("newsid", -1);
        pageType = intent.getIntExtra("pageType", 0);
        share_title = intent.getStringExtra("share_title");
        share_description = intent.getStringExtra("share_description");
        share_thumbBmp_arr = intent.getByteArrayExtra("share_thumbBmp");
        nodata_item_image.setImageResource(R.mipmap.ic_0322_1_7);
        nodata_item_text.setText("暂无评论");
        // Posting defers the bar setup until the view is attached and onCreate has returned, so
        // the bar receives the scroll view and anchor after they are bound.
        comment_view.post(new Runnable() {
            @Override
            public void run() {
                comment_view.setNestedScrollView(nestedScrollView, tv_pinglun);
                // The confirmed text goes to apiForumAddComment, which reads the bar's type to
                // decide between a top-level comment and a reply.
                comment_view.setOnConfirm(new Consumer<String>() {
                    @Override
                    public void accept(String s) throws Exception {
                        apiForumAddComment(s);
                    }
                });
                // The Boolean from the bar is ignored; apiArticleChangeCollect decides the action
                // from isCollect alone.
                comment_view.setOnCollectionCall(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean aBoolean) throws Exception {
                        apiArticleChangeCollect();
                    }
                });
                comment_view.findViewById(R.id.ll_comments_share).setOnClickListener(v -> showSharePup());
            }
        });
        // Special pages hide the comment list, the bar and their dividers, and turn off load-more.
        // Pull-to-refresh stays on and still calls refreshComments(0).
        if (pageType == 1) {
            findViewById(R.id.tv_pinglun).setVisibility(View.GONE);
            findViewById(R.id.recycler_info).setVisibility(View.GONE);
            comment_view.setVisibility(View.GONE);
            findViewById(R.id.view_2).setVisibility(View.GONE);
            findViewById(R.id.view_3).setVisibility(View.GONE);
            refreshInfo.setEnableLoadMore(false);
        }
        // Runs after the views are bound but before initView, so an absent id ends the page before
        // any request goes out.
        if (newsId == -1) {
            ToastUtils.showLongToast(this, "获取数据失败");
            finish();
            return;
        }
        //初始化数据
        initView();
        //初始化触发事件
        initEvent();
        //初始化提示框
        initHintPage();
    }

    private void apiForumAddComment(String content) {
        Map<Object, Object> maps = new HashMap<Object, Object>();
        maps.put("id", newsId);
        maps.put("content", content);
        // Type 1 means the bar was opened from a reply tap in MyAdapter, which set target_id. Such
        // a reply is sent as lev 2 with that id as both target and parent. Any other type sends a
        // top-level lev 1 comment with target and parent "0". Example: tapping a reply whose id is
        // 57 sends target_id 57, pid 57, lev 2.
        if (comment_view.getType() == 1) {
            maps.put("target_id", target_id);
            maps.put("pid", target_id);
            maps.put("lev", 2);
        } else {
            maps.put("lev", 1);
            maps.put("target_id", "0");
            maps.put("pid", "0");
        }
        Api.apiPost(this, "article/make_discuss", maps, new MyCallBack() {
            @Override
            public void onFailure(Call call, IOException e) {

            }

            @Override
            public void onResponse(String result) {

                OperationBean bean = new Gson().fromJson(result, OperationBean.class);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (bean.getErrno() == 0) {
                            ToastUtils.showLongToast(NewsInfoActivity.this, "评论成功");
                            // A success reloads the comments from page 1, so the new comment shows
                            // where the server places it.
                            refreshComments(0);
                        } else {
                            ToastUtils.showLongToast(NewsInfoActivity.this, "操作失败");
                        }
                    }
                });


            }
        });
    }

    private void showSharePup() {

        SharePopupView sharePopupView = new SharePopupView(this);
        // The popup reports the chosen channel as an integer: shareInfo sends 2 to QQ and passes
        // any other value to WeChat unchanged.
        sharePopupView.setOnClick(new Consumer<Integer>() {
            @Override
            public void accept(Integer integer) throws Exception {
                shareInfo(integer);
            }
        });
        // isDestroyOnDismiss means each tap builds a new popup rather than reusing the last one.
        new XPopup.Builder(this).isDestroyOnDismiss(true).asCustom(sharePopupView).show();

    }

    private void shareInfo(int type) {
        if (type == 2) {
            // The QQ helper is torn down and registered again with this Activity before each
            // share, so it is always bound to the current page.
            QQUtils.INSTANCE.onDestroy();
            QQUtils.INSTANCE.regToQq(this);
            QQUtils.INSTANCE.shareWebPage(0,
                    "http://www.baidu.com",
                    "新闻标题",
                    "新闻描述",
                    "");
        } else {
            // type goes through unchanged as the first argument of the WeChat share.
            WXUtils.INSTANCE.shareWebPage(type,
                    "http://www.baidu.com",
                    "新闻标题",
                    "新闻描述",
                    null, null);
        }

    }

    /**
     * 初始化触发事件
     */
    private void initEvent() {
        // Only load-more is wired here; the refresh listener is set in initView.
        refreshInfo.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                refreshComments(1);
            }
        });
    }

    private void initView() {
        tvTitle.setText("详情");
        //初始化数据
        requestData();
        refreshComments(0);

        // Icons are loaded once here and reused by every collect toggle.
        drawablecollect = getResources().getDrawable(R.mipmap.collect);
        drawableuncollect = getResources().getDrawable(R.mipmap.uncollect);
        drawablecollect.setBounds(0, 0, drawablecollect.getMinimumWidth(), drawablecollect.getMinimumHeight());
        drawableuncollect.setBounds(0, 0, drawableuncollect.getMinimumWidth(), drawableuncollect.getMinimumHeight());
        //刷新事件
        refreshInfo.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Pull-to-refresh reloads only the comments; the article detail is not fetched
                // again.
                refreshComments(0);
            }
        });
        //设置适配器和布局器 并适配数据
        recyclerInfo.setNestedScrollingEnabled(false);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerInfo.setLayoutManager(linearLayoutManager);
        // The adapter is made after refreshComments(0) has already been started. This works only
        // because that reply reaches adapter through runOnUiThread, after initView has returned.
        adapter = new MyAdapter(R.layout.bbs_details_item);
        recyclerInfo.setAdapter(adapter);

        // Built once and kept for the page's life. apiArticleChangeCollect shows it and dismisses
        // it; back and outside taps cannot close it while a request is running.
        if (loadingPopup == null) {
            loadingPopup = new XPopup.Builder(this)
                    .dismissOnBackPressed(false) // 按返回键不关闭弹窗
                    .isLightNavigationBar(true)
                    .dismissOnTouchOutside(false) // 触摸窗体外不关闭弹窗
                    .isViewMode(true)           //开启View实现
                    .asLoading("");
        }
    }


    /**
     * 刷新评论
     */
    private void refreshComments(int type) {
        showContentPage();
        // Type 1 means load-more and advances the page; any other value restarts at 1. Example:
        // after two load-mores page is 3, and a refresh sets it back to 1.
        if (type == 1) {
            page++;
        } else {
            page = 1;
        }
        Map<Object, Object> maps = new HashMap<Object, Object>();
        maps.put("article_id", newsId);
        maps.put("page", page);
        maps.put("limit", count);
        Api.apiPost(this, "article/gain_discuss", maps, new MyCallBack() {
            @Override
            public void onFailure(Call call, IOException e) {
                // A failed load-more steps the counter back; a failed refresh leaves page at 1.
                // Either way its indicator ends as failed.
                if (type == 1) {
                    page--;
                    refreshInfo.finishLoadMore(false);
                } else {
                    refreshInfo.finishRefresh(false);
                }
            }

            @Override
            public void onResponse(String result) {

                // Parsed on the callback thread; the bean is then read inside the Runnable on the
                // UI thread.
                NewsCommentBean bean = new Gson().fromJson(result, NewsCommentBean.class);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Normal news only: the empty hint shows when the first page has no
                        // comments and is hidden on any other reply, including an empty later
                        // page.
                        if (pageType == 0) {
                            if (page == 1 && (bean.getData() == null || bean.getData().getDiscuss_tabulation() == null || bean.getData().getDiscuss_tabulation().size() == 0)) {
                                nodata_item_layout.setVisibility(View.VISIBLE);
                            } else {
                                nodata_item_layout.setVisibility(View.GONE);
                            }
                        }
                        // If the server returns fewer items than AppActivity.PAGE_LIMIT, data
                        // without a list, or a success with no data at all, both refresh and
                        // load-more are closed with "no more data" so the footer stops asking for
                        // pages. Only a full page, or an error to retry, keeps load-more open. For
                        // example, with a limit of 10, a reply holding 7 comments ends paging.
                        if (bean.getData() != null && (bean.getData().getDiscuss_tabulation() == null || bean.getData().getDiscuss_tabulation().size() < AppActivity.PAGE_LIMIT)) {
                            refreshInfo.finishRefreshWithNoMoreData();
                            refreshInfo.finishLoadMoreWithNoMoreData();
                        } else if (bean.getData() == null && bean.getErrno() == 0) {
                            refreshInfo.finishRefreshWithNoMoreData();
                            refreshInfo.finishLoadMoreWithNoMoreData();
                        } else {
                            refreshInfo.finishRefresh();
                            refreshInfo.finishLoadMore();
                        }


                        // A refresh clears the list and posts message 1, a load-more posts message
                        // 2, before addAll. The handler runs on this same looper only after this
                        // Runnable returns, so notifyDataSetChanged always sees the new items. A
                        // message still pending is cleared in onDestroy.
                        if (bean.getErrno() == 0) {
                            if (type == 1) {
                                Message message = Message.obtain();
                                message.what = 2;
                                mHandler.sendMessage(message);
                            } else {
                                adapter.getData().clear();
                                Message message = Message.obtain();
                                message.what = 1;
                                mHandler.sendMessage(message);
                            }
                            // Items are appended after the clear or message post above, so a
                            // refresh shows only this reply's items and a load-more keeps the
                            // earlier ones.
                            if (bean.getData() != null && bean.getData().getDiscuss_tabulation() != null) {
                                adapter.getData().addAll(bean.getData().getDiscuss_tabulation());
                            }
                        } else {
                            // A non-zero errno on a load-more undoes the page step made at the
                            // start of the call; after a refresh page stays at 1.
                            if (type == 1) {
                                page--;
                            }
                            ToastUtils.showLongToast(NewsInfoActivity.this, "数据加载失败");
                        }
                    }
                });


            }
        });


    }

    /**
     * The comment count from the detail reply. Reply taps in MyAdapter pass it to the bar again
     * with their hint text, so the count stays on screen.
     */
    private long viewCount = 0l;
    /**
     * Id of the comment being replied to, set by reply taps in MyAdapter and read by
     * apiForumAddComment. Posting does not reset it.
     */
    private String target_id = "0";

    /**
     * 初始化数据
     */
    private void requestData() {
        //pageType  0 普通新闻 1 招安福
        Map<Object, Object> maps = new HashMap<Object, Object>();
        maps.put("id", newsId);
        maps.put("discuss_limit", discuss_limit);
        String url = "article/gain_detail";
        // Special pages use another endpoint and also send the id under article_id.
        if (pageType == 1) {
            //招安福
            maps.put("article_id", newsId);
            url = "article/get_detail";
        }
        Api.apiPost(this, url, maps, new MyCallBack() {
            @Override
            public void onFailure(Call call, IOException e) {

            }

            @Override
            public void onResponse(String result) {


                NewsInfoBean bean = new Gson().fromJson(result, NewsInfoBean.class);

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (bean.getErrno() == 0) {
                            if (pageType == 0) {
                                // count_discuss comes as a string: empty gives 0, otherwise it is
                                // parsed as a decimal long, so "12" gives 12.
                                if(StringUtils.isEmpty(bean.getData().getCount_discuss())){
                                    viewCount = 0l;
                                }else{
                                    viewCount = Long.valueOf(bean.getData().getCount_discuss());
                                }
                                // The bar gets the count with an empty hint, which is its plain
                                // top-level comment state.
                                comment_view.setAttribute(viewCount, "");
                                tvInfotitle.setText(bean.getData().getTitle());
                                tvInfolook.setText(String.valueOf(bean.getData().getCount_see()));
                                tvInfocomments.setText(String.valueOf(bean.getData().getCount_discuss()));      //评论数
                                tvInfoname.setText(bean.getData().getAuthor_name());
                                // Glide refuses to start a load for a destroyed Activity, so a
                                // reply that arrives after the page has closed skips the avatar.
                                if (!isDestroyed()) {
                                    Glide.with(NewsInfoActivity.this).load(bean.getData().getAuthor_headimg()).placeholder(R.mipmap.default_head).error(R.mipmap.default_head).apply(RequestOptions.bitmapTransform(new CircleCrop())).into(imgInfohead);
                                }
                                tvInfotime.setText(bean.getData().getCreate_time());

                                //设置收藏状态
                                isCollect = bean.getData().isIs_collect();
                                comment_view.setCollection(isCollect);
                                if (isCollect) {
                                    tvInfocollect.setText("已收藏");
                                    tvInfocollect.setCompoundDrawables(null, null, drawablecollect, null);
                                } else {
                                    tvInfocollect.setText("未收藏");
                                    tvInfocollect.setCompoundDrawables(null, null, drawableuncollect, null);
                                }

                                String richText = bean.getData().getContent();
                                if (!StringUtils.isEmpty(richText)) {
                                    // Returning false leaves link clicks unhandled here, so they
                                    // fall to RichText's own handling.
                                    RichText.from(richText).urlClick(new OnUrlClickListener() {
                                        @Override
                                        public boolean urlClicked(String s) {
                                            return false;
                                        }
                                    }).into(tvContent);
                                }
                            } else if (pageType == 1) {
                                tvInfotitle.setText(bean.getData().getTitle());
                                tvInfolook.setText(String.valueOf(bean.getData().getCount_see()));
                                // Special pages show no comment count or collect label.
                                tvInfocomments.setVisibility(View.GONE);
                                tvInfocollect.setVisibility(View.GONE);
                                // The avatar URL is blanked before loading, so Glide shows the
                                // default head image used as placeholder and error.
                                bean.getData().setAuthor_headimg("");
                                if (!isDestroyed()) {
                                    Glide.with(NewsInfoActivity.this).load(bean.getData().getAuthor_headimg()).placeholder(R.mipmap.default_head).error(R.mipmap.default_head).apply(RequestOptions.bitmapTransform(new CircleCrop())).into(imgInfohead);
                                }
                                tvInfoname.setText(bean.getData().getShowname());
                                tvInfotime.setText(bean.getData().getCreate_time());
                                String richText = bean.getData().getContent();
                                if (!StringUtils.isEmpty(richText)) {
                                    RichText.from(richText).urlClick(new OnUrlClickListener() {
                                        @Override
                                        public boolean urlClicked(String s) {
                                            return false;
                                        }
                                    }).into(tvContent);
                                }
                            }
                        } else if (bean.getErrno() == 5) {
                            //登录状态失效，重新登录
                            if (!Utils.getUserid(NewsInfoActivity.this).isEmpty()) {
                                Utils.setUserId(NewsInfoActivity.this, "");
                            }
                            Intent intent = new Intent(NewsInfoActivity.this, LoginActivity.class);
                            startActivityForResult(intent, 33333);
                            finish();
                            ToastUtils.showLongToast(NewsInfoActivity.this, "获取登录状态失败，请重新登录");
                        } else {
                            ToastUtils.showLongToast(NewsInfoActivity.this, "数据加载失败");
                        }
                    }
                });


            }
        });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.e("TYL", "NewsInfo requestCode : " + requestCode);
        Log.e("TYL", "NewsInfo resultCode: " + resultCode);
        // Either the request code or the result code 33333 counts as a login return. The page then
        // marks itself so its caller also gets 33333, and reloads detail and comments for the new
        // login state.
        if (requestCode == 33333 || resultCode == 33333) {
            isNeedRefresh = true;
            setResult(33333);
            requestData();
            refreshComments(0);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back finishes the page, passing 33333 when a login happened here. Every key returns
        // false, and super is never called.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (isNeedRefresh) {
                setResult(33333);
            }
            finish();
        }
        return false;
    }


    @OnClick({R.id.back, R.id.tv_infocollect})
    public void onViewClicked(View view) {
        // A click that Utils.isFastClick rejects is dropped before any case runs.
        if (!Utils.isFastClick()) {
            return;
        }
        switch (view.getId()) {
            case R.id.back:
                if (isNeedRefresh) {
                    setResult(33333);
                }
                finish();
                break;
            case R.id.tv_infocollect:
                //收藏咨询
                if (Utils.getUserid(this).isEmpty()) {
                    ToastUtils.showLongToast(this, "请先登录");
                    Intent intent = new Intent(this, LoginActivity.class);
                    startActivityForResult(intent, 33333);
                } else {
                    apiArticleChangeCollect();
                }
                break;
            // Opens an input popup and, once it is dismissed, posts its text as a top-level
            // comment with target_id "0" and no lev.
            case R.id.tv_comments_content:
                KLog.i("NewsInfoActivity===========");
                if (Utils.getUserid(this).isEmpty()) {
                    ToastUtils.showLongToast(this, "请先登录");
                    Intent intent = new Intent(this, LoginActivity.class);
                    startActivityForResult(intent, 33333);
                } else {
                    AppUtil.INSTANCE.isbindPhone(this, new Consumer<Boolean>() {
                        @Override
                        public void accept(Boolean aBoolean) throws Exception {
                            CustomEditTextBottomPopup textBottomPopup = new CustomEditTextBottomPopup(NewsInfoActivity.this);
                            new XPopup.Builder(NewsInfoActivity.this)
                                    .autoOpenSoftInput(true)
                                    .autoFocusEditText(true)
                                    .setPopupCallback(new SimpleCallback() {
                                        @Override
                                        public void onShow(BasePopupView popupView) {
                                            textBottomPopup.setComment();
                                        }

                                        @Override
                                        public void onDismiss(BasePopupView popupView) {
                                            // Text is sent only when the popup was closed by
                                            // sending; empty text shows a prompt instead of a
                                            // request.
                                            if (textBottomPopup.isSend()) {
                                                String text = textBottomPopup.getComment();
                                                if (!text.isEmpty()) {
                                                    Log.e("TYL", "comment : " + text);
                                                    Map<Object, Object> maps = new HashMap<Object, Object>();
                                                    maps.put("id", newsId);
                                                    maps.put("content", text);
                                                    maps.put("target_id", "0");
                                                    Api.apiPost(NewsInfoActivity.this, "article/make_discuss", maps, new MyCallBack() {
                                                        @Override
                                                        public void onFailure(Call call, IOException e) {

                                                        }

                                                        @Override
                                                        public void onResponse(String result) {

                                                            OperationBean bean = new Gson().fromJson(result, OperationBean.class);
                                                            runOnUiThread(new Runnable() {
                                                                @Override
                                                                public void run() {
                                                                    if (bean.getErrno() == 0) {
                                                                        ToastUtils.showLongToast(NewsInfoActivity.this, "操作成功");
                                                                        // As with the bar, a success reloads the comments
                                                                        // from page 1.
                                                                        refreshComments(0);
                                                                    } else {
                                                                        ToastUtils.showLongToast(NewsInfoActivity.this, "操作失败");
                                                                    }
                                                                }
                                                            });


                                                        }
                                                    });
                                                } else {
                                                    ToastUtils.showLongToast(NewsInfoActivity.this, "请输入评论内容");
                                                }
                                            }

                                        }
                                    })
                                    .asCustom(textBottomPopup).show();
                        }
                    });
                }
                break;
        }
    }

    /**
     * 收藏 取消收藏咨询
     */
    private void apiArticleChangeCollect() {
        // This login check is repeated here because the bar's collect button reaches this method
        // without passing through onViewClicked.
        if (Utils.getUserid(this).isEmpty()) {
            ToastUtils.showLongToast(this, "请先登录");
            Intent intent = new Intent(this, LoginActivity.class);
            startActivityForResult(intent, 33333);
        } else {

            AppUtil.INSTANCE.isbindPhone(this, new Consumer<Boolean>() {
                @Override
                public void accept(Boolean aBoolean) throws Exception {
                    // loadingPopup is built in initView, which runs only when newsId is valid, so
                    // it exists whenever this method can be reached.
                    loadingPopup.show();
                    loadingPopup.setTitle("加载中...");
                    Map<Object, Object> maps = new HashMap<Object, Object>();
                    maps.put("id", newsId);
                    // The action comes from the current state: not collected sends bind, collected
                    // sends unbind.
                    if (isCollect) {
                        maps.put("action", "unbind");
                    } else {
                        maps.put("action", "bind");
                    }
                    Api.apiPost(NewsInfoActivity.this, "article/change_collect", maps, new MyCallBack() {
                        @Override
                        public void onFailure(Call call, IOException e) {
                            // On a network failure the popup closes and the collect state stays as
                            // it was.
                            loadingPopup.dismiss();
                        }

                        @Override
                        public void onResponse(String result) {
                            OperationBean bean = new Gson().fromJson(result, OperationBean.class);
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (bean.getErrno() == 0) {

                                        // On success the popup stays one more second. Then the
                                        // label, icon, isCollect and the bar flip together.
                                        // Example: isCollect false sends bind, and after the delay
                                        // the label reads collected and isCollect is true.
                                        loadingPopup.delayDismissWith(1000, new Runnable() {
                                            @Override
                                            public void run() {
                                                ToastUtils.showLongToast(NewsInfoActivity.this, StringUtils.isEmpty(bean.getErrmsg()) ? "操作成功" : bean.getErrmsg());
                                                if (isCollect) {
                                                    tvInfocollect.setText("未收藏");
                                                    tvInfocollect.setCompoundDrawables(null, null, drawableuncollect, null);
                                                } else {
                                                    tvInfocollect.setText("已收藏");
                                                    tvInfocollect.setCompoundDrawables(null, null, drawablecollect, null);
                                                }
                                                isCollect = !isCollect;
                                                comment_view.setCollection(isCollect);
                                            }
                                        });
                                    } else {
                                        // On a server error the state is left alone and the
                                        // server's errmsg is shown as is.
                                        loadingPopup.dismiss();
                                        ToastUtils.showLongToast(NewsInfoActivity.this, bean.getErrmsg());
                                    }
                                }
                            });

                        }
                    });
                }
            });

        }
    }

    private Handler handler = new Handler() {

        public void handleMessage(Message msg) {

        }

    }

            ;



    /**
     * 适配器
     */
    private MyAdapter adapter;

    /**
     * Binds one top-level comment per row, inflates its inline replies, and opens the reply bar or
     * the thread page on tap.
     */
    class MyAdapter extends BaseQuickAdapter<NewsCommentBean.DataBean.DiscussTabulationBean, BaseViewHolder> {

        public MyAdapter(int layoutResId) {
            super(layoutResId);
        }

        @Override
        protected void convert(BaseViewHolder helper, final NewsCommentBean.DataBean.DiscussTabulationBean listBean) {
            final View huifuMsgView = helper.getView(R.id.ll_huifu_msg);
            final View huifuView = helper.getView(R.id.ll_huifu);
            ImageView iv_user_img = helper.getView(R.id.iv_user_img);
            TextView tv_user_name = helper.getView(R.id.tv_user_name);
            TextView tv_time = helper.getView(R.id.tv_time);
            TextView tv_check = helper.getView(R.id.tv_check);
            LinearLayout ll_huifu_conten = helper.getView(R.id.ll_huifu_conten);
            LinearLayout ll_content = helper.getView(R.id.ll_content);
            ExpandableTextView tvContentEx = helper.getView(R.id.tv_content_ex2);
            ImageLoad.INSTANCE.load(NewsInfoActivity.this, iv_user_img, listBean.getAuthor_headimg(), R.mipmap.news_placeholder, R.mipmap.news_error);
            tv_user_name.setText(listBean.getAuthor_realname());
            tv_time.setText(listBean.getCreate_time());
            tvContentEx.setContent(listBean.getContent());
            // Rows are recycled, so reply views from an earlier binding are removed before this
            // comment's replies are added.
            ll_huifu_conten.removeAllViews();
            if (listBean.getChildren() != null && listBean.getChildren().getList() != null && listBean.getChildren().getList().size() > 0) {
                // The see-all link is shown only when the total reply count is over 5; its text is
                // set in both cases. Example: a count of 8 shows the link with 8.
                if (listBean.getChildren().getCount() > 5) {
                    tv_check.setVisibility(View.VISIBLE);
                } else {
                    tv_check.setVisibility(View.GONE);
                }
                tv_check.setText("查看全部" + listBean.getChildren().getCount() + "条回复");
                for (int j = 0; j < listBean.getChildren().getList().size(); j++) {
                    final ForumPostsCommentBean.ChildrenBean.ListBean info = listBean.getChildren().getList().get(j);
                    View v = View.inflate(ll_huifu_conten.getContext(), R.layout.bbs_details_item_huifu, null);
                    ExpandableTextView tvContentEx2 = v.findViewById(R.id.tv_content_ex2);
                    // A null name becomes empty, so the link text never reads "null".
                    if (info.getRealname() == null) {
                        info.setRealname("");
                    }
                    // Uses ExpandableTextView's [text](id) link syntax, which makes the replier's
                    // name a SELF link. Example: name A, id 12 and text hi give "[A：](12)hi".
                    String content = "[" + info.getRealname() + "：](" + info.getId() + ")" + info.getContent();
                    tvContentEx2.setLinkClickListener(new ExpandableTextView.OnLinkClickListener() {
                        @Override
                        public void onLinkClickListener(LinkType type, String content, String selfContent) {
                            // Only the SELF name link starts a reply, aimed at that inline reply's
                            // id and naming its author in the hint.
                            if (LinkType.SELF == type) {
                                target_id = String.valueOf(info.getId());
                                comment_view.setAttribute(viewCount, "回复“" + info.getRealname() + "”");
                                comment_view.setType(1);
                                comment_view.showCommentPopupView();
                            }
                        }
                    });
                    tvContentEx2.setContent(content);
                    ll_huifu_conten.addView(v);
                }
                huifuView.setVisibility(View.VISIBLE);
            } else {
                huifuView.setVisibility(View.GONE);
            }
            // RxView.clicks sets the view's click listener, so a recycled row's new binding
            // replaces the old one. throttleFirst drops repeat taps within 600 ms.
            RxView.clicks(huifuMsgView).throttleFirst(600, TimeUnit.MILLISECONDS).subscribe(new Consumer<Object>() {
                @Override
                public void accept(Object o) throws Exception {
                    // Tapping the message area replies to the top-level comment itself.
                    target_id = String.valueOf(listBean.getId());
                    comment_view.setAttribute(viewCount, "回复“" + listBean.getAuthor_realname() + "”");
                    comment_view.setType(1);
                    comment_view.showCommentPopupView();
                }
            });
            //点击事件处理
            RxView.clicks(huifuView).throttleFirst(600, TimeUnit.MILLISECONDS).subscribe(new Consumer<Object>() {
                @Override
                public void accept(Object o) throws Exception {
                    // Tapping the reply block opens the full thread. comment_id, pid and target_id
                    // all carry this comment's id, and posts_id carries the article id.
                    Intent intent = new Intent(NewsInfoActivity.this, BBSReplyDetailsActivity.class);
                    intent.putExtra("comment_id", "" + listBean.getId());
                    intent.putExtra("pid", "" + listBean.getId());
                    intent.putExtra("posts_id", "" + newsId);
                    intent.putExtra("target_id", "" + listBean.getId());
                    intent.putExtra("user_img", "" + listBean.getAuthor_headimg());
                    intent.putExtra("user_name", "" + listBean.getAuthor_realname());
                    intent.putExtra("time", listBean.getCreate_time());
                    intent.putExtra("content", "" + listBean.getContent());
                    startActivity(intent);
                }
            });
        }
    }


    /**
     * Created as a field, so it uses the UI thread's looper. Messages 1 and 2 do the same redraw;
     * the what value only records refresh or load-more. Returning false marks the message as not
     * consumed by the callback.
     */
    private Handler mHandler = new Handler(new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    adapter.notifyDataSetChanged();
                    break;

                case 2:
                    adapter.notifyDataSetChanged();
                    break;
            }
            return false;
        }
    });

    @Override
    public void onStart() {
        super.onStart();

        // The banner runs only while the page is visible and is stopped again in onStop.
        banner.start();
    }

    @Override
    public void onStop() {
        super.onStop();

        banner.stop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the QQ helper registered by shareInfo and frees RichText, whose cache onCreate
        // set up.
        QQUtils.INSTANCE.onDestroy();
        RichText.recycle();
        // Drops a pending list notification so that it never runs against a destroyed
        // Activity.
        mHandler.removeCallbacksAndMessages(null);
    }

    /**
     * Null until initView builds it; apiArticleChangeCollect is the method that uses it.
     */
    private LoadingPopupView loadingPopup;
}
