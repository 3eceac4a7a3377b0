/*
 * Shows a paged, filterable list of articles whose kind comes from the "id" intent extra. The
 * values "-1", "-2" and "-3" each pick their own endpoint, adapter and response list, and any
 * other value uses the ambition_list endpoint with ProjectTacklingAdapter. initParameterM reads
 * title and id. initViewM builds the filter popup, the refresh listeners and the adapter, then
 * starts an auto refresh that runs initDataM and apiArticleAmbitionList, which posts page, type,
 * limit and any filter values and adds the returned rows. Every request reads the shared page
 * counter and the callBean filter, so refresh resets page to 1 and choosing a filter triggers a
 * refresh.
 */
package com.app.zzqx;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.app.zzqx.bean.ArticleAmbitionIndex;
import com.app.zzqx.bean.ArticleAmbitionListBean;
import com.app.zzqx.bean.BaseBean;
import com.app.zzqx.util.HttpCallBack;
import com.app.zzqx.util.ImageLoad;
import com.app.zzqx.util.RxHttp;
import com.app.zzqx.view.pup.AttachCustomPopupView;
import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.StringUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.reflect.TypeToken;
import com.jakewharton.rxbinding2.view.RxView;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.enums.PopupPosition;
import com.lxj.xpopup.interfaces.SimpleCallback;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * 干货列表页面
 */
public class NewsListActivity extends AppActivity {

    @BindView(R.id.iv_right)
    ImageView ivRight;
    @BindView(R.id.smart_refresh_layout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.pup_bg)
    View pupBg;

    /**
     * Bar title returned by barTitleM, taken from the "title" extra.
     */
    private String title = "";
    /**
     * Sent as the request type and compared with "-1", "-2" and "-3" both when picking the adapter
     * and when picking the endpoint, so the two choices stay in step.
     */
    private String id = "";//类型
    /**
     * Used for "-3" and for every other id; only one of the three adapters is created per screen.
     */
    ProjectTacklingAdapter adapter;//项目攻坚
    UnawaresAdapter adapterUnawares;//不可不知
    VideoAdapter adapterVideo;//视频展播
    private BasePopupView mScreenPup;//筛选
    /**
     * 1-based page sent with each request: onRefresh sets it to 1, onLoadMore adds 1, and an
     * unsuccessful response for a later page steps it back.
     */
    private int page = 1;//分页

    @Override
    public String barTitleM() {
        return title;
    }

    @Override
    public void initParameterM() {
        super.initParameterM();
        Intent intent = getIntent();
        // Without an intent, title and id keep their empty defaults.
        if (intent != null) {
            title = intent.getStringExtra("title");
            id = intent.getStringExtra("id");
        }
    }

