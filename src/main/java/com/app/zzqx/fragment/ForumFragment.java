/*
 * Shows the forum tab: one row of forum sections followed by pages of hot posts, with
 * pull-to-refresh and load-more. A refresh sets page to 1 and calls initData, which fetches the
 * section list, clears the adapter, adds the sections as one item and then chains into the
 * hot-post request. Load-more increments page and goes straight to the hot-post request. The
 * hot-post callback ends the refresh and load animations, decides from the page size whether more
 * posts exist, and appends them. page is shared by the listeners and both requests, and is stepped
 * back when a later page fails.
 */
package com.app.zzqx.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.app.zzqx.AppActivity;
import com.app.zzqx.AppFragment;
import com.app.zzqx.BBSPublishingActivity;
import com.app.zzqx.LoginActivity;
import com.app.zzqx.R;
import com.app.zzqx.adapter.ForumFragmentAdapter;
import com.app.zzqx.bean.BaseBean;
import com.app.zzqx.bean.ForumHotListBean;
import com.app.zzqx.bean.ForumPlateListBean;
import com.app.zzqx.util.HttpCallBack;
import com.app.zzqx.util.RxHttp;
import com.app.zzqx.util.Utils;
import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.StringUtils;
import com.google.gson.reflect.TypeToken;
import com.jakewharton.rxbinding2.view.RxView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import io.reactivex.functions.Consumer;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

//论坛
public class ForumFragment extends AppFragment {

    @BindView(R.id.back)
    ImageView back;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.iv_right)
    ImageView ivRight;
    @BindView(R.id.refresh)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    /**
     * 1-based page number sent to forum/hot_list; in initData, the value 1 also means the section
     * row must be rebuilt.
     */
    private int page = 1;
    ForumFragmentAdapter adapter;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.forum_fragment, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                page = 1;
                initData();
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Advanced before the request. The hot-list callback moves it back when a page
                // above 1 fails.
                page++;
                initData();
            }
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new ForumFragmentAdapter(getActivity());
        recyclerView.setAdapter(adapter);
        // autoRefresh fires the refresh listener, so the first load follows the same page-1 path
        // as a user pull.
        refreshLayout.autoRefresh();
    }

    public void initView() {
        back.setVisibility(View.INVISIBLE);
        ivRight.setVisibility(View.VISIBLE);
        ivRight.setImageResource(R.mipmap.ic_25_28);
        tvTitle.setText("社区");
        // throttleFirst drops taps that come within 600 ms of the last accepted one, so a double
        // tap opens only one screen.
        RxView.clicks(ivRight)
                .throttleFirst(600, TimeUnit.MILLISECONDS)
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        // An empty stored user id means no one is signed in, so the login screen
                        // opens (request code 33333) instead of the publishing screen (request
                        // code 1).
                        if (StringUtils.isEmpty(Utils.getUserid(getActivity()))) {
                            Intent intent = new Intent(getActivity(), LoginActivity.class);
                            startActivityForResult(intent, 33333);
                        } else {
                            Intent intent = new Intent(getActivity(), BBSPublishingActivity.class);
                            startActivityForResult(intent, 1);
                        }
                    }
                });
    }

    public void initData() {
        // Page 1 goes through apiForumPlateList, which rebuilds the section row and then calls
        // apiForumHotList itself; later pages only append posts.
        if (page == 1) {
            apiForumPlateList();
        } else {
            apiForumHotList();
        }
    }

    @Override
    public void retryInitData() {
        super.retryInitData();
        refreshLayout.autoRefresh();
    }

    // 版块列表
    private void apiForumPlateList() {
        // The section list request sends no parameters.
        Map urlParams = new HashMap();
        RxHttp.INSTANCE.rxPost("forum/plate_list", urlParams, new HttpCallBack<List<ForumPlateListBean>>() {

            @Override
            public BaseBean<List<ForumPlateListBean>> onTransition(String data) {
                return GsonUtils.fromJson(data, new TypeToken<BaseBean<List<ForumPlateListBean>>>() {
                        }.getType());
            }

            @Override
            public void onCall(BaseBean<List<ForumPlateListBean>> bean) {
                // The list is cleared when the response arrives, not when the refresh starts, so
                // the old items stay visible until then.
                if (page == 1) {
                    adapter.getContentBeans().clear();
                    adapter.notifyDataSetChanged();
                }
                if (!bean.isSuccessful()) {
                    if (page > 1) {
                        page--;
                    }
                }
                if (bean.getData() != null && bean.getData() != null) {

                    // The sections are wrapped in a single ForumHotListBean of item type 1, so the
                    // adapter holds them as one row ahead of the posts.
                    ForumHotListBean plateHead = new ForumHotListBean();
                    plateHead.setItemType(1);
                    plateHead.setForumPlateListBeans(bean.getData());
                    adapter.getContentBeans().add(plateHead);
                    adapter.notifyDataSetChanged();

                }
                // The hot-post request runs after every section response, successful or not, so a
                // refresh always reaches the callback that ends its animation.
                apiForumHotList();

            }
        });
    }

    // 论坛热门帖子列表
    private void apiForumHotList() {
        Map urlParams = new HashMap();
        // page and limit go together; the reply size is compared with the same PAGE_LIMIT below.
        urlParams.put("page", page);
        urlParams.put("limit", AppActivity.PAGE_LIMIT);

        RxHttp.INSTANCE.rxPost("forum/hot_list", urlParams, new HttpCallBack<List<ForumHotListBean>>() {

            @Override
            public BaseBean<List<ForumHotListBean>> onTransition(String data) {
                return GsonUtils.fromJson(data, new TypeToken<BaseBean<List<ForumHotListBean>>>(){
                        }.getType());
            }

            @Override
            public void onCall(BaseBean<List<ForumHotListBean>> bean) {
                // Called on every response, so a refresh that began in the section request ends
                // here.
                refreshLayout.finishRefresh();
                // A failed load-more steps page back, so the next one asks for the same page.
                if (!bean.isSuccessful() && page > 1) {
                    page--;
                }

                if (bean.getData() != null && bean.getData() != null) {
                    // A short page marks the end. For example, if PAGE_LIMIT is 10, a reply of 7
                    // posts closes load-more for good, while 10 posts leave it open. A null list
                    // only ends the current load.
                    if (bean.getData().size() < AppActivity.PAGE_LIMIT) {
                        refreshLayout.finishLoadMoreWithNoMoreData();
                    } else {
                        refreshLayout.finishLoadMore();
                    }
                } else {
                    refreshLayout.finishLoadMore();
                }

                if (bean.getData() != null && bean.getData() != null) {
                    adapter.addContentBeans(bean.getData());
                } else {
                    // With no posts to add, only item 0 is redrawn; on page 1 that item is the
                    // section row.
                    if (adapter.getContentBeans().size() > 0) {
                        adapter.notifyItemChanged(0);
                    }
                }
            }
        });
    }
}
