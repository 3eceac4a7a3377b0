/*
 * Pull-to-refresh list of one article system's documents, with a header row of its categories. A
 * refresh, including the automatic first one, resets page to 1, requests the categories and, once
 * they arrive, requests page 1 of the files. A load-more only increments page and requests the
 * next files page. The shared page counter and the categories list connect the two requests. The
 * file callback ends the refresh and load-more states, decides whether more pages exist, and
 * either replaces the list (page 1) or appends to it.
 */
package com.app.zzqx.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.zzqx.AppActivity;
import com.app.zzqx.AppFragment;
import com.app.zzqx.R;
import com.app.zzqx.adapter.FragmentZzqx1Adapter;
import com.app.zzqx.bean.ArticleSystemGetCategoryBean;
import com.app.zzqx.bean.ArticleSystemGetFileListBean;
import com.app.zzqx.bean.BaseBean;
import com.app.zzqx.util.HttpCallBack;
import com.app.zzqx.util.RxHttp;
import com.blankj.utilcode.util.GsonUtils;
import com.google.gson.reflect.TypeToken;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * "制在渠县": the categories of the page as a header row, then its documents, newest first.
 */
public class Zzqx1Fragment extends AppFragment {

    RecyclerView recyclerView;
    SmartRefreshLayout refreshLayout;
    FragmentZzqx1Adapter adapter;

    /**
     * 1-based page number. Refresh sets it to 1, load-more raises it before asking, and a failed
     * later page lowers it again.
     */
    private int page = 1;
    /** Categories of the last refresh; they go into the header row when page 1 of the files arrives. */
    private List<ArticleSystemGetCategoryBean> categories;

    /** The page's articleSystem number: 1 制在渠县, 2 智在渠县. */
    protected int getSystem() {
        // Sent as "system" by both requests. A subclass that overrides it shows another system's
        // documents through the same code.
        return 1;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_zzqx1, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        recyclerView = view.findViewById(R.id.recyclerView);
        refreshLayout = view.findViewById(R.id.refresh);

        // The adapter persists across refreshes. Page 1 clears its rows instead of replacing the
        // adapter.
        adapter = new FragmentZzqx1Adapter(getActivity());
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Reset before the category request, because that request chains into the file
                // request and must ask for the first page so the list is rebuilt.
                page = 1;
                apiGetCategory();
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Raised before the request. If the request fails, onCall steps it back, so the
                // next pull asks for the same page again.
                page++;
                apiGetFileList();
            }
        });
        // Fires the refresh listener, so the first load follows exactly the same path as a user
        // pull.
        refreshLayout.autoRefresh();
    }

    private void apiGetCategory() {
        Map<String, Object> map = new HashMap<>();
        map.put("system", getSystem());
        RxHttp.INSTANCE.rxPost("articleSystem/getCategory", map, new HttpCallBack<List<ArticleSystemGetCategoryBean>>() {
            @Override
            public BaseBean<List<ArticleSystemGetCategoryBean>> onTransition(String json) {
                return GsonUtils.fromJson(json, new TypeToken<BaseBean<List<ArticleSystemGetCategoryBean>>>() {
                }.getType());
            }

            @Override
            public void onCall(BaseBean<List<ArticleSystemGetCategoryBean>> bean) {
                // May be null when the request fails; the header row is then left out. It is
                // stored before the file request so that request's page-1 branch can use it.
                categories = bean.getData();
                // Called even when the category request fails, so the files still load, just
                // without a header.
                apiGetFileList();
            }
        });
    }

    private void apiGetFileList() {
        Map<String, Object> map = new HashMap<>();
        map.put("page", page);
        map.put("limit", AppActivity.PAGE_LIMIT);
        map.put("system", getSystem());
        RxHttp.INSTANCE.rxPost("articleSystem/getFileList", map, new HttpCallBack<ArticleSystemGetFileListBean>() {
            @Override
            public BaseBean<ArticleSystemGetFileListBean> onTransition(String json) {
                return GsonUtils.fromJson(json, new TypeToken<BaseBean<ArticleSystemGetFileListBean>>() {
                }.getType());
            }

            @Override
            public void onCall(BaseBean<ArticleSystemGetFileListBean> bean) {
                // Only a later page is rolled back. If page 3 fails, page returns to 2 and the
                // next load-more asks for 3 again. A failed page 1 keeps page at 1.
                if (!bean.isSuccessful() && page > 1) {
                    page--;
                }
                // Called for every file response, including load-more ones, so the refresh spinner
                // never stays open.
                refreshLayout.finishRefresh();
                List<ArticleSystemGetFileListBean.ListBean> list = bean.getData() == null ? null : bean.getData().getList();
                // A page shorter than PAGE_LIMIT is taken as the last, and load-more is turned off
                // until the next refresh. A null list, as on failure, keeps load-more available.
                if (list != null && list.size() < AppActivity.PAGE_LIMIT) {
                    refreshLayout.finishLoadMoreWithNoMoreData();
                } else {
                    refreshLayout.finishLoadMore();
                }
                // New rows are built separately and added in one call, with the header first on
                // page 1.
                List<ArticleSystemGetFileListBean.ListBean> rows = new ArrayList<>();
                if (page == 1) {
                    // A refresh replaces everything: the header row with the categories first.
                    adapter.getContentBeans().clear();
                    // An empty or missing category list adds no header, and page 1 then starts
                    // directly with the files.
                    if (categories != null && categories.size() > 0) {
                        ArticleSystemGetFileListBean.ListBean head = new ArticleSystemGetFileListBean.ListBean();
                        head.setItemType(FragmentZzqx1Adapter.ITEM_HEAD);
                        head.setArticleSystemGetCategoryBeans(categories);
                        rows.add(head);
                    }
                }
                if (list != null) {
                    rows.addAll(list);
                }
                // Appends. On page 1 the list was cleared just above, so the result replaces the
                // old content.
                adapter.addContentBeans(rows);
            }
        });
    }

    public void backTop() {
        // Null until onViewCreated has run, so a call that comes before then does nothing.
        if (recyclerView != null) {
            recyclerView.smoothScrollToPosition(0);
        }
    }
}