    @Override
    public void initViewM(Bundle savedInstanceState) {
        super.initViewM(savedInstanceState);

        // The right bar icon opens the filter popup; ic_25_43 is its idle look and ic_25_44 is
        // used while the popup is open or a filter is in effect.
        ivRight.setImageResource(R.mipmap.ic_25_43);
        ivRight.setVisibility(View.VISIBLE);
        AttachCustomPopupView attachCustomPopupView = new AttachCustomPopupView(this);
        // A choice from the popup is stored in callBean and an auto refresh runs, which resets
        // page to 1 so the filtered rows replace the old ones.
        attachCustomPopupView.setOnClick(new Consumer<AttachCustomPopupView.CallBean>() {
            @Override
            public void accept(AttachCustomPopupView.CallBean callBean) throws Exception {
                //筛选返回信息
                NewsListActivity.this.callBean = callBean;
                //加载
                refreshLayout.autoRefresh();
            }
        });
        // The popup is anchored to the bar view ll_bar and opens below it without a shadow; pupBg
        // is shown while it is open and hidden on dismiss, where the icon also returns to its idle
        // look.
        mScreenPup = new XPopup.Builder(this)
                .hasShadowBg(false)
                .isLightStatusBar(true)//包含状态栏颜色
                .popupPosition(PopupPosition.Bottom)
                .atView(findViewById(R.id.ll_bar))
                .setPopupCallback(new SimpleCallback() {
                    @Override
                    public void onShow(BasePopupView popupView) {
                        pupBg.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onDismiss(BasePopupView popupView) {
                        ivRight.setImageResource(R.mipmap.ic_25_43);
                        pupBg.setVisibility(View.GONE);
                    }
                })
                .asCustom(attachCustomPopupView);
        // throttleFirst lets the first tap through and drops further taps for 600 ms, so a quick
        // double tap does not show the popup twice.
        RxView.clicks(ivRight)
                .throttleFirst(600, TimeUnit.MILLISECONDS)
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        //显示筛选弹窗
                        mScreenPup.show();
                        ivRight.setImageResource(R.mipmap.ic_25_44);
                    }
                });

        //刷新
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // With page 1, onCall clears the adapter before adding rows, so a refresh replaces
                // the list instead of appending to it.
                page = 1;
                initDataM();
            }
        });
        //加载更多
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // If the response is unsuccessful, onCall decrements page; for example a failed
                // request for page 3 leaves page at 2, so the next load-more asks for 3 again.
                page = page + 1;
                initDataM();
            }
        });

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The adapter must match the list onCall reads: "-1" gets UnawaresBean rows, "-2"
        // VideoBean rows, and the rest ListBean rows.
        if ("-1".equals(id)) {//不可不知
            adapterUnawares = new UnawaresAdapter();
            recyclerView.setAdapter(adapterUnawares);
        } else if ("-2".equals(id)) {//视频展播
            adapterVideo = new VideoAdapter(R.layout.fragment_zzqx3_item3_list);
            recyclerView.setAdapter(adapterVideo);
        } else if ("-3".equals(id)) {//项目攻坚
            adapter = new ProjectTacklingAdapter(R.layout.fragment_zzqx3_item4);
            recyclerView.setAdapter(adapter);
        } else {//风采展示
            adapter = new ProjectTacklingAdapter(R.layout.fragment_zzqx3_item4);
            recyclerView.setAdapter(adapter);
        }
        // The first load goes through the refresh listener, so page is 1 and the list starts
        // clean.
        refreshLayout.autoRefresh();
    }


    @Override
    public void initDataM() {
        super.initDataM();
        apiArticleAmbitionList();
    }

    /**
     * Latest filter choice from the popup, or null until one is made; it is read on every request,
     * including load-more, so later pages keep the same filter.
     */
    AttachCustomPopupView.CallBean callBean;

    /**
     * 初始化数据
     */
    private void apiArticleAmbitionList() {
        // A fresh map is built on each call, so only filter values that are currently non-empty
        // are sent.
        Map<String, Object> map = new HashMap<>();
        map.put("page", page);
        map.put("type", id);
        map.put("limit", PAGE_LIMIT);
        // The icon is set on every request: ic_25_44 if title or time_type is non-empty, ic_25_43
        // if both are empty or no filter has been chosen.
        if (callBean != null) {
            if (!StringUtils.isEmpty(callBean.title)) {
                map.put("title", callBean.title);
                ivRight.setImageResource(R.mipmap.ic_25_44);
            }
            if (!StringUtils.isEmpty(callBean.time_type)) {
                map.put("time_type", callBean.time_type);
                ivRight.setImageResource(R.mipmap.ic_25_44);
            }
            if (StringUtils.isEmpty(callBean.title) && StringUtils.isEmpty(callBean.time_type)) {
                ivRight.setImageResource(R.mipmap.ic_25_43);
            }
        } else {
            ivRight.setImageResource(R.mipmap.ic_25_43);
        }

        // ambition_list is the endpoint for any id other than "-1", "-2" or "-3".
        String url = "article/ambition_list";
        if ("-1".equals(id)) {//不可不知
            url = "article/unawares";
        } else if ("-2".equals(id)) {//视频展播
            url = "article/video";
        } else if ("-3".equals(id)) {//项目攻坚
            url = "article/project_tackling";
        }
        // The content page is shown before the request; onCall switches to the no-data page only
        // when page 1 leaves the adapter empty.
        showContentPage();
        RxHttp.INSTANCE.rxPost(url, map, new HttpCallBack<ArticleAmbitionListBean>() {
            @Override
            public BaseBean<ArticleAmbitionListBean> onTransition(String json) {
                // The TypeToken keeps the full generic type BaseBean<ArticleAmbitionListBean> so
                // Gson can parse the nested data object.
                return GsonUtils.fromJson(json, new TypeToken<BaseBean<ArticleAmbitionListBean>>() {
                }.getType());
            }

            @Override
            public void onCall(BaseBean<ArticleAmbitionListBean> bean) {
                // The clear runs before the success check, so an unsuccessful page-1 response also
                // empties the list and leads to the no-data page.
                if (page == 1) {//如果是第一页数据就清除掉原有数据
                    ((BaseQuickAdapter) recyclerView.getAdapter()).getData().clear();
                    recyclerView.getAdapter().notifyDataSetChanged();
                }
                // Only later pages are rolled back; page 1 stays 1.
                if (!bean.isSuccessful() && page > 1) {
                    page = page - 1;
                }
                // The refresh indicator is closed for every response, successful or not.
                refreshLayout.finishRefresh();
                if ("-1".equals(id) || "-2".equals(id)) {
                    // A page shorter than PAGE_LIMIT (unawares for -1, videos for -2) is the last
                    // page. When the data or the list is null, load-more stays enabled.
                    List<?> rows = bean.getData() == null ? null : "-1".equals(id) ? bean.getData().getUnawares() : bean.getData().getVideo();
                    if (rows != null && rows.size() < PAGE_LIMIT) {
                        refreshLayout.finishLoadMoreWithNoMoreData();
                    } else {
                        refreshLayout.finishLoadMore();
                    }
                    if ("-1".equals(id)) {//不可不知
                        if (bean.getData() != null && bean.getData() != null && bean.getData().getUnawares() != null) {
                            adapterUnawares.addData(bean.getData().getUnawares());
                        }
                    } else {//视频展播
                        if (bean.getData() != null && bean.getData() != null && bean.getData().getVideo() != null) {
                            adapterVideo.addData(bean.getData().getVideo());
                        }
                    }
                } else if ("-3".equals(id)) {
                    // For "-3", a projectTackling list shorter than PAGE_LIMIT ends paging (for
                    // example 4 rows against a limit of 10 calls finishLoadMoreWithNoMoreData);
                    // null data or a null list keeps load-more enabled.
                    if (bean.getData() != null && bean.getData().getProjectTackling() != null && bean.getData().getProjectTackling().size() < PAGE_LIMIT) {
                        refreshLayout.finishLoadMoreWithNoMoreData();
                    } else {
                        refreshLayout.finishLoadMore();
                    }
                    if (bean.getData() != null && bean.getData() != null && bean.getData().getProjectTackling() != null) {
                        adapter.addData(bean.getData().getProjectTackling());
                    }
                } else {
                    // The same last-page rule applies to the default kind, using the list field.
                    if (bean.getData() != null && bean.getData().getList() != null && bean.getData().getList().size() < PAGE_LIMIT) {
                        refreshLayout.finishLoadMoreWithNoMoreData();
                    } else {
                        refreshLayout.finishLoadMore();
                    }
                    if (bean.getData() != null && bean.getData() != null && bean.getData().getList() != null) {
                        adapter.addData(bean.getData().getList());
                    }
                }
                // The no-data page is considered only for page 1; an empty later page just ends
                // paging.
                if (page == 1 && ((BaseQuickAdapter) recyclerView.getAdapter()).getData().size() == 0) {//无数据显示
                    showNodataPage();
                }
            }
        });
    }


    @Override
    protected void onDestroy() {
        // The popup is destroyed before super.onDestroy so it goes away together with the
        // activity.
        if (mScreenPup != null) {
            mScreenPup.destroy();
        }
        super.onDestroy();
    }

    @Override
    public int initVariableIdM() {
        return R.layout.news_list_activity;
    }

    @Override
    public boolean isShowBackM() {
        return true;
    }

    /**
     * Card adapter for ListBean rows showing the first cover image, title, introduction, showname
     * and view count; tapping a row opens NewsInfoActivity.
     */
    class ProjectTacklingAdapter extends BaseQuickAdapter<ArticleAmbitionListBean.ListBean, BaseViewHolder> {

        public ProjectTacklingAdapter(int layoutResId) {
            super(layoutResId);
        }


        @Override
        protected void convert(BaseViewHolder holder, ArticleAmbitionListBean.ListBean listBean) {
            ImageView imageView = holder.getView(R.id.iv_zf_icon);
            ImageView imageViewLok = holder.getView(R.id.iv_look);
            TextView tvTitle = holder.getView(R.id.tv_title);
            TextView tvContent = holder.getView(R.id.tv_zf_title);
            TextView tvFrom = holder.getView(R.id.tv_zf_from);
            TextView tvTe = holder.getView(R.id.tv_zf_time);
            // The image URL is the row's suffix followed by the first cover path; with no covers
            // the placeholder is set and nothing is loaded.
            if (listBean.getCover() != null && listBean.getCover().size() > 0) {
                ImageLoad.INSTANCE.load(NewsListActivity.this, imageView, listBean.getSuffix() + listBean.getCover().get(0), R.mipmap.news_placeholder, R.mipmap.news_error);
            } else {
                imageView.setImageResource(R.mipmap.news_placeholder);
            }
            tvTitle.setText(listBean.getTitle());
            tvContent.setText(listBean.getIntroduce());
            tvFrom.setText(listBean.getShowname());
            // Concatenating with an empty string turns the count into its string form before
            // setText.
            tvTe.setText("" + listBean.getCount_see());

            imageViewLok.setVisibility(View.VISIBLE);
            // The click stream is attached each time a row is bound and lets through one tap per
            // 600 ms; a tap opens NewsInfoActivity with the row id as "newsid" and pageType 1.
            RxView.clicks(holder.itemView)
                    .throttleFirst(600, TimeUnit.MILLISECONDS)
                    .subscribe(new Consumer<Object>() {
                        @Override
                        public void accept(Object o) throws Exception {
                            Intent intent = new Intent(NewsListActivity.this, NewsInfoActivity.class);
                            intent.putExtra("newsid", listBean.getId());
                            intent.putExtra("pageType", 1);
                            startActivity(intent);
                        }
                    });

        }
    }

    /**
     * Multi-layout adapter for UnawaresBean rows; each row's getItemType picks layout 1, with one
     * optional image, or layout 2, with two images.
     */
    class UnawaresAdapter extends BaseMultiItemQuickAdapter<ArticleAmbitionIndex.UnawaresBean, BaseViewHolder> {

        public UnawaresAdapter(List<ArticleAmbitionIndex.UnawaresBean> data) {
            super(data);
        }

        /**
         * Starts with an empty list that addData appends to; types 1 and 2 must be registered here
         * so their layouts can be inflated.
         */
        public UnawaresAdapter() {
            super(new ArrayList<>());
            addItemType(1, R.layout.fragment_zzqx3_item2_1_list);
            addItemType(2, R.layout.fragment_zzqx3_item2_2_list);
        }

        @Override
        protected void convert(BaseViewHolder helper, ArticleAmbitionIndex.UnawaresBean bean) {

            List<String> listCover = bean.getCover();
            ImageView imageView = helper.getView(R.id.iv_img);
            ImageView imageView1 = helper.getView(R.id.iv_img_1);
            TextView tvTitle = helper.getView(R.id.tv_title);
            TextView tvContent = helper.getView(R.id.tv_content);

            if (bean.getItemType() == 1) {
                // Type 1 hides its image when there is no cover, or an empty cover list.
                if (listCover == null || listCover.isEmpty()) {
                    imageView.setVisibility(View.GONE);
                } else {
                    imageView.setVisibility(View.VISIBLE);
                    ImageLoad.INSTANCE.load(NewsListActivity.this, imageView, bean.getSuffix() + listCover.get(0), R.mipmap.news_placeholder, R.mipmap.news_error);
                }

            } else if (bean.getItemType() == 2) {

                // Type 2 always shows the first image view and loads cover 0 and cover 1 into the
                // two image views.
                imageView.setVisibility(View.VISIBLE);

                ImageLoad.INSTANCE.load(NewsListActivity.this, imageView, bean.getSuffix() + listCover.get(0), R.mipmap.news_placeholder, R.mipmap.news_error);
                ImageLoad.INSTANCE.load(NewsListActivity.this, imageView1, bean.getSuffix() + listCover.get(1), R.mipmap.news_placeholder, R.mipmap.news_error);
            }

            tvTitle.setText(bean.getTitle());
            tvContent.setText(bean.getIntroduce());
            // Same throttled tap handling as ProjectTacklingAdapter, opening NewsInfoActivity with
            // "newsid" and pageType 1.
            RxView.clicks(helper.itemView)
                    .throttleFirst(600, TimeUnit.MILLISECONDS)
                    .subscribe(new Consumer<Object>() {
                        @Override
                        public void accept(Object o) throws Exception {
                            Intent intent = new Intent(NewsListActivity.this, NewsInfoActivity.class);
                            intent.putExtra("newsid", bean.getId());
                            intent.putExtra("pageType", 1);
                            startActivity(intent);
                        }
                    });
        }
    }

    /**
     * Video adapter showing a thumbnail taken from the video URL and the title; a tap opens
     * VideoPlayerActivity.
     */
    class VideoAdapter extends BaseQuickAdapter<ArticleAmbitionIndex.VideoBean, BaseViewHolder> {

        public VideoAdapter(int layoutResId) {
            super(layoutResId);
        }

        @Override
        protected void convert(BaseViewHolder holder, ArticleAmbitionIndex.VideoBean listBean) {
            TextView textView = holder.getView(R.id.tv_content);
            ImageView imageView = holder.getView(R.id.iv_img);
            String videoUrl = listBean.getVideo();
            // frame(0) asks Glide for the video frame at time 0 (the value is in microseconds), so
            // the first frame becomes the thumbnail; backslashes in the URL become forward slashes
            // before loading.
            Glide.with(NewsListActivity.this).setDefaultRequestOptions(new RequestOptions().frame(0 * 1000).centerCrop())
                    .load(videoUrl.replace("\\", "/"))
                    .placeholder(R.mipmap.news_placeholder)
                    .error(R.mipmap.news_error)
                    .into(imageView);
            textView.setText(listBean.getTitle());

            RxView.clicks(holder.itemView)
                    .throttleFirst(600, TimeUnit.MILLISECONDS)
                    .subscribe(new Consumer<Object>() {
                        @Override
                        public void accept(Object o) throws Exception {
                            // The player receives the URL as the bean returns it, without the
                            // slash replacement, together with the title.
                            Intent intent = new Intent(NewsListActivity.this, VideoPlayerActivity.class);
                            intent.putExtra("videoUrl", listBean.getVideo());
                            intent.putExtra("title", listBean.getTitle());
                            startActivity(intent);
                        }
                    });
        }
    }
}
