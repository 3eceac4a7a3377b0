/*
 * Shows a paged list of articles in an ArticleRowAdapter with pull-to-refresh and load-more. A
 * refresh resets page to 1 and load-more increments it. Both run initDataM and then apiGainList,
 * which posts to listUrl and merges the rows into the adapter. listUrl, putListParams and
 * articleRequestCode are the points a subclass overrides to reuse the list with another endpoint,
 * extra parameters or an article request code.
 */
package com.app.zzqx;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.zzqx.adapter.ArticleRowAdapter;
import com.app.zzqx.bean.BaseBean;
import com.app.zzqx.bean.HomeDataBean;
import com.app.zzqx.util.HttpCallBack;
import com.app.zzqx.util.RxHttp;
import com.blankj.utilcode.util.GsonUtils;
import com.google.gson.reflect.TypeToken;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 我的收藏; ZfNewsActivity is the same list over another endpoint.
 */
public class MyCollectActivity extends AppActivity {

    RecyclerView recyclerView;
    SmartRefreshLayout refreshLayout;

    /**
     * One-based page; reset to 1 on refresh, incremented on load-more and stepped back when a
     * load-more fails.
     */
    private int page = 1;
    ArticleRowAdapter adapter;

    @Override
    public void initViewM(Bundle savedInstanceState) {
        super.initViewM(savedInstanceState);
        recyclerView = findViewById(R.id.recycler_view);
        refreshLayout = findViewById(R.id.smart_refresh_layout);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                page = 1;
                initDataM();
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                page++;
                initDataM();
            }
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The request code is read once here, so a subclass's articleRequestCode must not depend
        // on state set later.
        adapter = new ArticleRowAdapter(this, articleRequestCode());
        recyclerView.setAdapter(adapter);
        // The first load goes through the refresh listener, so it starts at page 1.
        refreshLayout.autoRefresh();
    }

    @Override
    public void initDataM() {
        super.initDataM();
        apiGainList();
    }

    /** The list's endpoint. */
    protected String listUrl() {
        return "article/gain_collect";
    }

    /** Parameters the list sends before page and limit. */
    protected void putListParams(Map<String, Object> map) {
    }

    /** The request code an article is opened for; negative opens it without a result. */
    protected int articleRequestCode() {
        // The default -1 opens articles from this list without waiting for a result.
        return -1;
    }

    @Override
    public void retryInitData() {
        super.retryInitData();
        // A retry reloads from page 1 through the refresh path.
        refreshLayout.autoRefresh();
    }

    private void apiGainList() {
        showContentPage();
        Map<String, Object> map = new HashMap<>();
        // Subclass parameters go in first; page and limit are put afterwards and so replace any
        // same keys a subclass adds.
        putListParams(map);
        map.put("page", page);
        map.put("limit", PAGE_LIMIT);
        RxHttp.INSTANCE.rxPost(listUrl(), map, new HttpCallBack<List<HomeDataBean.DataBean.WorkTabulationBean>>() {
            @Override
            public BaseBean<List<HomeDataBean.DataBean.WorkTabulationBean>> onTransition(String json) {
                return GsonUtils.fromJson(json, new TypeToken<BaseBean<List<HomeDataBean.DataBean.WorkTabulationBean>>>() {
                }.getType());
            }

            @Override
            public void onCall(BaseBean<List<HomeDataBean.DataBean.WorkTabulationBean>> bean) {
                // Page 1 replaces the list rather than appending to it.
                if (page == 1) {
                    adapter.getData().clear();
                    adapter.notifyDataSetChanged();
                }
                // A failed load-more steps page back, so the next attempt asks for the same page
                // again; for example a failed page 4 leaves page at 3.
                if (!bean.isSuccessful() && page > 1) {
                    page--;
                }
                refreshLayout.finishRefresh();
                // A page shorter than PAGE_LIMIT ends load-more; missing data only finishes the
                // current load.
                if (bean.getData() != null && bean.getData().size() < PAGE_LIMIT) {
                    refreshLayout.finishLoadMoreWithNoMoreData();
                } else {
                    refreshLayout.finishLoadMore();
                }
                if (bean.getData() != null) {
                    adapter.addData(bean.getData());
                }
                // Checked after adding rows, so the no-data page appears only when page 1 left the
                // adapter empty, including on failure.
                if (page == 1 && adapter.getData().size() == 0) {
                    showNodataPage();
                }
            }
        });
    }

    @Override
    public String barTitleM() {
        return "我的收藏";
    }

    @Override
    public int initVariableIdM() {
        return R.layout.article_list_activity;
    }

    @Override
    public boolean isShowBackM() {
        return true;
    }
}
