/*
 * Lists the posts of one forum plate page by page. initParameterM reads the plate id and title
 * from the intent before the base class fills the title bar from barTitleM, and initViewM wires
 * the refresh layout to ForumFragmentAdapter and calls autoRefresh. Pull and load-more both reach
 * apiForumGetList through initDataM and differ only in resetting or incrementing page. The answer
 * clears the rows on page 1 and steps page back when a later page fails.
 */
package com.app.zzqx;

import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.zzqx.adapter.ForumFragmentAdapter;
import com.app.zzqx.bean.BaseBean;
import com.app.zzqx.bean.ForumHotListBean;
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
 * The posts of one forum plate ("id"), newest first; a row opens BBSDetailsActivity.
 */
public class BbsListActivity extends AppActivity {

    RecyclerView recyclerView;
    SmartRefreshLayout refreshLayout;
    /** The forum tab's adapter, given post rows only (no header row). */
    ForumFragmentAdapter adapter;

    /**
     * Sent as plate_id; replaced by the "id" extra, which is null when the extra is absent.
     */
    private String id = "";
    /**
     * Read by barTitleM, which the base class calls after initParameterM, so the extra is in place
     * when the title is set.
     */
    private String title = "";
    private int page = 1;

    @Override
    public int initVariableIdM() {
        return R.layout.bbs_list_activity;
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
        id = getIntent().getStringExtra("id");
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
                // Load-more goes through initDataM like a pull; only the page value differs.
                page++;
                initDataM();
            }
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new ForumFragmentAdapter(this);
        recyclerView.setAdapter(adapter);
        refreshLayout.autoRefresh();
    }

    @Override
    public void initDataM() {
        super.initDataM();
        apiForumGetList();
    }

    @Override
    public void retryInitData() {
        super.retryInitData();
        refreshLayout.autoRefresh();
    }

    private void apiForumGetList() {
        // Hides the hint page at every request, load-more included; an empty first page shows the
        // no-data page again.
        showContentPage();
        Map<String, Object> map = new HashMap<>();
        map.put("plate_id", id);
        map.put("page", page);
        map.put("limit", PAGE_LIMIT);
        RxHttp.INSTANCE.rxPost("forum/get_list", map, new HttpCallBack<List<ForumHotListBean>>() {
            @Override
            public BaseBean<List<ForumHotListBean>> onTransition(String json) {
                return GsonUtils.fromJson(json, new TypeToken<BaseBean<List<ForumHotListBean>>>() {
                }.getType());
            }

            @Override
            public void onCall(BaseBean<List<ForumHotListBean>> bean) {
                List<ForumHotListBean> list = bean.getData();
                // Only an empty first page shows the no-data page; an empty later page just ends
                // paging below.
                if (page == 1 && (list == null || list.size() == 0)) {
                    showNodataPage();
                }
                if (page == 1) {
                    adapter.getContentBeans().clear();
                }
                // A failed later page steps back, e.g. page 4 failing leaves page 3, so the next
                // load-more asks for 4 again.
                if (!bean.isSuccessful() && page > 1) {
                    page--;
                }
                refreshLayout.finishRefresh();
                // Fewer than PAGE_LIMIT rows marks the last page, e.g. 6 of 10; a null list keeps
                // load-more available.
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
