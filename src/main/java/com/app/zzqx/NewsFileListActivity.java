/*
 * Shows a paged, pull-to-refresh list of the documents in one category, given by the "type" and
 * "title" extras. Refresh resets page to 1 and load-more increments it; both go through initDataM
 * to apiGetFileList, which posts page, limit and type and merges the reply into the adapter.
 * autoRefresh at the end of initViewM triggers the first load, and retryInitData takes the same
 * path. page is the state shared by the listeners and the reply handler, which reads it to tell a
 * first page from a further one.
 */
package com.app.zzqx;

import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.zzqx.adapter.FragmentZzqx1Adapter;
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
 * The documents of one category ("type"); a row opens NewsFileDetailsActivity.
 */
public class NewsFileListActivity extends AppActivity {

    RecyclerView recyclerView;
    SmartRefreshLayout refreshLayout;
    FragmentZzqx1Adapter adapter;

    /**
     * Both fields can become null if the extra is missing, because getStringExtra replaces these
     * defaults.
     */
    private String type = "";
    private String title = "";
    /**
     * The 1-based page last requested.
     */
    private int page = 1;

    @Override
    public int initVariableIdM() {
        return R.layout.news_file_list_activity;
    }

    @Override
    public boolean isShowBackM() {
        return true;
    }

    @Override
    public String barTitleM() {
        return title;
    }

    @Override
    public void initParameterM() {
        super.initParameterM();
        type = getIntent().getStringExtra("type");
        title = getIntent().getStringExtra("title");
    }

    @Override
    public void initViewM(Bundle savedInstanceState) {
        super.initViewM(savedInstanceState);
        recyclerView = findViewById(R.id.recycler_view);
        refreshLayout = findViewById(R.id.smart_refresh_layout);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                page = 1;
                initDataM();
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Incremented before the request is sent; the reply handler steps it back if that
                // page fails.
                page++;
                initDataM();
            }
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new FragmentZzqx1Adapter(this);
        recyclerView.setAdapter(adapter);
        // Shows the refresh header and fires onRefresh, which starts the first load.
        refreshLayout.autoRefresh();
    }

    @Override
    public void initDataM() {
        super.initDataM();
        apiGetFileList();
    }

    @Override
    public void retryInitData() {
        super.retryInitData();
        refreshLayout.autoRefresh();
    }

    private void apiGetFileList() {
        showContentPage();
        Map<String, Object> map = new HashMap<>();
        map.put("page", page);
        map.put("limit", PAGE_LIMIT);
        map.put("type", type);
        RxHttp.INSTANCE.rxPost("articleSystem/getFileList", map, new HttpCallBack<ArticleSystemGetFileListBean>() {
            @Override
            public BaseBean<ArticleSystemGetFileListBean> onTransition(String json) {
                return GsonUtils.fromJson(json, new TypeToken<BaseBean<ArticleSystemGetFileListBean>>() {
                }.getType());
            }

            @Override
            public void onCall(BaseBean<ArticleSystemGetFileListBean> bean) {
                // Either data or its list can be null on a failed or empty reply; null is treated
                // as an empty page below.
                List<ArticleSystemGetFileListBean.ListBean> list = bean.getData() == null ? null : bean.getData().getList();
                // For an empty first page the no-data page is shown, but the code still falls
                // through, so the old rows are cleared and the refresh header is closed.
                if (page == 1 && (list == null || list.size() == 0)) {
                    showNodataPage();
                }
                if (page == 1) {
                    adapter.getContentBeans().clear();
                }
                // A failed load-more gives back the page number it took, so the next pull asks for
                // the same page again; a failed page 1 stays at 1.
                if (!bean.isSuccessful() && page > 1) {
                    page--;
                }
                refreshLayout.finishRefresh();
                // A short page marks the end. If PAGE_LIMIT were 10, a reply of 7 rows would turn
                // off further load-more. A null list only closes the footer and leaves load-more
                // available.
                if (list != null && list.size() < PAGE_LIMIT) {
                    refreshLayout.finishLoadMoreWithNoMoreData();
                } else {
                    refreshLayout.finishLoadMore();
                }
                // addContentBeans redraws the list, also after the clear above.
                adapter.addContentBeans(list == null ? new ArrayList<>() : list);
            }
        });
    }
}
